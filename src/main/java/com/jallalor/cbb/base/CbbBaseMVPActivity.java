package com.jallalor.cbb.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.dcar.check.R;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;

/**
 * Base of the box's screens: the 4G screens' base with the title bar's right text, and the network
 * check.
 */
public abstract class CbbBaseMVPActivity<P extends BasePresenter> extends Cly4gBaseMVPActivity<P> {
    protected Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    protected void setRightText(String text) {
        ((TextView) findViewById(R.id.tv_top_right)).setText(text);
    }

    protected void setRightListener(View.OnClickListener listener) {
        findViewById(R.id.tv_top_right).setOnClickListener(listener);
    }

    protected void setRightVisible(int visibility) {
        findViewById(R.id.tv_top_right).setVisibility(visibility);
    }

    /** True with a network; without one it says so and is false. */
    protected boolean isConnectNetWork() {
        if (NetWorkUtils.isNetAvailable(this) == 0) {
            showToast("请检查网络是否连接");
            return false;
        }
        return true;
    }
}
