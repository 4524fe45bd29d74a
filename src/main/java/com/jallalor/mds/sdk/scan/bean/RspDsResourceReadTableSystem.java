package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * The platform's reply with a VIN's testable systems, encrypted for this device.
 */
public class RspDsResourceReadTableSystem extends BaseRsp {
    private String data;

    public String getData() {
        return data;
    }
}
