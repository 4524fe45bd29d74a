/*
 * Connects IStartScanView to CbbStartScanModel: each request ends in exactly one success or
 * failure call on the view, and a result that arrives while the view is null is dropped.
 * isHaveDiagnosis and diagnosisDir find the diagnosis program folders under WorkPath.
 * DiagnosticDownLoadDialog unpacks into the folders that diagnosisDir names, so the check and the
 * download use the same paths.
 */
package com.jallalor.cbb.activity.startScan;

import android.content.Context;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.retrofit.callback.HttpCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.mds.sdk.bid.cbbbean.CbbGradeBean;
import com.jallalor.mds.sdk.bid.cbbbean.CbbGradeResponse;
import com.jallalor.mds.sdk.common.WorkPath;

import java.io.File;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

public class CbbStartScanPresenter extends BasePresenter<IStartScanView, CbbStartScanModel> {
    public CbbStartScanPresenter(IStartScanView view, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(view, lifecycleSubject);
    }

    @Override
    public CbbStartScanModel createModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return new CbbStartScanModel(lifecycleSubject);
    }

    /** The diagnostic resources of the box for the car; a refused or failed call is a failure. */
    public void getUpgrade(Context context, Map<String, Object> params, String token) {
        // The token goes into the caller's map next to the method name the model adds.
        params.put("token", token);
        mModel.getUpgrade(params, new HttpCallBack<CbbGradeResponse>() {
            @Override
            public void onErrors(String errorCode, String errorMsg) {
                if (mView != null) {
                    mView.getUpgradeFail();
                }
            }

            @Override
            public void onResponse(CbbGradeResponse response) {
                // A response that arrives but is not OK is reported to the view as a failure, the
                // same as onErrors.
                if (mView != null && response.isOk()) {
                    mView.getUpgradeSuccess(response.getData());
                } else if (mView != null) {
                    mView.getUpgradeFail();
                }
            }
        });
    }

    public void unBindDevice(Map<String, Object> params) {
        mModel.unBindDevice(params, new HttpCallBack<BaseBean>() {
            @Override
            public void onErrors(String errorCode, String errorMsg) {
                if (mView != null) {
                    mView.UnBindDeviceFail();
                }
            }

            @Override
            public void onResponse(BaseBean response) {
                if (mView != null && response.isOk()) {
                    mView.UnBindDeviceSuccess();
                } else if (mView != null) {
                    mView.UnBindDeviceFail();
                }
            }
        });
    }

    /** Whether the diagnosis programs (Function and OBDII) are on the phone for a grade. */
    public boolean isHaveDiagnosis(CbbGradeBean bean) {
        // A null grade or an unset program path gives false before any folder is read.
        if (bean == null || WorkPath.mDiagnosisProgramPath == null) {
            return false;
        }
        for (String type : new String[]{"Function", "OBDII"}) {
            // File.list returns null for a folder that is missing or cannot be read; a null or
            // empty list makes the whole check false, so both folders need at least one entry.
            String[] files = new File(diagnosisDir(type)).list();
            if (files == null || files.length == 0) {
                return false;
            }
        }
        return true;
    }

    /** Where the diagnosis programs of a function type (Function, OBDII) are kept. */
    public static String diagnosisDir(String type) {
        // Nothing is added before DIAGNOSIS, so the base path must already end with a separator:
        // with base "P/" and type "OBDII" the result is "P/DIAGNOSIS/OBDII/".
        return WorkPath.mDiagnosisProgramPath + "DIAGNOSIS" + File.separator + type + File.separator;
    }
}
