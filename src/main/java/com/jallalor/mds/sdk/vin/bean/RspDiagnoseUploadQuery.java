package com.jallalor.mds.sdk.vin.bean;

import com.jallalor.mds.sdk.scan.bean.ReportInfo;

/**
 * The platform's reply to a ticket's query: the report's status ("preparing", "ready") and, once
 * ready, the report.
 */
public class RspDiagnoseUploadQuery extends BaseRsp {
    private String status;
    private ReportInfo data;

    public String getStatus() {
        return status;
    }

    public ReportInfo getData() {
        return data;
    }
}
