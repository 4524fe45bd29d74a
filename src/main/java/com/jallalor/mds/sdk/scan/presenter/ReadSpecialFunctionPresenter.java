package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;

import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.vin.VinUtils;

import java.util.List;

/**
 * Reads which special functions (service resets, ...) the diagnosis programs of a country and brand
 * offer.
 */
public class ReadSpecialFunctionPresenter {
    /** Hears the special functions' names. */
    public interface ISpecialFunctionCallback {
        void readSpecialFunctionFinish(List<String> result);
    }

    public ReadSpecialFunctionPresenter(DiagnoseLogManager diagnoseLogManager) {
    }

    public void readSpecialInfoByCountryBrand(Activity activity, SharedFileUtils sharedFileUtils, String country, String brand, ISpecialFunctionCallback callback) {
        callback.readSpecialFunctionFinish(VinUtils.findSpecialFunctions(country, brand));
    }
}
