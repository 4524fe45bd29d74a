package com.jallalor.mds.sdk.vin.update.okhttp;

import android.content.Context;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.vin.db.DsDownloadResourceDB;

import okhttp3.HttpUrl;

/**
 * Downloads a diagnosis resource from the client server into the resource folder; once it is
 * there, it is recorded in DsDownloadResourceDB for the upgrade to install.
 */
public class ResourceUpdatePresenter {
    private final Context mContext;
    private ProgressListener mListener;

    public ResourceUpdatePresenter(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Also tells the listener how the download ends. */
    public ResourceUpdatePresenter setListener(ProgressListener listener) {
        mListener = listener;
        return this;
    }

    /** manual: asked for by the user (else an automatic update). */
    public void updateResource(VehicleData vehicleData, String serverUrl, String appID, boolean manual) {
        String url = HttpUrl.get(serverUrl).newBuilder().addPathSegment("download")
                .addQueryParameter("appId", appID)
                .addQueryParameter("softName", vehicleData.getSoftName())
                .addQueryParameter("version", vehicleData.getVersion()).build().toString();
        new DownloadTask.Builder().setUrl(url)
                .setTag(vehicleData.getSoftName())
                .setSavePath(WorkPath.mDsResourceDir)
                .setFileName(vehicleData.getSoftName() + "_" + vehicleData.getVersion() + ScanConfig.ZIP_FILE_SUFFIX)
                .setProgressListener(progress -> {
                    if (progress.status == Progress.FINISH) {
                        progress.fileVersion = vehicleData.getVersion();
                        progress.totalSize = vehicleData.getFilesize();
                        DsDownloadResourceDB.saveDsDownloadProgress(progress);
                    }
                    if (mListener != null && progress.status != Progress.LOADING) {
                        mListener.onProgress(progress);
                    }
                })
                .build().start();
    }
}
