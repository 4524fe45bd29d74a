package com.jallalor.mds.sdk.utils;

public class Function {
    /** "0A ff" → {0x0A, 0xFF}: hex digit pairs, white space ignored; null gives no bytes. */
    public static byte[] hexStringToBytes(String hex) {
        String digits = hex == null ? "" : hex.replaceAll("\\s", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
