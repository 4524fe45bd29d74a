package com.jallalor.cly4g.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.dcar.check.R;

/**
 * Help: where to find the car's OBD port.
 */
public class Cly4gFindOBDActivity extends Cly4gBaseMVPActivity<BasePresenter> {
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
        ((TextView) findViewById(R.id.tvSimpleContent)).setText(R.string.cly4g_find_obd_help);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
