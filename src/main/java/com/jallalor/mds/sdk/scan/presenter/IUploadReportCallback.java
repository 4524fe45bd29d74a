/*
 * Hears a report upload's start, its failure with message and type, and its result.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.vin.bean.RspDiagnoseUploadQuery;

public interface IUploadReportCallback {
    void startReportUpload();

    void uploadReportError(String errorMsg, int errorType);

    void uploadReportFinish(RspDiagnoseUploadQuery uploadResult);
}
