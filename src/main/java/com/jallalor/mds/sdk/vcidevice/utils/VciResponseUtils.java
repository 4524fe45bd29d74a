package com.jallalor.mds.sdk.vcidevice.utils;

import java.nio.charset.StandardCharsets;

/** The VCI's answers to the update commands: a 05 frame with the word "OK", "SUCCESS", "FAILED" or "ERROR". */
public class VciResponseUtils {
    private static boolean is(String word, byte[] data, int nbytes) {
        return VciUtils.isFrame(0x05, data, nbytes)
                && new String(data, 3, nbytes - 4, StandardCharsets.US_ASCII).equals(word);
    }

    public static boolean isResponseOK(byte[] data, int nbytes) {
        return is("OK", data, nbytes);
    }

    public static boolean isResponseSuccess(byte[] data, int nbytes) {
        return is("SUCCESS", data, nbytes);
    }

    public static boolean isResponseFailed(byte[] data, int nbytes) {
        return is("FAILED", data, nbytes);
    }

    public static boolean isResponseError(byte[] data, int nbytes) {
        return is("ERROR", data, nbytes);
    }
}
