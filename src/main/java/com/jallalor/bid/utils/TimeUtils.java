package com.jallalor.bid.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** A time in milliseconds as "yyyy-MM-dd HH:mm" (type -1) or "yyyy-MM-dd" (any other type). */
    public static String longToTime(long time, int type) {
        return new SimpleDateFormat(type == -1 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
