package com.jallalor.mds.sdk.scan.bean;

/**
 * The GPS heartbeat: the device's position (WGS84).
 */
public class DsGPSInfo {
    private final String lat;
    private final String lng;

    public DsGPSInfo(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
