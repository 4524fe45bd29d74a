package com.jallalor.mds.sdk.scan.bean;

/**
 * A diagnostic trouble code a system holds, with its description.
 */
public class DtcInfo {
    private String code;
    private String description;

    public DtcInfo(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
