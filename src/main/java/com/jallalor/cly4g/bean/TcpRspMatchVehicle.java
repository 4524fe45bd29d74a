/*
 * A vehicle model the device matched, as strings read from its reply: scope, engine type, engine
 * capacity, series and a reserve value, with getters only.
 */
package com.jallalor.cly4g.bean;

/**
 * A vehicle model the device matched.
 */
public class TcpRspMatchVehicle {
    private String scope;
    private String engType;
    private String reserveValue;
    private String engCapacity;
    private String series;

    public String getScope() {
        return scope;
    }

    public String getEngType() {
        return engType;
    }

    public String getReserveValue() {
        return reserveValue;
    }

    public String getEngCapacity() {
        return engCapacity;
    }

    public String getSeries() {
        return series;
    }
}
