/*
 * The presenter is created before CREATE is published, and in onDestroy DESTROY is published
 * before the presenter is detached. The title and back helpers look up fixed view ids, so they
 * work only after the subclass has set a layout that holds those ids. The loading dialog is made
 * once and reused for later messages.
 */
package com.jallalor.cly4g.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.dcar.check.R;

import io.reactivex.subjects.PublishSubject;

/**
 * Base of the 4G device screens: it creates the presenter (which may be null), publishes the
 * lifecycle to the models, and gives the title bar (layout_left, tv_top_title), a loading dialog and
 * toasts. The screen itself calls initUI and initData once its layout is set.
 */
public abstract class Cly4gBaseMVPActivity<P extends BasePresenter> extends AppCompatActivity implements View.OnClickListener {
    protected Activity activity;
    protected P mvpPresenter;
    /**
     * A PublishSubject replays nothing, so a subscriber receives only the events published after
     * it subscribes; one that subscribes after onCreate never sees CREATE.
     */
    protected final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();
    private ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mvpPresenter = createPresenter();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
    }

    protected abstract P createPresenter();

    protected abstract void initUI();

    protected abstract void initData();

    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
    }

    protected void setLeftBackListener(View.OnClickListener listener) {
        // layout_left must exist in the current layout, so call this after setContentView.
        findViewById(R.id.layout_left).setOnClickListener(listener);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_top_title)).setText(title);
    }

    public void setTitle(String title, int colorRes) {
        setTitle(title);
        ((TextView) findViewById(R.id.tv_top_title)).setTextColor(ContextCompat.getColor(this, colorRes));
    }

    protected void initStatusBar(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // The dialog is created lazily and cannot be cancelled, so only hideLoading, including
            // the call in onDestroy, removes it.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog's window from outliving the activity.
        hideLoading();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        super.onDestroy();
    }
}
