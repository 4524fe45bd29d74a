package com.jallalor.mds.sdk.scan.presenter;

/**
 * Reads the trouble codes of the systems scanned again.
 */
public interface IExitAndReadDtcPresenter {
    void readDtc();
}
