package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * The platform's reply to a ticket's query: the report's status ("preparing", "ready"), whether it
 * is to be paid for and, once ready, the report.
 */
public class RspQueryReportInfo extends BaseRsp {
    private String status;
    private boolean needPay;
    private ReportInfo data;

    public String getStatus() {
        return status;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public ReportInfo getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RspQueryReportInfo{result=" + getResult() + ", status=" + status + ", needPay=" + needPay + "}";
    }
}
