package com.jallalor.mds.sdk.base;

import android.content.Context;

import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A presenter's context, its HTTP requests and the pool its background work runs on. */
public class BasePresenter {
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
    protected Context mContext;
    protected OkHttpRequest mOkHttpRequest = OkHttpRequest.getInstance();
    protected ExecutorService mThreadPool = THREAD_POOL;
}
