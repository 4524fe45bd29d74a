package com.jallalor.cly.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly4g.activity.AddClyDeviceActivity;
import com.jallalor.common.utils.TextUtils;

/**
 * Device binding helpers.
 */
public class BindUtils {
    /** The request under which assertNewSn opens the binding screens. */
    public static final int REQ_BIND = 1;
    private static OnAssertSuccessListener pending;

    /** What can start the binding screens: an activity, or a view holder on one. */
    public interface IStartAble {
        void startActivityForResult(Intent intent, int requestCode);

        Context getContext();

        Activity getActivityF();
    }

    public interface OnAssertSuccessListener {
        void onAssertSuccess();
    }

    /**
     * Goes on when the vehicle has a device bound. Else, when bind is set, opens the binding screens
     * and goes on once they return with a device bound (handleResult).
     */
    public static void assertNewSn(Fragment fragment, VehicleListBean vehicle, boolean bind, OnAssertSuccessListener listener) {
        if (vehicle != null && !TextUtils.isEmpty(vehicle.getSn())) {
            listener.onAssertSuccess();
        } else if (bind) {
            pending = listener;
            fragment.startActivityForResult(new Intent(fragment.getContext(), AddClyDeviceActivity.class), REQ_BIND);
        }
    }

    public static void handleResult(int requestCode, int resultCode, Intent data) {
        OnAssertSuccessListener listener = pending;
        VehicleListBean vehicle = SharedFileUtils.getVehicleMessage();
        if (requestCode == REQ_BIND && listener != null) {
            pending = null;
            if (vehicle != null && !TextUtils.isEmpty(vehicle.getSn())) {
                listener.onAssertSuccess();
            }
        }
    }
}
