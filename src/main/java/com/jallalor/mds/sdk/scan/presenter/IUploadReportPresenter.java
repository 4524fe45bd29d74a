/*
 * Uploads a report, given as a scan result or as a string.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.scan.bean.ScanResult;

public interface IUploadReportPresenter {
    void uploadReport(ScanResult result);

    void uploadReport(String reportData);
}
