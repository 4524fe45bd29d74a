// Stand-in for the Baidu location SDK (not served by any registry): it reads Android's last known
// position from the platform LocationManager and hands it to the registered listeners; with a scan
// span set (LocationClientOption, 1000 ms or more) it does so again every span until stopped.
// The city and its code are those of the nearest city in a small table of cities.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** Cities: name, code, latitude, longitude. */
    private static final Object[][] CITIES = {
            {"北京市", "110100", 39.90, 116.41}, {"上海市", "310100", 31.23, 121.47},
            {"广州市", "440100", 23.13, 113.26}, {"深圳市", "440300", 22.54, 114.06},
            {"杭州市", "330100", 30.27, 120.16}, {"成都市", "510100", 30.57, 104.07},
            {"武汉市", "420100", 30.59, 114.31}, {"西安市", "610100", 34.34, 108.94},
    };
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable again = this::locate;
    private boolean started;
    private int scanSpan;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        scanSpan = option.getScanSpan();
    }

    public void start() {
        started = true;
        handler.removeCallbacks(again);
        locate();
    }

    @SuppressLint("MissingPermission")
    private void locate() {
        if (!started) {
            return;
        }
        if (scanSpan >= 1000) {
            handler.postDelayed(again, scanSpan);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
        } catch (SecurityException ignored) {
        }
        if (last == null) {
            return;
        }
        BDLocation location = new BDLocation();
        location.setLatitude(last.getLatitude());
        location.setLongitude(last.getLongitude());
        Object[] nearest = CITIES[0];
        for (Object[] city : CITIES) {
            if (distance(city, last) < distance(nearest, last)) {
                nearest = city;
            }
        }
        location.setCity((String) nearest[0]);
        location.setCityCode((String) nearest[1]);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private static double distance(Object[] city, Location at) {
        float[] metres = new float[1];
        Location.distanceBetween((Double) city[2], (Double) city[3], at.getLatitude(), at.getLongitude(), metres);
        return metres[0];
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(again);
    }

    public boolean isStarted() {
        return started;
    }
}
