/*
 * A read-only shop record of thirteen string fields, each with a getter and none with a setter;
 * numeric-looking values such as distance and the levels are strings, so callers parse them before
 * comparing or computing.
 */
package com.jallalor.cly.sdk.bean.service;

/**
 * A gold shop.
 */
public class GoldShopsModel {
    private String id;
    private String category;
    /**
     * Latitude comes first, so splitting on the comma gives latitude at index 0 and longitude at
     * index 1.
     */
    private String gps; // "lat,lon"
    private String abbreviation;
    private String fans_age;
    private String level;
    private String shop_level;
    private String evaluate_level;
    private String address;
    private String distance; // in km
    /**
     * Splitting on commas yields the service list; an empty string splits into one empty entry.
     */
    private String scope; // the services, comma separated
    private String header_image;
    /**
     * Opening and closing times share one string; e.g. 08:30-18:00 splits on the dash into 08:30
     * and 18:00.
     */
    private String shop_hours; // "HH:mm-HH:mm"

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getGps() {
        return gps;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getFans_age() {
        return fans_age;
    }

    public String getLevel() {
        return level;
    }

    public String getShop_level() {
        return shop_level;
    }

    public String getEvaluate_level() {
        return evaluate_level;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getScope() {
        return scope;
    }

    public String getHeader_image() {
        return header_image;
    }

    public String getShop_hours() {
        return shop_hours;
    }
}
