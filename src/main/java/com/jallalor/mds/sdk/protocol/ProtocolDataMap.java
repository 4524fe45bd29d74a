package com.jallalor.mds.sdk.protocol;

import java.util.Map;

/**
 * The protocol of the ECU last activated, for the functions run on it.
 */
public class ProtocolDataMap {
    public static Map<String, String> mapGetProtocol;
}
