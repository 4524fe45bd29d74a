package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * The platform's reply to the TTZ login query: whether the user has logged in, and who.
 */
public class RspTtzUserInfoQuery extends BaseRsp {
    private boolean login;
    private String data;

    public boolean isLogin() {
        return login;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RspTtzUserInfoQuery{login=" + login + ", data=" + data + "}";
    }
}
