package com.jallalor.mds.sdk.vin.bean;

/**
 * One block of the app's file: its place, address, size and MD5 (verifyValue).
 */
public class ClientPartInfo {
    private int index;
    private String url;
    private long size;
    private String verifyValue;

    public int getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public String getVerifyValue() {
        return verifyValue;
    }
}
