/*
 * Entry points for a scan: from the vehicle itself, from a chosen brand's library path, from a
 * model caption, or from a ready path list with its VIN. Trouble codes are then cleared for all
 * systems or for one system by index.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.ModelCaptionInfo;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;

import java.util.List;

/**
 * Scans a vehicle's systems and clears their trouble codes.
 */
public interface IActivateVehiclePresenter {
    void scanVehicleFunctionData();

    void scanChooseCarBrandFunctionData(String libPath);

    void inputModelNumToStartScanFunction(ModelCaptionInfo modelCaptionInfo);

    void scanFromActivatePathList(ActivatePathList activatePathList, String vin);

    void clearAllDtc(List<ActivateInfo> activateInfoList);

    void clearOneDtc(List<ActivateInfo> activateInfoList, int index);
}
