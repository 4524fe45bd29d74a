package com.jallalor.mds.sdk.scan.bean;

/**
 * A pushed client upgrade: the app's version code on the platform.
 */
public class ClientUpgradeInfo {
    private int version;

    public int getVersion() {
        return version;
    }
}
