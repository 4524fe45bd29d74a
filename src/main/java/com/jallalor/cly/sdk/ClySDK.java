package com.jallalor.cly.sdk;

/**
 * The session of the car-device SDK: the signed-in user and the bound device.
 */
public class ClySDK {
    private static final ClySDK INSTANCE = new ClySDK();
    private String user;
    private String sn;

    public static ClySDK getInstance() {
        return INSTANCE;
    }

    public String getUser() {
        return user;
    }

    public void logout() {
        user = null;
        sn = null;
    }
}
