package com.jallalor.mds.sdk.scan.bean;

/**
 * An attachment value a system reports as JSON: its version and the vehicle number it stands for.
 */
public class FilterAttachmentInfo {
    private String version;
    private String modelNum;

    public String getVersion() {
        return version;
    }

    public String getModelNum() {
        return modelNum;
    }
}
