/*
 * Carries sn, pin, vehicle number and car sequence through intent extras and on to the connect
 * screen. launch writes the four extras, initData reads them back, and the action button forwards
 * them. Any click, including the back area, finishes this screen.
 */
package com.jallalor.cly4g.activity.bindCly4g;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.dcar.check.R;

/**
 * The device is bound; the vehicle is to be connected later: "去连接" opens the connect screen for it.
 */
public class IsBindCly4gActivity extends Cly4gBaseMVPActivity<BasePresenter> {
    private String mSn;
    private String mPin;
    private String mVehicleNum;
    private String mCarSequence;

    public static void launch(Activity activity, String sn, String pin, String vehicleNum, String carSequence) {
        Intent intent = new Intent(activity, IsBindCly4gActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("pin", pin);
        intent.putExtra("vehicleNum", vehicleNum);
        intent.putExtra("carSequence", carSequence);
        activity.startActivity(intent);
    }

    /**
     * No presenter is created, and the base class skips detachView when it is null.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI and initData, because both look up views in it.
        setContentView(R.layout.activity_cly4g_simple);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        setLeftBackListener(this);
        setTitle("绑定车里眼4G");
        findViewById(R.id.btnSimpleAction).setOnClickListener(this);
        ((TextView) findViewById(R.id.btnSimpleAction)).setText("去连接");
    }

    @Override
    protected void initData() {
        mSn = getIntent().getStringExtra("sn");
        mPin = getIntent().getStringExtra("pin");
        mVehicleNum = getIntent().getStringExtra("vehicleNum");
        mCarSequence = getIntent().getStringExtra("carSequence");
        ((TextView) findViewById(R.id.tvSimpleContent)).setText("设备 " + mSn + " 已绑定，请连接车辆进行车辆系统识别");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSimpleAction) {
            Cly4gConnectCarActivity.launch(this, mSn, mPin, mVehicleNum, mCarSequence, false);
        }
        // finish runs for every click, so both the back area and the action button close this
        // screen, and back from the connect screen does not return here.
        finish();
    }
}
