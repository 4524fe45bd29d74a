package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;

/**
 * The OBD app's quick reads: the OBD paths, the first system activated, and its quitting.
 */
public interface IActivateForReadSpeed {
    void scanObdPathList(ActivatePathList activatePathList);

    void queryFunctionPathSuccess(ActivatePathList activatePathList, String vin);

    void activeSuccess(UIShowData uiShowData);

    void quitFunctionSuccess();
}
