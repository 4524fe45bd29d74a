package com.jallalor.core.rxjava;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RxJava 1 helpers: work on the io scheduler, results on the main thread.
 */
public class RxUtils {
    public static <T> Observable.Transformer<T, T> transformer1() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
