package com.jallalor.mds.sdk.okhttp.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The SDK's name for the app's Gson helpers (com.jallalor.common.utils.GsonUtils).
 */
public class GsonUtils extends com.jallalor.common.utils.GsonUtils {

    /** A JSON array as a list (empty for null or text that isn't one). */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> type) {
        ArrayList<T> list = fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
        return list == null ? new ArrayList<>() : list;
    }
}
