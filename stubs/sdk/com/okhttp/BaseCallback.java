// Stand-in for the com.okhttp helper library (not served by any registry): the callbacks of one
// request made through OkHttpHelper, all on the main thread.
package com.okhttp;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseCallback<T> {
    public abstract void onRequestBefore(Request request);

    /** The request didn't reach the server or got no answer. */
    public abstract void onFailure(Request request, IOException e);

    public abstract void onRequestComplete(Response response);

    /** An answer with a 2xx status, its body as T. */
    public abstract void onSuccess(Response response, T t);

    /** An answer with another status, or a body that wasn't read. */
    public abstract void onError(Response response, int code, Exception e);
}
