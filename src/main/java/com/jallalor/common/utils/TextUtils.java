/*
 * Treats null and zero-length text alike as empty.
 */
package com.jallalor.common.utils;

public class TextUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
