package com.jallalor.mds.sdk.utils;

/** The SDK's Base64, Android's own (DEFAULT: padded, lines of 76 ending in "\n"). */
public class Base64 {
    public static final int DEFAULT = android.util.Base64.DEFAULT;

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }
}
