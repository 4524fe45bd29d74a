/*
 * Tries three sources in turn: the saved setting, then the adapter's public getAddress, then the
 * getAddress of the adapter's mService field through reflection. Any non-empty result is saved, so
 * later calls stop at the first step.
 */
package com.jallalor.mds.sdk.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * This device's own Bluetooth address, read once from the adapter (through its hidden service where
 * the public call hides it) and kept in the settings.
 */
public class BluetoothAddUtil {
    /**
     * The value compared with getAddress's result; a match sends the lookup on to reflection, as
     * null does.
     */
    private static final String HIDDEN_ADDRESS = "02:00:00:00:00:00";

    public static String getBtAddressViaReflection(Context context, SharedFileUtils sharedFileUtils) {
        String address = sharedFileUtils.getBluetoothAddress();
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return "";
        }
        address = adapter.getAddress();
        // The reflective path runs only when the public call gives null or HIDDEN_ADDRESS.
        if (address == null || HIDDEN_ADDRESS.equals(address)) {
            try {
                java.lang.reflect.Field field = BluetoothAdapter.class.getDeclaredField("mService");
                field.setAccessible(true);
                Object service = field.get(adapter);
                Method getAddress = service.getClass().getMethod("getAddress");
                address = (String) getAddress.invoke(service);
            } catch (ReflectiveOperationException | RuntimeException e) {
                address = "";
            }
        }
        if (!TextUtils.isEmpty(address)) {
            sharedFileUtils.saveBluetoothAddress(address);
        }
        return address == null ? "" : address;
    }
}
