package com.jallalor.cly.sdk.utils;

/**
 * Values for display: the value with its unit, or the default when there is none.
 */
public class StringFormatUtils {
    public static String defaultValueFormat(String value, String defaultValue, String unit) {
        if (value == null || value.isEmpty() || "null".equals(value)) {
            return defaultValue;
        }
        return value + unit;
    }

    public static String defaultValueFormat(String value, String defaultValue) {
        return defaultValueFormat(value, defaultValue, "");
    }
}
