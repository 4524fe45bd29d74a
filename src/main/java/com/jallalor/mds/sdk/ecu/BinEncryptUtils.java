package com.jallalor.mds.sdk.ecu;

import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.utils.Function;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The VCI images' protection: each byte XORed with a repeating key (its own inverse, so the VCI
 * undoes it the same way). An encrypted data file holds hex text encrypted so.
 */
public class BinEncryptUtils {
    private static final byte[] KEY = {0x5A, (byte) 0xA5, 0x3C, (byte) 0xC3, 0x69, (byte) 0x96, 0x0F, (byte) 0xF0};

    /** Encrypts (or decrypts) the first len bytes of data in place. */
    public static byte[] encryption(byte[] data, int len) {
        for (int i = 0; i < len; i++) {
            data[i] ^= KEY[i % KEY.length];
        }
        return data;
    }

    /** The bytes an encrypted hex-text file holds, or null when it can't be read. */
    public static byte[] decryptTxtFile(String path) {
        try {
            byte[] data = ImportDataFile.readBytes(path);
            return Function.hexStringToBytes(new String(encryption(data, data.length), StandardCharsets.US_ASCII));
        } catch (IOException e) {
            return null;
        }
    }
}
