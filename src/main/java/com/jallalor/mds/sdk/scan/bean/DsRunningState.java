package com.jallalor.mds.sdk.scan.bean;

/**
 * The diagnosis-state heartbeat: the state, the time, the check numbers (the state mask) and a content text.
 */
public class DsRunningState {
    private int state;
    private long time;
    private String checkNum;
    private String content;

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setCheckNum(String checkNum) {
        this.checkNum = checkNum;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
