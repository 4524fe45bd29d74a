/*
 * Callback that receives a download's Progress object.
 */
package com.jallalor.mds.sdk.okhttp.download;

import com.jallalor.mds.sdk.okhttp.model.Progress;

public interface ProgressListener {
    void onProgress(Progress progress);
}
