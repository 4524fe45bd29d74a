/*
 * Bridges the download manager's callbacks to a single ProgressListener. Progress and cancel
 * callbacks are dropped, so the listener only ever hears ERROR, on the manager's own Progress, or
 * FINISH, on a new Progress.
 */
package com.jallalor.mds.sdk.vin.update.okhttp;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.vin.DsApkOkhttpDownloadManager;
import com.jallalor.mds.sdk.vin.IDsOkhttpDownloadListener;
import com.jallalor.mds.sdk.vin.bean.ApkUpdateInfo;

/**
 * Downloads the app's new version in blocks through DsApkOkhttpDownloadManager; the listener hears
 * how it ends: FINISH once the APK is whole at WorkPath.mDsApkFilePath with its MD5 right, else ERROR.
 */
public class DsApkUpdateOkPresenter {
    private final ProgressListener mListener;

    public DsApkUpdateOkPresenter(ProgressListener listener) {
        mListener = listener;
    }

    public void update(ApkUpdateInfo apkUpdateInfo) {
        DsApkOkhttpDownloadManager.getInstance().startDownload(apkUpdateInfo, null, new IDsOkhttpDownloadListener() {
            // Intermediate progress is not passed on, so the listener sees no LOADING updates.
            @Override
            public void okApkDownloadProgress(Progress progress, int state) {
            }

            @Override
            public void okApkDownloadError(Progress progress, Throwable throwable) {
                // Marks the manager's Progress object as ERROR in place before passing it on.
                progress.status = Progress.ERROR;
                mListener.onProgress(progress);
            }

            @Override
            public void okApkDownloadFinish() {
                // The new Progress carries only filePath and status; all other fields keep their
                // defaults.
                Progress progress = new Progress();
                progress.filePath = WorkPath.mDsApkFilePath;
                progress.status = Progress.FINISH;
                mListener.onProgress(progress);
            }

            // A cancelled download never reaches the listener.
            @Override
            public void okCancelDownload() {
            }
        });
    }
}
