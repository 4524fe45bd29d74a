/*
 * Sends GET requests for the education platform's material queries. Each public method starts from
 * params, which puts the API method name and the stored token, read through SharedFileUtils with
 * the callback's context. The method then adds its own query fields and passes the map and
 * callback to OkHttpRequest. The reply reaches the callback, typed by the bean it names.
 */
package com.jallalor.mds.sdk.vedu.http;

import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.vedu.materialmanagement.bean.IdNameListBean;
import com.jallalor.mds.sdk.vedu.materialmanagement.bean.MaterialListBean;
import com.jallalor.mds.sdk.vedu.materialmanagement.bean.SourceMaterialBean;
import com.jallalor.mds.sdk.vedu.materialmanagement.bean.SourceMaterialListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The education platform's material calls (zhijiao.*), each sent with the token the login saved.
 */
public class VeDuHttpUtils {
    public static final String VEDU_URL = "http://vedu.example/api";

    private static Map<String, Object> params(String method, DialogOkhttpCallback<?> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", method);
        // A new SharedFileUtils is made from the callback's context for every request, so the
        // callback must be able to supply a context before anything is sent.
        params.put("token", new SharedFileUtils(callback.getContext()).getToken());
        return params;
    }

    /** The ids and names of a type (e.g. "class"), those whose name holds key, in the class if given. */
    public static void getInfoById(String type, String key, String classId, DialogOkhttpCallback<IdNameListBean> callback) {
        Map<String, Object> params = params("zhijiao.info.get", callback);
        params.put("type", type);
        params.put("key", key);
        // classId goes into the map even when it is null; how a null value is sent is left to
        // OkHttpRequest.
        params.put("classId", classId);
        OkHttpRequest.getInstance().get(VEDU_URL, params, callback);
    }

    public static void getMaterialById(String classId, DialogOkhttpCallback<MaterialListBean> callback) {
        Map<String, Object> params = params("zhijiao.material.list", callback);
        params.put("classId", classId);
        OkHttpRequest.getInstance().get(VEDU_URL, params, callback);
    }

    public static void getMaterialDetailsById(String materialId, DialogOkhttpCallback<SourceMaterialBean> callback) {
        Map<String, Object> params = params("zhijiao.material.detail", callback);
        params.put("materialId", materialId);
        OkHttpRequest.getInstance().get(VEDU_URL, params, callback);
    }

    /** The materials of a type (0: any) whose name holds the param (empty: any). */
    public static void getMaterialListByTypeOrKey(int type, String param, DialogOkhttpCallback<SourceMaterialListBean> callback) {
        Map<String, Object> params = params("zhijiao.material.search", callback);
        // type goes in as an Integer, the only parameter in these calls that is not a String.
        params.put("type", type);
        params.put("param", param);
        OkHttpRequest.getInstance().get(VEDU_URL, params, callback);
    }
}
