package com.jallalor.cly.model;

import com.google.gson.Gson;
import com.jallalor.bid.utils.Config;
import com.jallalor.cly.sdk.bean.BaseBean;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * IModel on OkHttp: each call posts a form to its service and parses the JSON reply.
 */
public class OkttpModel implements IModel {
    private static OkttpModel instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static synchronized OkttpModel getInstance() {
        if (instance == null) {
            instance = new OkttpModel();
        }
        return instance;
    }

    private <T> Observable<T> post(String url, Map<String, String> params, Class<T> type) {
        return Observable.fromCallable(() -> {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            try (Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                return gson.fromJson(response.body().string(), type);
            }
        });
    }

    @Override
    public Observable<BaseBean> getAgainFreeCheck(String guid, String user_name, String fault_id, String old_business_id,
                                                  String business_id, String appointment_time) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("customerno", Config.ClientNUM);
        params.put("serviceno", Config.MDS_SM_FREE_CHECK_AGAIN);
        params.put("guid", guid);
        params.put("user_name", user_name);
        params.put("fault_id", fault_id);
        params.put("old_business_id", old_business_id);
        params.put("business_id", business_id);
        params.put("appointment_time", appointment_time);
        return post(Config.CLIENT_SERVER_BASE, params, BaseBean.class);
    }
}
