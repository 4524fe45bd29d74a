package com.jallalor.mds.sdk.scan.bean;

import java.util.List;

/**
 * An upgrade strategy: its type (0–4), time of day (HH:mm), weekdays (1 Monday … 7 Sunday) and state (1 on).
 */
public class UpgradeTimer {
    private int type;
    private String time;
    private List<Integer> frequency;
    private int state;

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public List<Integer> getFrequency() {
        return frequency;
    }

    public int getState() {
        return state;
    }
}
