package com.jallalor.mds.sdk.scan.bean;

/**
 * An item of the vehicle's own information (mileage, ...) as a system reports it; the lower the
 * level, the more the system is trusted for it.
 */
public class VehicleInfoItem {
    private String name;
    private String value;
    private String level;

    public VehicleInfoItem(String name, String value, String level) {
        this.name = name;
        this.value = value;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getLevel() {
        return level;
    }
}
