package com.jallalor.mds.sdk.httpbean;

/**
 * A diagnosis resource (a car make's program package): its name, version and size in bytes.
 */
public class VehicleData {
    private String softName;
    private String version;
    private long filesize;

    public String getSoftName() {
        return softName;
    }

    public String getVersion() {
        return version;
    }

    public long getFilesize() {
        return filesize;
    }
}
