/*
 * Builds GET and POST requests from a URL and a parameter map, sends them asynchronously on one
 * shared OkHttpClient with a TokenInterceptor in its chain, and hands the outcome to a
 * SimpleOkHttpCallback. send calls onRequestBefore on the calling thread. OkHttp's worker thread
 * then reads the body and posts either deliver or deliverFailure to the main looper, so the
 * remaining callback methods run on the main thread.
 */
package com.jallalor.mds.sdk.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's HTTP requests on OkHttp (the platform's carry the device's token); each answer reaches
 * its callback on the main thread.
 */
public class OkHttpRequest {
    /**
     * Created lazily by the synchronized getInstance, so one client and one handler are shared by
     * all callers.
     */
    private static OkHttpRequest instance;
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()).build();
    /**
     * Bound to the main looper; every result and failure is posted through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpRequest getInstance() {
        if (instance == null) {
            instance = new OkHttpRequest();
        }
        return instance;
    }

    /** GET url with the params (those not null) as its query. */
    public <T> void get(String url, Map<String, Object> params, final SimpleOkHttpCallback<T> callback) {
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, before any
        // callback method runs.
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Null values are dropped, and the others become text through String.valueOf, e.g. 5
            // becomes "5" and true becomes "true".
            if (param.getValue() != null) {
                query.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        send(new Request.Builder().url(query.build()).get().build(), callback);
    }

    /** POST to url with the params (those not null) as its form. */
    public <T> void post(String url, Map<String, Object> params, final SimpleOkHttpCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        send(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    private <T> void send(final Request request, final SimpleOkHttpCallback<T> callback) {
        // Its boolean result is not used, so returning false does not stop the request.
        callback.onRequestBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> callback.deliverFailure(request, e));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String text;
                try {
                    // The body is read here on OkHttp's thread because string() blocks on the
                    // network; only the finished text crosses to the main thread.
                    text = response.body().string();
                } catch (IOException e) {
                    // A read failure takes the same path as a network failure, so the callback
                    // gets onRequestFailure and not a response.
                    onFailure(call, e);
                    return;
                }
                // Copied into a final local so the lambda can capture it.
                final String body = text;
                handler.post(() -> callback.deliver(response, body));
            }
        });
    }
}
