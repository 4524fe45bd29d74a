package com.jallalor.mds.sdk.vin;

import com.jallalor.mds.sdk.okhttp.model.Progress;

public interface IDsOkhttpDownloadListener {
    /** state: 2 downloading, 6 all blocks done (merging), 8 network error. */
    void okApkDownloadProgress(Progress progress, int state);

    void okApkDownloadError(Progress progress, Throwable throwable);

    void okApkDownloadFinish();

    void okCancelDownload();
}
