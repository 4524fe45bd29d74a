package com.jallalor.mds.sdk.common.utils;

public class Hex2StrUtils {
    public static String bytesToHexString(byte[] data) {
        return bytesToHexString(data, 0, data.length);
    }

    /** len bytes from offset as upper-case hex pairs, space-separated: "C4 00 0A". */
    public static String bytesToHexString(byte[] data, int offset, int len) {
        StringBuilder hex = new StringBuilder();
        for (int i = offset; i < offset + len; i++) {
            hex.append(String.format("%02X ", data[i]));
        }
        return hex.toString().trim();
    }
}
