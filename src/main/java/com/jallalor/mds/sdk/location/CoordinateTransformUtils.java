/*
 * Converts BD09 positions to WGS84 in two steps: it undoes Baidu's polar shift to reach GCJ02,
 * then subtracts the GCJ02 offset. transformLat and transformLng compute that offset as functions
 * of the distance from 105°E, 35°N, and results come back as {longitude, latitude}.
 */
package com.jallalor.mds.sdk.location;

/**
 * Conversions between Baidu's coordinates (BD09), China's GCJ02 and GPS's WGS84.
 */
public class CoordinateTransformUtils {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** {longitude, latitude} in WGS84 of a BD09 position. */
    public static double[] bd09towgs84(double lng, double lat) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        // z and theta are the polar radius and angle about the shifted origin, with the small sine
        // and cosine terms of X_PI taken back out before converting to Cartesian.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return gcj02towgs84(z * Math.cos(theta), z * Math.sin(theta));
    }

    /** {longitude, latitude} in WGS84 of a GCJ02 position. */
    public static double[] gcj02towgs84(double lng, double lat) {
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        // The offset is evaluated at the given GCJ02 point rather than at the WGS84 point being
        // sought, and it is subtracted once.
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Scales the offsets into degrees by the meridian and parallel radii of curvature at this
        // latitude, which are derived from A and EE.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lng - dLng, lat - dLat};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
