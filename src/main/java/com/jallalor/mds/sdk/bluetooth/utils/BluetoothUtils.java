package com.jallalor.mds.sdk.bluetooth.utils;

import java.util.Locale;

public class BluetoothUtils {
    /**
     * A Bluetooth address as BluetoothConnect takes it: "00:11:22:AA:BB:CC" from that form or from
     * 12 hex digits; "" for anything else (no default address).
     */
    public static String strToBluetoothAddr(String str) {
        String hex = str == null ? "" : str.replace(":", "").toUpperCase(Locale.US);
        if (!hex.matches("[0-9A-F]{12}")) {
            return "";
        }
        StringBuilder addr = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            addr.append(i == 0 ? "" : ":").append(hex, i, i + 2);
        }
        return addr.toString();
    }
}
