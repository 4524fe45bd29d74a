package com.jallalor.cly.sdk.bean.vehicle;

/**
 * A vehicle brand: its name and number; initial is "YES" on the one chosen.
 */
public class ChildResponse {
    private String name;
    private String number;
    private String initial;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
