/*
 * Mirrors BaseActivity for fragments: onCreate gets and attaches the presenter and turns on the
 * options menu, and onDestroy detaches the presenter. bindToLifecycle gives RxJava 1 streams a
 * transformer that ends them when the fragment's view is destroyed, driven by a subject that fires
 * in onDestroyView. The host activity is cached in onAttach for subclasses.
 */
package com.jallalor.cly.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jallalor.bid.view.ToastView;
import com.jallalor.core.mvp.base.IBasePresenter;
import com.jallalor.core.mvp.base.IBaseView;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Base of the cly screens' fragments: creates the presenter and attaches itself to it, shows the
 * fragment's options menu, and ends the requests bound to it when its view goes.
 */
public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView {
    protected FragmentActivity activity;
    /**
     * A PublishSubject replays nothing, so a stream composed after onDestroyView has fired is
     * stopped only by the next emission, not by the earlier one.
     */
    private final PublishSubject<Object> viewDestroyed = PublishSubject.create();
    private P presenter;

    public abstract P providerPresenter();

    /** The title its host shows. */
    public CharSequence getTitle() {
        return null;
    }

    public P getIPresenter() {
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        presenter = providerPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastView.setToast(getContext(), msg);
    }

    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return observable -> observable.takeUntil(viewDestroyed);
    }

    @Override
    public void onDestroyView() {
        // Emitting before super.onDestroyView lets subscribers end while the views they update
        // still exist.
        viewDestroyed.onNext(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
