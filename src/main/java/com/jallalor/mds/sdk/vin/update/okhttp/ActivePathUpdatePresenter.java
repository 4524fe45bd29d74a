/*
 * update() starts a download whose progress listener, on FINISH, hands the file to install() on a
 * new background thread. install() unpacks the zip only when its MD5 matches the expected one, and
 * deletes it in every case.
 */
package com.jallalor.mds.sdk.vin.update.okhttp;

import com.jallalor.cbb.utils.UnzipAssets;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.vin.MD5Utils;
import com.jallalor.mds.sdk.vin.bean.DiagnosePathInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;

/**
 * Updates the VCI path library: downloads its package and, when its MD5 is right, unpacks it into
 * the path database folder.
 */
public class ActivePathUpdatePresenter {

    public void update(DiagnosePathInfo info) {
        // The file name is the MD5 hex of the URL, so the same URL always maps to the same zip in
        // the download folder. The tag is the URL as well.
        String name = MD5Utils.getMd5Hex(info.getUrl().getBytes()) + ".zip";
        new DownloadTask.Builder().setUrl(info.getUrl())
                .setTag(info.getUrl())
                .setSavePath(WorkPath.mScanDownloadPath)
                .setFileName(name)
                .setProgressListener(progress -> {
                    if (progress.status == Progress.FINISH) {
                        // Checking and unpacking run off the listener's thread, and each finished
                        // download gets its own new executor.
                        Executors.newSingleThreadExecutor().execute(() -> install(progress.filePath, info.getMd5()));
                    }
                })
                .build().start();
    }

    private void install(String zipPath, String md5) {
        File zip = new File(zipPath);
        // A null expected MD5 counts as a mismatch, so nothing is installed.
        if (md5 != null && md5.equalsIgnoreCase(MD5Utils.getMd5Hex(zip))) {
            try (InputStream in = new FileInputStream(zip)) {
                UnzipAssets.unZip(in, WorkPath.mDsPathDbDir, true);
            } catch (IOException e) {
                LogUtil.e("unzip " + zipPath + ": " + e);
            }
        } else {
            LogUtil.e("MD5 of " + zipPath + " is wrong");
        }
        // The zip is removed after success, an unzip error and a mismatch alike, so a failed
        // package must be downloaded again.
        zip.delete();
    }
}
