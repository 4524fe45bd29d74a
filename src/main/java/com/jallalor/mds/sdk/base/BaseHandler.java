package com.jallalor.mds.sdk.base;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner (a screen or a presenter) weakly.
 */
public class BaseHandler<T> extends Handler {
    protected final WeakReference<T> ref;

    public BaseHandler(T ref) {
        super(Looper.getMainLooper());
        this.ref = new WeakReference<>(ref);
    }

    public T getRef() {
        return ref.get();
    }
}
