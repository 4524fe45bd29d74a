package com.jallalor.mds.sdk.utils;

import com.jallalor.mds.sdk.protocol.ProtocolSo;

import java.util.HashMap;
import java.util.Map;

/**
 * The diagnosis library's functions.
 */
public class Function {
    /** What the library tells of a subject ("active_ecu": the protocol the active ECU talks), by the subject. */
    public static Map<String, String> analyseReturnStringForProtocol(String subject) {
        Map<String, String> map = new HashMap<>();
        map.put(subject, ProtocolSo.getInstance().analyseReturnString(subject));
        return map;
    }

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
