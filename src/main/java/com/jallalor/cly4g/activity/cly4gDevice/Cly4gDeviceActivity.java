/*
 * Shows the vehicle saved by SharedFileUtils and its device sn as a simple page, with no presenter
 * and no network call.
 */
package com.jallalor.cly4g.activity.cly4gDevice;

import android.app.Activity;
import android.content.Intent;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly4g.base.Cly4gSimpleActivity;

/**
 * The older device page: the saved vehicle and the device bound to it.
 */
public class Cly4gDeviceActivity extends Cly4gSimpleActivity {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, Cly4gDeviceActivity.class));
    }

    @Override
    protected String getPageTitle() {
        return "车里眼";
    }

    @Override
    protected CharSequence getContent() {
        // Read once per create. With no saved vehicle, a fixed notice replaces the text.
        VehicleListBean vehicle = SharedFileUtils.getVehicleMessage();
        return vehicle == null ? "未获取到车辆信息" : vehicle.getVehicleName() + "\n设备: " + vehicle.getSn();
    }
}
