// Stand-in for the com.okhttp helper library (not served by any registry), on the served OkHttp:
// posts a multipart form (fields and files) and answers through BaseCallback on the main thread.
package com.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpHelper {
    private static OkHttpHelper instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpHelper getInstance() {
        if (instance == null) {
            instance = new OkHttpHelper();
        }
        return instance;
    }

    /** Posts the fields and the files (either may be null) to url; the body comes back as a String. */
    public void uploadImg(String url, Map<String, File> files, Map<String, Object> params, final BaseCallback<String> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
            }
        }
        if (params == null && files == null) {
            body.addFormDataPart("", "");
        }
        final Request request = new Request.Builder().url(url).post(body.build()).build();
        callback.onRequestBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String text = null;
                Exception error = null;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    error = e;
                }
                final String json = text;
                final Exception readError = error;
                handler.post(() -> {
                    callback.onRequestComplete(response);
                    if (response.isSuccessful() && readError == null) {
                        callback.onSuccess(response, json);
                    } else {
                        callback.onError(response, response.code(), readError);
                    }
                });
            }
        });
    }
}
