package com.jallalor.mds.sdk.vin.bean;

/**
 * The platform's newest app: whether this device needs it, its version, file name, size and MD5
 * (verifyValue), and the blocks it is downloaded in.
 */
public class ApkUpdateInfo {
    private boolean needUpdate;
    private int version;
    private String versionName;
    private String name;
    private long size;
    private String verifyValue;
    private int partCount;
    private ClientPartInfo[] clientPartInfoList;
    private String fileName;
    private String filePath;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getVerifyValue() {
        return verifyValue;
    }

    public int getPartCount() {
        return partCount;
    }

    public ClientPartInfo[] getClientPartInfoList() {
        return clientPartInfoList;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
