package com.jallalor.core.rxjava;

import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * RxJava 1 helpers: work on the io scheduler, results on the main thread.
 */
public class RxUtils {
    private static final Scheduler MAIN = Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    public static <T> Observable.Transformer<T, T> transformer1() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(MAIN);
    }
}
