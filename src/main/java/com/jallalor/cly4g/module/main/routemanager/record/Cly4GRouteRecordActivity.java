package com.jallalor.cly4g.module.main.routemanager.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.dcar.check.R;

/**
 * The car's trip records.
 */
public class Cly4GRouteRecordActivity extends Cly4gBaseMVPActivity<BasePresenter> {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, Cly4GRouteRecordActivity.class));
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
        setTitle("行程记录");
        findViewById(R.id.btnSimpleAction).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tvSimpleContent)).setText("暂无数据");
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
