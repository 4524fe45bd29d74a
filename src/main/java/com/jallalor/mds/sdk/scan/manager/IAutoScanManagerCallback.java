package com.jallalor.mds.sdk.scan.manager;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;

/**
 * Hears an automatic scan: its progress, its result, an error, a pause, a dialog of the program,
 * the OBD system of the OBD app, and a vehicle for the user to choose.
 */
public interface IAutoScanManagerCallback {
    void scanProgress(String message, ScanResult result, int currentSystem, int systemNum);

    void scanFinish(ScanResult result);

    void scanErrorMessage(String message);

    void scanOnPause(ScanResult result);

    void showScanDialog(UIShowData uiShowData, int task);

    void autoScanActivateOBDEcu(UIShowData uiShowData);

    void chooseMatchInfo(MatchPathInfo matchPathInfo);
}
