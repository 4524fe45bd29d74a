package com.jallalor.mds.sdk.common.utils;

import android.os.Build;

/**
 * This device's identity: the hardware serial it registers with, and the serial number the
 * platform gave it then.
 */
public class DeviceUtils {
    public static String mDSDeviceSn = "";

    @SuppressWarnings("deprecation")
    public static String getDeviceId() {
        return Build.SERIAL;
    }

    /** The serial number the platform gave this device (its data is encrypted for it). */
    public static String getDeviceSnCode() {
        return mDSDeviceSn;
    }

    public static String getDefaultDeviceSnNoDefault() {
        return mDSDeviceSn;
    }
}
