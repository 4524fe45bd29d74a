/*
 * Reads a whole file into memory. readBytes returns the raw bytes, and readFromFile decodes them
 * as UTF-8, turning any IOException into the caller's fallback text.
 */
package com.jallalor.mds.sdk.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ImportDataFile {
    /** The text of the file, or defaultText when it can't be read. */
    public static String readFromFile(String path, String defaultText) {
        try {
            return new String(readBytes(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return defaultText;
        }
    }

    public static byte[] readBytes(String path) throws IOException {
        // The stream is closed even when a read throws, and the IOException still reaches the
        // caller.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // With a non-empty buffer, read returns -1 at the end of the file and never 0, so the
            // loop ends only there.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
