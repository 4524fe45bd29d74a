package com.jallalor.mds.sdk.dbutils.common.util;

import android.util.Log;

/** The SDK's log: di info, dd and de debug, e error. */
public class LogUtil {
    public static void di(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void dd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void de(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e("mds", msg);
    }
}
