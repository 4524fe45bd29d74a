/*
 * Adds up the unpacked sizes that a zip lists for its entries, without extracting anything.
 */
package com.jallalor.mds.sdk.vin;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DsUnzipManager {

    /** The bytes a zip's files take unpacked (0 when it can't be read). */
    public static long getZipSize(String zipPath) {
        long size = 0;
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                // getSize returns -1 when an entry's size is unknown; clamping it to 0 keeps that
                // entry from lowering the total.
                size += Math.max(0, entries.nextElement().getSize());
            }
        } catch (IOException e) {
            return 0;
        }
        return size;
    }
}
