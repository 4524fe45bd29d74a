/*
 * Fills the shared simple layout from two subclass hooks, getPageTitle and getContent, and hides
 * its action button, so subclasses supply only text.
 */
package com.jallalor.cly4g.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.dcar.check.R;

/**
 * A plain page under the title bar: a title and a text, back closes it.
 */
public abstract class Cly4gSimpleActivity extends Cly4gBaseMVPActivity<BasePresenter> {
    protected abstract String getPageTitle();

    protected abstract CharSequence getContent();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initUI and initData, because both look up views in this
        // layout.
        setContentView(R.layout.activity_cly4g_simple);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        setLeftBackListener(this);
        setTitle(getPageTitle());
        findViewById(R.id.btnSimpleAction).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tvSimpleContent)).setText(getContent());
    }

    @Override
    public void onClick(View v) {
        // The back area is the only view given this listener, so tapping it closes the page.
        finish();
    }
}
