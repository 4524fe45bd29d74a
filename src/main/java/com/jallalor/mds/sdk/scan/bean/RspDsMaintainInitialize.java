package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * The platform's reply to a device's initialize.
 */
public class RspDsMaintainInitialize extends BaseRsp {
    private InitializeInfo data;

    public InitializeInfo getData() {
        return data;
    }
}
