package com.jallalor.cly.sdk.bean;

import java.util.List;

/**
 * The battery voltages of the bound device over a range of days.
 */
public class Battery extends BaseBean {
    private List<Voltage> VOLTAGEDATA;
    private String startTime;
    private String endTime;

    public List<Voltage> getVOLTAGEDATA() {
        return VOLTAGEDATA;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
