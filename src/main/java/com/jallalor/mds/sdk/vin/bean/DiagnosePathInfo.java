package com.jallalor.mds.sdk.vin.bean;

/**
 * A database package to download (the VCI path library): its address, MD5 and version.
 */
public class DiagnosePathInfo {
    private String url;
    private String md5;
    private String version;

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
