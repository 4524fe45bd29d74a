package com.jallalor.mds.sdk.vin.network.interceptor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.DeviceUtils;
import com.jallalor.mds.sdk.vin.bean.BaseRsp;
import com.jallalor.mds.sdk.vin.network.IVinService;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the device's platform token on the platform's calls. Once the platform has given the device
 * its serial number, the token is asked for by that number when none is held; setToken(null), or a
 * call the platform refuses (HTTP 401), makes the next call ask again.
 */
public class TokenInterceptor implements Interceptor {
    private static volatile Token sToken;

    public static Token getToken() {
        return sToken;
    }

    public static void setToken(Token token) {
        sToken = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.url().queryParameter("method");
        if (!request.url().toString().startsWith(Config.PLATFORM_URL) || IVinService.METHOD_DS_MAINTAIN_TOKEN.equals(method)) {
            return chain.proceed(request);
        }
        Token token = sToken;
        String sn = DeviceUtils.getDefaultDeviceSnNoDefault();
        if (token == null && !TextUtils.isEmpty(sn)) {
            HttpUrl url = HttpUrl.get(Config.PLATFORM_URL).newBuilder()
                    .addQueryParameter("method", IVinService.METHOD_DS_MAINTAIN_TOKEN)
                    .addQueryParameter("sn", sn).build();
            try (Response response = chain.proceed(new Request.Builder().url(url).build())) {
                RspToken rsp = new Gson().fromJson(response.body().string(), RspToken.class);
                token = rsp != null && rsp.isSuccess() ? rsp.data : null;
                sToken = token;
            } catch (JsonParseException e) {
                token = null;
            }
        }
        if (token != null) {
            request = request.newBuilder().header("token", token.getToken()).build();
        }
        Response response = chain.proceed(request);
        if (response.code() == 401) {
            sToken = null;
        }
        return response;
    }

    /** A token and the random text the platform gave with it. */
    public static class Token {
        private String token;
        private String randStr;

        public String getToken() {
            return token;
        }

        public String getRandStr() {
            return randStr;
        }
    }

    private static class RspToken extends BaseRsp {
        Token data;
    }
}
