package com.jallalor.mds.sdk.utils;

import java.util.Locale;

public class FileUtil {
    /** A byte count for people: "512B", "1.50KB", "2.25MB", "1.00GB". */
    public static String formatFileSize(long size) {
        String[] units = {"KB", "MB", "GB"};
        if (size < 1024) {
            return size + "B";
        }
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
