package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.scan.bean.ScanResult;

/**
 * Hears a scan of a vehicle's systems.
 */
public interface IActivateVehicleCallback {
    void scanProgress(String message, ScanResult result, int currentSystem, int systemNum);

    void scanFinish(ScanResult result);

    void scanOnPause(ScanResult result);

    void scanErrorMessage(String message);

    /** The vehicle isn't known well enough: the user is to choose it. */
    void chooseCarBrand(String vin, String country, String brand);

    /** The OBD app's data-stream mode: the OBD system is active. */
    void activateOBDEcu(UIShowData uiShowData);
}
