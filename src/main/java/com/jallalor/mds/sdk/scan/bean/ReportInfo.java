package com.jallalor.mds.sdk.scan.bean;

/**
 * A report the platform made of an upload: its number, whether it is to be paid for, and the
 * ticket it was asked after by.
 */
public class ReportInfo {
    private String sn;
    private boolean needPay;
    private String ticket;

    public String getSn() {
        return sn;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
