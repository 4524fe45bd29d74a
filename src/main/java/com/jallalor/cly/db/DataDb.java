/*
 * Wraps CacheUtils with the application context so callers need no Context; there is one shared
 * instance.
 */
package com.jallalor.cly.db;

import com.jallalor.cly.base.JBTApplication;
import com.jallalor.cly.cache.CacheUtils;

/**
 * The app's local key-value store of replies (as JSON, in CacheUtils' file).
 */
public class DataDb {
    private static final DataDb INSTANCE = new DataDb();

    public static DataDb getInstance() {
        return INSTANCE;
    }

    public void save(String key, Object value) {
        CacheUtils.getInstance().saveGson(JBTApplication.getAppContext(), key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T read(String key, Class<T> type) {
        // The cast holds because readGson parses into the same type; a missing key yields null.
        return (T) CacheUtils.getInstance().readGson(JBTApplication.getAppContext(), key, type);
    }
}
