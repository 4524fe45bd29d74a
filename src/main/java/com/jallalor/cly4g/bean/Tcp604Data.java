package com.jallalor.cly4g.bean;

/**
 * The device's message 604: its progress ("current/max", or null) and what it does.
 */
public class Tcp604Data {
    private String percent;
    private String description;

    public String getPercent() {
        return percent;
    }

    public String getDescription() {
        return description;
    }
}
