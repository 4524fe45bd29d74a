/*
 * onCreate builds the presenter and emits CREATE on lifecycleSubject; onDestroy emits DESTROY and
 * then detaches the presenter from the view.
 */
package com.jallalor.core.appui;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;

import io.reactivex.subjects.PublishSubject;

/**
 * Base of the MVP screens. It creates the presenter; the screen itself calls initUI, setListener
 * and initData once its layout is set.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends AppCompatActivity {
    protected Activity activity;
    protected P mvpPresenter;
    /**
     * Created with the object, before onCreate, so createPresenter can pass it on, as the
     * clear-code screen does.
     */
    protected final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mvpPresenter = createPresenter();
        // A PublishSubject reaches only current subscribers, so CREATE is seen only by what
        // subscribed inside createPresenter.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
    }

    protected abstract P createPresenter();

    protected void initUI() {
    }

    public void setListener() {
    }

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        // DESTROY goes out while the presenter is still attached; detach follows.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        super.onDestroy();
    }
}
