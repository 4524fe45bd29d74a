package com.jallalor.mds.sdk.vin.network.interceptor;

/**
 * Parameters common to the 4G device requests: the car sequence of the saved (default) vehicle,
 * empty while none is saved.
 */
public class Cly4GCommonParam {
    public static String mCarSequence = "";
}
