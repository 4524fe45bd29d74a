package com.jallalor.cly.sdk.bean;

import java.io.Serializable;

/**
 * One battery voltage (V) and its time.
 */
public class Voltage implements Serializable {
    private String TIME;
    private float VOLTAGE;

    public String getTIME() {
        return TIME;
    }

    public float getVOLTAGE() {
        return VOLTAGE;
    }
}
