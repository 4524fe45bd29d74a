package com.jallalor.mds.sdk.dbutils.common.util;

import android.util.Log;

/**
 * The SDK's log.
 */
public class LogUtil {
    public static void de(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e("mds", String.valueOf(msg));
    }
}
