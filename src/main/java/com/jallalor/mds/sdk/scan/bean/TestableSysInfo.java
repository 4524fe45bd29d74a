package com.jallalor.mds.sdk.scan.bean;

import java.util.List;

/**
 * The systems of a VIN's car that can be tested, with its country, brand and model number, the
 * scan's type and the systems' code.
 */
public class TestableSysInfo {
    private String country;
    private String brand;
    private String vehicleNumber;
    private int scanType;
    private String systemCode;
    private List<TestableSystem> systems;

    public String getCountry() {
        return country;
    }

    public String getBrand() {
        return brand;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public int getScanType() {
        return scanType;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public List<TestableSystem> getSystems() {
        return systems;
    }
}
