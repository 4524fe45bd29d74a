package com.jallalor.mds.sdk.vin.bean;

/**
 * The platform's reply to a report's upload: the ticket its creation is asked after by.
 */
public class RspDiagnoseAsyncUpload extends BaseRsp {
    private String data;

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RspDiagnoseAsyncUpload{result=" + getResult() + ", data=" + data + "}";
    }
}
