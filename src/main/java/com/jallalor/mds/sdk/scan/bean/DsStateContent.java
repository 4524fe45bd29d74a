package com.jallalor.mds.sdk.scan.bean;

/**
 * What the scan station reports it is scanning: the VIN and the vehicle number.
 */
public class DsStateContent {
    private String vin;
    private String vehicleNum;

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }
}
