package com.jallalor.bid.activity.mine.vehicle.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.dcar.check.R;

/**
 * Completing a new vehicle's information: the brand the device identified and the device to bind.
 */
public class VehiclePerfectInfoActivity extends Cly4gBaseMVPActivity<BasePresenter> {
    public static void launch(Activity activity, String sn, String brandName, String brandNumber, int type) {
        Intent intent = new Intent(activity, VehiclePerfectInfoActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("brandName", brandName);
        intent.putExtra("brandNumber", brandNumber);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, type);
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
        setTitle("完善车辆信息");
        findViewById(R.id.btnSimpleAction).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tvSimpleContent)).setText("品牌: " + getIntent().getStringExtra("brandName")
                + "\n绑定设备: " + getIntent().getStringExtra("sn"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
