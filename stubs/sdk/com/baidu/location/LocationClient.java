// Stand-in for the Baidu location SDK (not served by any registry): it reads Android's last known
// position from the platform LocationManager and hands it to the registered listeners; with a scan
// span set (LocationClientOption, 1000 ms or more) it does so again every span until stopped.
// The position is in the coordinate type asked (LocationClientOption.setCoorType): "bd09ll",
// Baidu's (China's GCJ-02 offset, then Baidu's); none asked, Android's WGS-84.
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
    private String coorType;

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
        coorType = option.getCoorType();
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
        double[] at = {last.getLatitude(), last.getLongitude()};
        if ("bd09ll".equals(coorType)) {
            at = gcj02(at[0], at[1]);
            at = bd09(at[0], at[1]);
        }
        location.setLatitude(at[0]);
        location.setLongitude(at[1]);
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

    /** {latitude, longitude} in GCJ-02 of a WGS-84 position: China's offset, of the Krasovsky ellipsoid. */
    private static double[] gcj02(double lat, double lng) {
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + waves(x, y, 160.0, 320.0, 12.0, 30.0);
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + waves(x, x, 150.0, 300.0, 12.0, 30.0);
        double radLat = Math.toRadians(lat);
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / (a * (1 - ee) / (magic * sqrtMagic) * Math.PI);
        dLng = dLng * 180.0 / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    /** The periodic terms of the GCJ-02 offset: in x, then in v (y for latitude, x for longitude). */
    private static double waves(double x, double v, double c1, double c2, double p1, double p2) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(v * Math.PI) + 40.0 * Math.sin(v / 3.0 * Math.PI)) * 2.0 / 3.0
                + (c1 * Math.sin(v / p1 * Math.PI) + c2 * Math.sin(v / p2 * Math.PI)) * 2.0 / 3.0;
    }

    /** {latitude, longitude} in BD-09 of a GCJ-02 position. */
    private static double[] bd09(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(again);
    }

    public boolean isStarted() {
        return started;
    }
}
