package com.jallalor.cly.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Number and time conversions for display.
 */
public class ConvertUtils {
    /** Seconds as "HH:mm:ss", e.g. 3725 as "01:02:05". */
    public static String secondToTimeStr(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The value rounded half up to the scale's decimals. */
    public static double doubleScale(double value, int scale) {
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
