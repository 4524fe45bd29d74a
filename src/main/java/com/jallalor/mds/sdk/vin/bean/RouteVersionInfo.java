package com.jallalor.mds.sdk.vin.bean;

/**
 * The version of a country's and brand's path library.
 */
public class RouteVersionInfo {
    private final String version;

    public RouteVersionInfo(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
