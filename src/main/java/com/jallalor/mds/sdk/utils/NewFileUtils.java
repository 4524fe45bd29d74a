package com.jallalor.mds.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class NewFileUtils {
    /** The folder of this name in the app's external storage (of that type; "" for the root), made if missing. */
    public static File getExternalStorageDir(Context context, String type, String name) {
        File dir = new File(context.getExternalFilesDir(TextUtils.isEmpty(type) ? null : type), name);
        dir.mkdirs();
        return dir;
    }
}
