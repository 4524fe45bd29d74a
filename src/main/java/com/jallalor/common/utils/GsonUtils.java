package com.jallalor.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to and from objects; text that isn't the JSON of the type reads as null.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJsonStr(Object object) {
        return GSON.toJson(object);
    }
}
