/*
 * The platform's reply to an app-update query, carrying the newest app's ApkUpdateInfo as its
 * data.
 */
package com.jallalor.mds.sdk.vin.bean;

public class RspDsMaintainApkQuery extends BaseRsp {
    private ApkUpdateInfo data;

    public ApkUpdateInfo getData() {
        return data;
    }
}
