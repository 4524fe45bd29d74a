/*
 * Gives cly activities a presenter lifecycle and UI helpers. onCreate asks the subclass for a
 * presenter and attaches this activity as its view, and onDestroy dismisses any dialog and then
 * detaches the presenter. Because setContentView is overridden to bind ButterKnife right after the
 * layout is inflated, subclasses must call it with a layout id before they use bound fields.
 */
package com.jallalor.cly.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jallalor.bid.view.ToastView;
import com.jallalor.core.mvp.base.IBasePresenter;
import com.jallalor.core.mvp.base.IBaseView;

import butterknife.ButterKnife;

/**
 * Base of the cly screens' activities: creates the presenter and attaches itself to it, binds the
 * @BindView fields once the layout is set, and gives a progress dialog and toasts.
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView {
    private P presenter;
    private ProgressDialog progressDialog;

    public abstract P providerPresenter();

    public P getIPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // providerPresenter runs before the subclass sets its layout, so a presenter must not need
        // views when it is built; null means the activity has no presenter.
        presenter = providerPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        ToastView.setToast(this, msg);
    }

    public void showProgressDialog(String title, String message) {
        // Any dialog still showing is dismissed first, so the field only ever tracks one dialog
        // and never loses one that is on screen.
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(this, title, message);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
