package com.jallalor.mds.sdk.vin.bean;

/**
 * A condition a path puts on its system: the item that the ECU-information function reads must have
 * this value.
 */
public class AttachmentBean {
    private String systemIdAttachmentFunctionId;
    private String systemIdAttachmentItemId;
    private String value;

    public String getSystemIdAttachmentFunctionId() {
        return systemIdAttachmentFunctionId;
    }

    public String getSystemIdAttachmentItemId() {
        return systemIdAttachmentItemId;
    }

    public String getValue() {
        return value;
    }
}
