package com.jallalor.cly.sdk;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.base.JBTApplication;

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

    /** The signed-in user (the one the app saved at sign-in, when none was set here). */
    public String getUser() {
        return user != null ? user : SharedFileUtils.getInstance(JBTApplication.getAppContext()).getUserName();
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
