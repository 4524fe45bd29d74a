package com.jallalor.mds.sdk.scan.bean;

/**
 * A heartbeat's setting: its data type (0 GPS, 1 detection state, 2 running time, 4 app version, 5 the diagnosis state's switch), interval in seconds, application (2: report now too) and state (0 off).
 */
public class HeartBeat {
    private int dataType;
    private int timeInterval;
    private int application;
    private int state;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getApplication() {
        return application;
    }

    public void setApplication(int application) {
        this.application = application;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
