package com.jallalor.mds.sdk.vin.bean;

/**
 * The head of the platform's replies: whether the call succeeded, its result code and message.
 */
public class BaseRsp {
    private boolean success;
    private String result;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }

    public String getResultCodeMessage() {
        return message;
    }
}
