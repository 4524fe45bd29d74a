package com.jallalor.mds.sdk.scan.bean;

/**
 * A pushed task: its type (0–8), serial number and data (JSON text).
 */
public class PushMessage {
    private int pushInfoType;
    private String pushInfoSn;
    private String json;

    public int getPushInfoType() {
        return pushInfoType;
    }

    public String getPushInfoSn() {
        return pushInfoSn;
    }

    public String getJson() {
        return json;
    }
}
