/*
 * Turns any object into JSON with Gson and stores it under a string key in a private
 * SharedPreferences file; a read parses the JSON back into the requested class.
 */
package com.jallalor.cly.cache;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Keeps replies as JSON under a key, to show them again before the next reply comes.
 */
public class CacheUtils {
    private static final CacheUtils INSTANCE = new CacheUtils();
    private static final String FILE = "jbt_cache";
    private final Gson gson = new Gson();

    public static CacheUtils getInstance() {
        return INSTANCE;
    }

    public void saveGson(Context context, String key, Object value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, gson.toJson(value)).apply();
    }

    public Object readGson(Context context, String key, Class<?> type) {
        // A missing key returns null without parsing, so callers can tell a value that was never
        // saved. Writes use apply, so they reach disk asynchronously.
        String json = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }
}
