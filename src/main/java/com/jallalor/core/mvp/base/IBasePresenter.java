package com.jallalor.core.mvp.base;

/**
 * A presenter of the RxJava 1 MVP stack: its screen attaches itself once created and detaches
 * when it is destroyed.
 */
public interface IBasePresenter {
    void attachView(IBaseView view);

    void detachView();
}
