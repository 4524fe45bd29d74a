/*
 * Holds one trip's statistics as read from the 4G platform's JSON, with getters only, so the JSON
 * reader fills every field. Cly4GRouteRecordActivity shows the begin and end times, the mileage
 * and the fuel per 100 km of each trip.
 */
package com.jallalor.cly4g.bean;

/**
 * A trip's statistics.
 */
public class TravelCycleStatistics {
    private double speedUp;
    private double speedDown;
    private double maxRpm;
    private int maxSpeed;
    private long idlingTime;
    private double fuelConsume;
    /**
     * Fuel per 100 km, which the route record scales to two decimals for display.
     */
    private double fuelConsume100;
    private double fuelCost;
    private double avgSpeed;
    private double mileage;
    /**
     * The begin and end times are kept as strings and shown as received.
     */
    private String beginTime;
    private String endTime;

    public double getSpeedUp() {
        return speedUp;
    }

    public double getSpeedDown() {
        return speedDown;
    }

    public double getMaxRpm() {
        return maxRpm;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public long getIdlingTime() {
        return idlingTime;
    }

    public double getFuelConsume() {
        return fuelConsume;
    }

    public double getFuelCost() {
        return fuelCost;
    }

    public double getFuelConsume100() {
        return fuelConsume100;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public double getMileage() {
        return mileage;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
