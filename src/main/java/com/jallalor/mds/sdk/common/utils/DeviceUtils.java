package com.jallalor.mds.sdk.common.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.WorkPath;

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

    /**
     * The serial number the platform gave this device (its data is encrypted for it); after a
     * restart, the one saved when it was given.
     */
    public static String getDeviceSnCode() {
        Context context = WorkPath.getContext();
        return TextUtils.isEmpty(mDSDeviceSn) && context != null ? new SharedFileUtils(context).getScanDeviceSn() : mDSDeviceSn;
    }

    public static String getDefaultDeviceSnNoDefault() {
        return getDeviceSnCode();
    }
}
