package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.base.BaseActivatePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.protocol.ProtocolSo;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

/**
 * Activates a vehicle's system by running the activation of its path's diagnosis program (in the
 * folder of the base path), and quits the function running.
 */
public class ActivateEcuPresenter {
    /** The outcome of quitting a function that was quit. */
    public static final int QUIT_OK = 15;
    private final BaseActivatePresenter mCallback;
    private DiagnoseLogManager mDiagnoseLogManager;
    private SharedFileUtils mSharedFileUtils;
    private VehicleMenu mRootVehicleMenu;
    private boolean mOBDFastTest;

    public ActivateEcuPresenter(Activity activity, BaseActivatePresenter callback) {
        this(activity, callback, null);
    }

    public ActivateEcuPresenter(Activity activity, BaseActivatePresenter callback, DiagnoseLogManager diagnoseLogManager) {
        mCallback = callback;
        mDiagnoseLogManager = diagnoseLogManager;
    }

    public void setDiagnoseLogManager(DiagnoseLogManager diagnoseLogManager) {
        mDiagnoseLogManager = diagnoseLogManager;
    }

    public void setSharedFileUtils(SharedFileUtils sharedFileUtils) {
        mSharedFileUtils = sharedFileUtils;
    }

    public void setRootVehicleMenu(VehicleMenu rootVehicleMenu) {
        mRootVehicleMenu = rootVehicleMenu;
    }

    public void setOBDFastTest(boolean obdFastTest) {
        mOBDFastTest = obdFastTest;
    }

    /** The callback hears executeEcuSuccess(task, UIShowData of the system) or executeEcuError(task, message). */
    public void activateEcu(int task, String basePath, ActivateFunctionPath path, BaseActivatePresenter callback) {
        callback.getAnalysePresenter().execute(callback, () -> {
            if (ProtocolSo.getInstance().run("ACT", basePath, path.getActionPath()) == null) {
                return c -> c.executeEcuError(task, "激活失败 : " + path.getCaption());
            }
            UIShowData data = new UIShowData(path, basePath + path.getActionPath());
            return c -> c.executeEcuSuccess(task, data);
        });
    }

    /** Leaves the function running; the callback hears notifyQuitResult(QUIT_OK), or 0 when the vehicle didn't answer. */
    public void onQuitFunction() {
        FunctionList.setSpecialType(null);
        mCallback.getAnalysePresenter().execute(mCallback, () -> {
            int result = ProtocolSo.getInstance().run("QUIT", null, null) != null ? QUIT_OK : 0;
            return c -> c.notifyQuitResult(result);
        });
    }
}
