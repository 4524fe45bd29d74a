package com.jallalor.cly4g.activity.cly4gDevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.dcar.check.R;

/**
 * The older device page: the saved vehicle and the device bound to it.
 */
public class Cly4gDeviceActivity extends Cly4gBaseMVPActivity<BasePresenter> {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, Cly4gDeviceActivity.class));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cly4g_simple);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        setLeftBackListener(this);
        setTitle("车里眼");
        findViewById(R.id.btnSimpleAction).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        VehicleListBean vehicle = SharedFileUtils.getVehicleMessage();
        ((TextView) findViewById(R.id.tvSimpleContent)).setText(vehicle == null ? "未获取到车辆信息"
                : vehicle.getVehicleName() + "\n设备: " + vehicle.getSn());
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
