/*
 * Reads the display's size, turns dp into pixels, and moves a GPS point to where the Baidu map
 * places it. jiupian feeds the point's distance from 105°E, 35°N into the two private offset
 * polynomials and turns their result from metres into degrees with the ellipsoid constants. It
 * then applies Baidu's rotation and shift to that point. Every method is static, reads the
 * context's DisplayMetrics or its arguments on each call, and keeps no state.
 */
package com.jallalor.bid.share;

import android.app.Activity;
import android.content.Context;

import com.baidu.mapapi.model.LatLng;

/**
 * Screen sizes, dp to px, and the GPS (WGS-84) to Baidu (BD-09) coordinate correction.
 */
public class DateNow {
    /**
     * Semi-major axis, in metres, of the ellipsoid that the correction uses.
     */
    private static final double A = 6378245.0;
    /**
     * Eccentricity squared of that ellipsoid, used to find the two radii of curvature in jiupian.
     */
    private static final double EE = 0.00669342162296594323;

    /**
     * Not rounded: 10 dp at density 2.75 gives 27.5.
     */
    public static float dip2px(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int px(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int py(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** A GPS point as the Baidu map places it: WGS-84 to GCJ-02, then GCJ-02 to BD-09. */
    public static LatLng jiupian(LatLng gps) {
        // The polynomials take the point relative to 105°E, 35°N, and their results are offsets in
        // metres.
        double dLat = offsetLat(gps.longitude - 105.0, gps.latitude - 35.0);
        double dLng = offsetLng(gps.longitude - 105.0, gps.latitude - 35.0);
        double radLat = Math.toRadians(gps.latitude);
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Metres to degrees of latitude through the meridian radius of curvature,
        // A(1−EE)/magic^1.5.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // Metres to degrees of longitude through the radius of the parallel, A/√magic·cos(lat).
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        // x and y are the corrected point, longitude and latitude in degrees, before Baidu's own
        // step.
        double x = gps.longitude + dLng;
        double y = gps.latitude + dLat;
        // Baidu's step treats the point as polar radius z and angle theta, nudges both slightly,
        // then shifts the result by 0.006 in latitude and 0.0065 in longitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    private static double offsetLat(double x, double y) {
        double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return r;
    }

    private static double offsetLng(double x, double y) {
        double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return r;
    }
}
