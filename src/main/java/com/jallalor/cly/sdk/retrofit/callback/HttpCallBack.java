package com.jallalor.cly.sdk.retrofit.callback;

/**
 * Outcome of one HTTP request: the parsed body, or an error code with its message.
 */
public interface HttpCallBack<T> {
    void onErrors(String errorCode, String errorMsg);

    void onResponse(T t);
}
