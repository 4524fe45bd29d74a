package com.jallalor.core.mvp.base;

import android.content.Context;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Base of the RxJava 1 presenters: holds the model and the attached view, and ends the requests
 * bound to it once the view detaches. TAG (the class name) also keys the presenter's cache.
 */
public abstract class AbsPresenter<V extends IBaseView, M> implements IBasePresenter {
    protected final String TAG = getClass().getSimpleName();
    private final M model;
    private final PublishSubject<Object> detached = PublishSubject.create();
    private V view;

    public AbsPresenter(M model) {
        this.model = model;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(IBaseView view) {
        this.view = (V) view;
    }

    @Override
    public void detachView() {
        detached.onNext(this);
        view = null;
    }

    public M getIModel() {
        return model;
    }

    public V getIView() {
        return view;
    }

    public Context getContext() {
        return view.getContext();
    }

    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return observable -> observable.takeUntil(detached);
    }
}
