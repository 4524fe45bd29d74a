package com.jallalor.mds.sdk.presenter;

import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;

/**
 * Hears a match of paths: the paths, an error, or a vehicle the user is to choose.
 */
public interface IMatchPathListCallback {
    void matchPathResult(ActivatePathList activatePathList);

    void matchPathError(String message);

    void chooseMatchInfo(MatchPathInfo matchPathInfo);
}
