package com.jallalor.cbb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallalor.cbb.base.CbbBaseMVPActivity;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.dcar.check.R;

/**
 * Help: where to find the car's OBD port for the box.
 */
public class CbbFindObdActivity extends CbbBaseMVPActivity<BasePresenter> {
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
        setTitle("找不到OBD接口");
        findViewById(R.id.btnSimpleAction).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tvSimpleContent)).setText(R.string.cbb_find_obd_help);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
