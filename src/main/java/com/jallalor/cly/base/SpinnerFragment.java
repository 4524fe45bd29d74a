package com.jallalor.cly.base;

import android.os.Bundle;
import android.view.View;

import com.jallalor.core.mvp.base.IBasePresenter;

import butterknife.ButterKnife;

/**
 * A fragment that a host lists by its title (CarconditionActivity's spinner). Its @BindView
 * fields are bound once its view is created, before the subclass uses them, and stay bound
 * until the fragment is gone, so onDestroyView code after super may still use them.
 */
public abstract class SpinnerFragment<P extends IBasePresenter> extends BaseFragment<P> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }
}
