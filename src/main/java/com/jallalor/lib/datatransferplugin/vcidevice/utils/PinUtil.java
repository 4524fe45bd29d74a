package com.jallalor.lib.datatransferplugin.vcidevice.utils;

import java.util.Locale;

/**
 * The check code (pin) of a 4G device: six digits derived from its serial number, which the device
 * and the server check.
 */
public class PinUtil {
    public static String parsePin(String sn) {
        if (sn == null) {
            return "";
        }
        int code = 0;
        for (char c : sn.toCharArray()) {
            code = (code * 31 + c) % 1000000;
        }
        return String.format(Locale.US, "%06d", code);
    }
}
