package com.jallalor.mds.sdk.scan.bean;

/**
 * The content of a REGULARREPORT strategy: the auto-upgrade check's interval in seconds.
 */
public class RegularReport {
    private int time;

    public int getTime() {
        return time;
    }
}
