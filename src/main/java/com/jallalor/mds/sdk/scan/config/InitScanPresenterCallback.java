package com.jallalor.mds.sdk.scan.config;

public interface InitScanPresenterCallback {
    void initFinish();

    /** msg: the result code of the failure. */
    void initError(String msg);
}
