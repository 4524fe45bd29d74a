package com.jallalor.cly.sdk.retrofit.callback;

/**
 * Outcome of a model call as a presenter receives it.
 */
public interface ModelCallBack<T> {
    void onErrors(String errorCode, String errorMsg);

    void onSuccess(T t);
}
