/*
 * Extracts every entry of a zip stream into a directory tree, from either a named app asset or any
 * stream. The asset overload opens the asset, passes it on and closes it whether extraction ends
 * or throws. Directory entries are created as folders. File entries are written through one shared
 * 8 KB buffer, and files that already exist are skipped unless overwrite is true.
 */
package com.jallalor.cbb.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipAssets {
    /** Unpacks a zip of the app's assets into the folder; files already there are kept unless overwrite. */
    public static void unZip(Context context, String assetName, String outputDir, boolean overwrite) throws IOException {
        try (InputStream in = context.getAssets().open(assetName)) {
            unZip(in, outputDir, overwrite);
        }
    }

    public static void unZip(InputStream zip, String outputDir, boolean overwrite) throws IOException {
        File root = new File(outputDir);
        ZipInputStream in = new ZipInputStream(zip);
        byte[] buffer = new byte[8192];
        for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
            File file = new File(root, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            if (file.exists() && !overwrite) {
                continue;
            }
            // Parent folders are created first because a zip may list a file before its directory
            // entry, or with no directory entry at all.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // read returns -1 at the end of the current entry, not the whole zip, so this loop
                // copies exactly one entry.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
