package com.jallalor.mds.sdk.vin.network;

import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.util.Map;

/**
 * The diagnosis platform's calls, by their "method" names.
 */
public interface IVinService {
    String METHOD_DS_MAINTAIN_INITIALIZE = "ds.maintain.initialize";
    String METHOD_DS_MAINTAIN_CONFIRM = "ds.maintain.confirm";
    String METHOD_DS_MAINTAIN_HEARTBEAT = "ds.maintain.heartbeat";
    String METHOD_DS_MAINTAIN_TOKEN = "ds.maintain.token";
    String METHOD_DS_MAINTAIN_UMENG_TOKEN = "ds.maintain.umeng.token";
    String METHOD_DS_MAINTAIN_RESOURCE_QUERY = "ds.maintain.resource.query";
    String METHOD_DIAGNOSE_UPLOAD = "ds.diagnose.upload";
    String METHOD_DIAGNOSE_UPLOAD_QUERY = "ds.diagnose.upload.query";

    /** Calls the method with the params; the answer, read as T, reaches the callback on the main thread. */
    <T> void request(String method, Map<String, Object> params, SimpleOkHttpCallback<T> callback);
}
