/*
 * Receives a created report with whether it must be paid for, or a failure message.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.scan.bean.ReportInfo;

public interface IDsReportCreateCallback {
    void reportCreateSuccess(boolean needPay, ReportInfo reportInfo);

    void reportCreateFailed(String msg);
}
