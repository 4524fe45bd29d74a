/*
 * A singleton that turns each platform call into a GET of Config.PLATFORM_URL, with the method
 * name sent as the "method" query parameter.
 */
package com.jallalor.mds.sdk.vin.network;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's calls as GETs of Config.PLATFORM_URL.
 */
public class VinService implements IVinService {
    private static final VinService INSTANCE = new VinService();

    public static VinService getInstance() {
        return INSTANCE;
    }

    @Override
    public <T> void request(String method, Map<String, Object> params, SimpleOkHttpCallback<T> callback) {
        // Copying leaves the caller's map unchanged, and params must not be null. A "method" key
        // already in params is overwritten.
        Map<String, Object> query = new HashMap<>(params);
        query.put("method", method);
        OkHttpRequest.getInstance().get(Config.PLATFORM_URL, query, callback);
    }
}
