/*
 * All methods share one Gson instance. Both fromJson overloads turn a parse failure into null
 * instead of throwing, and fromListJson builds a List type for the element class.
 */
package com.jallalor.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON to and from objects; text that isn't the JSON of the type reads as null.
 */
public class GsonUtils {
    /**
     * Gson instances are thread-safe, so one static instance serves every call.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> List<T> fromListJson(String json, Class<T> type) {
        // For example, ClearCodeBean.class gives the type List<ClearCodeBean>, read through the
        // Type overload, so bad input gives null here too.
        return fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public static String toJsonStr(Object object) {
        return GSON.toJson(object);
    }
}
