package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.active.UIShowData;

/**
 * Hears a VIN read: the VIN (or the paths a Toyota's identity gave) in the data, a pause, a dialog
 * of the program.
 */
public interface IReadVinInfoCallback {
    void executeProgress(int task, String message);

    void vinInfo(UIShowData data);

    void readVinOnPause();

    void showScanDialog(UIShowData uiShowData, int task);
}
