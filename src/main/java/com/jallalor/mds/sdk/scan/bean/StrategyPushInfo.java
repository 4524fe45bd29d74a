package com.jallalor.mds.sdk.scan.bean;

/**
 * A config strategy: its type (REGULARREPORT, REMIND), state (0 reset) and content (JSON text).
 */
public class StrategyPushInfo {
    private String type;
    private int state;
    private String content;
    private String application;

    public String getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getContent() {
        return content;
    }

    public String getApplication() {
        return application;
    }
}
