package com.jallalor.mds.sdk.scan.bean;

/**
 * The running-time heartbeat: the time, the state (1 started, 0 running, 2 after heartbeats were missed) and how long they were missed, in ms.
 */
public class RunningTime {
    private long time;
    private int state;
    private long noUploadTime;

    public void setTime(long time) {
        this.time = time;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setNoUploadTime(long noUploadTime) {
        this.noUploadTime = noUploadTime;
    }
}
