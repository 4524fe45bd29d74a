package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * The platform's reply with the TTZ login QR code's content.
 */
public class RspTTZLoginQrCode extends BaseRsp {
    private String data;

    public String getData() {
        return data;
    }
}
