package com.jallalor.mds.sdk.utils;

import android.os.Environment;
import android.os.StatFs;

public class ReadSystemMemoryUtils {
    /** The bytes free on the data partition. */
    public static long getDataDirectoryAvailableSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}
