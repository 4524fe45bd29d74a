package com.jallalor.mds.sdk.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.config.ScanTypeDefaultInfo;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;

/**
 * Matches a vehicle to its paths in the path library: a VIN-read code (ScanTypeDefaultInfo) to the
 * paths that read that kind of VIN; a VIN to the paths of its maker's brand, or of the brand given;
 * a country and brand, or one of its groups, to their paths. The callback hears the paths, an error
 * when there are none, or, for a VIN of a maker not known, the vehicle for the user to choose.
 */
public class MatchPathListPresenter {
    /** The function type of the programs that scan a vehicle's systems (DIAGNOSIS/Function). */
    private static final String SCAN_FUNCTION_TYPE = "Function";
    private final IMatchPathListCallback mCallback;

    public MatchPathListPresenter(String buildConfigFlavor, IMatchPathListCallback callback) {
        mCallback = callback;
    }

    public void matchPath(String vin, boolean isVinCode) {
        ScanTypeDefaultInfo kind = ScanTypeDefaultInfo.parseVds(vin);
        if (kind == null) {
            matchPath(null, vin, false, null, null);
        } else {
            result(VinUtils.findActivatePaths("diagnoseType=? AND functionType=?", kind.getDiagnoseType(), kind.getFunctionType()), vin);
        }
    }

    public void matchPath(MatchPathInfo matchPathInfo) {
        matchPath(matchPathInfo, matchPathInfo.getCountry(), matchPathInfo.getBrand());
    }

    public void matchPath(MatchPathInfo matchPathInfo, String country, String brand) {
        match(matchPathInfo.getVin(), country, brand, null);
    }

    /** By the brand given (manual, else the vehicle's), else by the VIN's maker. */
    public void matchPath(MatchPathInfo matchPathInfo, String vin, boolean isVinCode, String manualCountry, String manualBrand) {
        String country = manualCountry;
        String brand = manualBrand;
        if (TextUtils.isEmpty(brand) && matchPathInfo != null) {
            country = matchPathInfo.getCountry();
            brand = matchPathInfo.getBrand();
        }
        if (TextUtils.isEmpty(brand)) {
            String[] maker = VinUtils.findBrandByVin(vin);
            if (maker == null) {
                MatchPathInfo choose = new MatchPathInfo();
                choose.setVin(vin);
                mCallback.chooseMatchInfo(choose);
                return;
            }
            country = maker[0];
            brand = maker[1];
        }
        match(vin, country, brand, null);
    }

    public void matchPathFromCountryAndBrand(String vinOrYear, String country, String brand, boolean isObdFastTest) {
        match(vinOrYear, country, brand, null);
    }

    public void matchPathByGroupNum(String country, String brand, String groupNum) {
        match(null, country, brand, groupNum);
    }

    private void match(String vin, String country, String brand, String groupNum) {
        String where = "country=? AND brand=? AND functionType=?";
        result(groupNum == null ? VinUtils.findActivatePaths(where, country, brand, SCAN_FUNCTION_TYPE)
                : VinUtils.findActivatePaths(where + " AND groupNum=?", country, brand, SCAN_FUNCTION_TYPE, groupNum), vin);
    }

    private void result(ActivatePathList paths, String vin) {
        if (paths.isEmpty()) {
            mCallback.matchPathError("无法识别车辆信息");
            return;
        }
        MatchPathInfo info = new MatchPathInfo();
        info.setVin(vin);
        info.setCountry(paths.getCountry());
        info.setBrand(paths.getBrand());
        paths.setVin(vin);
        for (ActivateFunctionPath path : paths) {
            path.setMatchPathInfo(info);
        }
        mCallback.matchPathResult(paths);
    }
}
