package com.jallalor.mds.sdk.maintaincase.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** Now, in the pattern given (e.g. "yyyyMMddHHmmss"). */
    public static String getTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
