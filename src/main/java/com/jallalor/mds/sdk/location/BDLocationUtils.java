/*
 * Keeps one LocationClient per application context. getInstance rebuilds the wrapper when that
 * context changes, startGetLocation swaps in the new listener before starting the client, and
 * stopGetLocation only stops the client.
 */
package com.jallalor.mds.sdk.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The device's position from the Baidu location SDK, in Baidu's coordinates (bd09ll): fixes every
 * second to one listener at a time until stopped.
 */
public class BDLocationUtils {
    private static BDLocationUtils instance;
    private final Context mContext;
    private final LocationClient mClient;
    private BDLocationListener mListener;

    private BDLocationUtils(Context context) {
        mContext = context.getApplicationContext();
        mClient = new LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(1000);
        option.setCoorType("bd09ll");
        mClient.setLocOption(option);
    }

    public static synchronized BDLocationUtils getInstance(Context context) {
        // Contexts are compared by identity, so any Activity of the same app reuses the instance
        // and its client.
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new BDLocationUtils(context);
        }
        return instance;
    }

    public synchronized void startGetLocation(BDLocationListener listener) {
        // Unregistering the previous listener keeps this class's registration to one, so a
        // replaced listener gets no more fixes.
        if (mListener != null) {
            mClient.unRegisterLocationListener(mListener);
        }
        mListener = listener;
        mClient.registerLocationListener(listener);
        mClient.start();
    }

    public synchronized void stopGetLocation() {
        // The listener stays registered and remembered until the next start unregisters it.
        mClient.stop();
    }
}
