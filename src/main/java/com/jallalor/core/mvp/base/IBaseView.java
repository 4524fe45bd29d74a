package com.jallalor.core.mvp.base;

import android.content.Context;

/**
 * A screen of the RxJava 1 MVP stack, as its presenter and HttpSubscriber see it.
 */
public interface IBaseView {
    Context getContext();

    void showToast(String msg);
}
