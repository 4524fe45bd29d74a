package com.jallalor.cly4g.bean;

/**
 * One option the device offers.
 */
public class OptionsBean {
    private String value;

    public String getValue() {
        return value;
    }
}
