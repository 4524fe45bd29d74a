/*
 * Checks connectivity in two ways. One asks Android's ConnectivityManager about the active network
 * and tells Wi-Fi apart from other types. The other scans Java's network interfaces and needs no
 * Context.
 */
package com.jallalor.mds.sdk.okhttp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetWorkUtils {
    /** 0: no network; 1: Wi-Fi; 2: another network (mobile data). */
    public static int isNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as no network (0).
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** Whether a network interface other than loopback is up. */
    public static boolean isNetworkAvailable() {
        try {
            // Only the interface's up state is checked, not reachability, so a Wi-Fi adapter that
            // is up but has no internet still counts.
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (network.isUp() && !network.isLoopback()) {
                    return true;
                }
            }
        } catch (SocketException e) {
            // If the interfaces cannot be listed, the device is treated as offline.
            return false;
        }
        return false;
    }
}
