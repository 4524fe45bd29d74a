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
}
