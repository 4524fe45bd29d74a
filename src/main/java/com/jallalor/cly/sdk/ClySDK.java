package com.jallalor.cly.sdk;

/**
 * The session of the car-device SDK: the signed-in user and the bound device.
 */
public class ClySDK {
    private static final ClySDK INSTANCE = new ClySDK();
    private String user;
    private String sn;
    private String vehicleName;
    private String vehicleNum;

    public static ClySDK getInstance() {
        return INSTANCE;
    }

    public String getUser() {
        return user;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /** The model of the car the bound device is in. */
    public void setCarModel(String vehicleName, String vehicleNum) {
        this.vehicleName = vehicleName;
        this.vehicleNum = vehicleNum;
    }

    public void logout() {
        user = null;
        sn = null;
    }
}
