package com.jallalor.mds.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.scan.bean.QrCodeInfo;
import com.jallalor.mds.sdk.scan.config.InitScanPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class FileUtil {
    /** A byte count for people: "512B", "1.50KB", "2.25MB", "1.00GB". */
    public static String formatFileSize(long size) {
        String[] units = {"KB", "MB", "GB"};
        if (size < 1024) {
            return size + "B";
        }
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /** Saves the QR codes of the scan pages: the images of those of type "url" go to disk. */
    public static void saveQrCodeInfo(Context context, SharedFileUtils sharedFileUtils, ArrayList<QrCodeInfo> qrCodes,
                                      InitScanPresenter.QrCodesCallback callback) {
        new InitScanPresenter(context, sharedFileUtils, null).saveQrCodeInfo(qrCodes, callback);
    }

    /** Writes the bitmap to dir/fileName; false when it can't be written. */
    public static boolean saveScreenShot(String dir, String fileName, Bitmap bitmap, Bitmap.CompressFormat format) {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean reNameFile(String dir, String oldName, String newName) {
        return new File(dir, oldName).renameTo(new File(dir, newName));
    }
}
