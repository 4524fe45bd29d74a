package com.jallalor.mds.sdk.utils;

/**
 * The values the diagnosis programs' functions take as parameters: the VIN of the car scanned.
 */
public class FunctionParamValueUtils {
    private static String vin;

    public static String getVin() {
        return vin;
    }

    public static void setVin(String vin) {
        FunctionParamValueUtils.vin = vin;
    }
}
