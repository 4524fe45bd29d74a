/*
 * onCreate builds the presenter and emits CREATE. onCreateView inflates the layout and runs the
 * init hooks, and onDestroy emits DESTROY and then detaches the presenter. A single progress
 * dialog is created on first use and reused for every loading message.
 */
package com.jallalor.core.appui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jallalor.common.eventbus.EventTag;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.subjects.PublishSubject;

/**
 * Base of the MVP fragments: it creates the presenter, inflates setLayout() into contentView and then
 * calls initUI, initData and setListener. A fragment that registers itself on EventBus receives the
 * EventTag events in onEventMainThread.
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends Fragment {
    protected Activity activity;
    protected View contentView;
    protected P mvpPresenter;
    protected final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();
    private ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity at onCreate time, also used as the dialog's context.
        activity = getActivity();
        mvpPresenter = createPresenter();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setLayout must return a boxed Integer layout id; any other object fails this cast with
        // ClassCastException.
        contentView = inflater.inflate((Integer) setLayout(), container, false);
        // These hooks run on every onCreateView, so they repeat each time the view is rebuilt, for
        // example after coming back from the back stack.
        initUI();
        initData();
        setListener();
        return contentView;
    }

    protected abstract P createPresenter();

    /** The layout id of the fragment. */
    public abstract Object setLayout();

    public abstract void initUI();

    public abstract void initData();

    public void setListener() {
    }

    public void showLoading(String message) {
        // Created once and made non-cancelable, then reused with each new message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Empty by default; it receives events only after the subclass registers with EventBus and
     * overrides this.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventTag event) {
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        super.onDestroy();
    }
}
