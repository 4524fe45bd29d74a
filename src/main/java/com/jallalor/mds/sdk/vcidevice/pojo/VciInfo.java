/*
 * Holds the versions of the SDK and APP images a VCI reports, as strings such as "1.2.0" that
 * VciUtils.parseReadVciInfoData builds.
 */
package com.jallalor.mds.sdk.vcidevice.pojo;

/** The versions of the images the VCI runs. */
public class VciInfo {
    private final String sdkVersion;
    private final String appVersion;

    public VciInfo(String sdkVersion, String appVersion) {
        this.sdkVersion = sdkVersion;
        this.appVersion = appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
