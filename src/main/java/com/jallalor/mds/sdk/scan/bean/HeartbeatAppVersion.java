/*
 * Write-only holder for the app's version code and version name, set through its two setters.
 */
package com.jallalor.mds.sdk.scan.bean;

/**
 * The app-version heartbeat.
 */
public class HeartbeatAppVersion {
    private int version;
    private String versionName;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
