package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.scan.bean.ActivateInfo;

import java.util.ArrayList;

/**
 * Hears the trouble codes read again: the systems so far after each one, or a failure.
 */
public interface IExitAndReadDtcCallback {
    void ReadDtcFinish(ArrayList<ActivateInfo> activateInfoList);

    void ReadDtcFailed();
}
