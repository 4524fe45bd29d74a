package com.jallalor.cly4g.bean;

/**
 * A system of the car's model that a custom check can read.
 */
public class Cly4gCarSystemList {
    private String systemName;

    public String getSystemName() {
        return systemName;
    }
}
