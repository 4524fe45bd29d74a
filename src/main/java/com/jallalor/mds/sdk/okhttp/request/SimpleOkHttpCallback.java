/*
 * Turns a finished HTTP exchange into one of several hook calls that subclasses override.
 * OkHttpRequest invokes deliver or deliverFailure on the main thread, and each calls done first.
 * Gson's target type comes from the subclass's generic superclass, so the callback must be
 * subclassed with a concrete type argument to get parsing; otherwise the raw body string is passed
 * on.
 */
package com.jallalor.mds.sdk.okhttp.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A request's outcome: the JSON body read as T (the subclass's type argument), an HTTP error, a
 * rejected login (HTTP 401) or a failed request.
 */
public class SimpleOkHttpCallback<T> {
    private static final Gson GSON = new Gson();
    private final Type mType;

    public SimpleOkHttpCallback() {
        // Example: for new SimpleOkHttpCallback<User>(){} this is SimpleOkHttpCallback<User>,
        // giving User. A plain new SimpleOkHttpCallback<User>() has Object as its superclass and
        // falls back to String.
        Type type = getClass().getGenericSuperclass();
        mType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
    }

    /** Called before the outcome is handed on. */
    void done() {
    }

    @SuppressWarnings("unchecked")
    final void deliver(Response response, String body) {
        done();
        // 401 is checked first, so it goes to onTokenError and never to onError.
        if (response.code() == 401) {
            onTokenError(response, response.code());
        } else if (!response.isSuccessful()) {
            onError(response, response.code(), null);
        } else if (mType == String.class) {
            onSuccess(response, (T) body);
        } else {
            T value;
            try {
                // Gson returns null for an empty body, and onSuccess then receives null.
                value = GSON.fromJson(body, mType);
            } catch (JsonParseException e) {
                // A parse failure is reported through onError with the HTTP status (here a 2xx
                // code) and the exception.
                onError(response, response.code(), e);
                return;
            }
            onSuccess(response, value);
        }
    }

    final void deliverFailure(Request request, IOException e) {
        done();
        onRequestFailure(request, e);
    }

    /** Called as the request is sent. */
    public boolean onRequestBefore(Request request) {
        return true;
    }

    public void onSuccess(Response response, T t) {
    }

    public void onRequestFailure(Request request, IOException exception) {
    }

    public void onTokenError(Response response, int errorCode) {
    }

    public void onError(Response response, int responseCode, Exception exception) {
    }
}
