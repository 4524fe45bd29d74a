/*
 * Computes MD5 digests of a byte array or of a file's contents and renders them as 32 lower-case
 * hex characters. The String overload returns null for a null path and otherwise hands over to the
 * File overload.
 */
package com.jallalor.mds.sdk.vin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5Utils {

    public static String getMd5Hex(byte[] data) {
        MessageDigest md5 = md5();
        md5.update(data);
        return hex(md5.digest());
    }

    public static String getMd5Hex(String filePath) {
        return filePath == null ? null : getMd5Hex(new File(filePath));
    }

    /** The digest of a file's bytes, or null when it can't be read. */
    public static String getMd5Hex(File file) {
        MessageDigest md5 = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks, so a large file is never held in memory all at once.
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return hex(md5.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this exception is only a formality.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder text = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff treats the byte as unsigned, so 0xAB prints as ab rather than as a
            // negative value; %02x pads 0x05 to 05.
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }
}
