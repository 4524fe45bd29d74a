package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * The platform's reply with a day's income detail.
 */
public class RspDsPayIncomeDetail extends BaseRsp {
    private String data;

    public String getData() {
        return data;
    }
}
