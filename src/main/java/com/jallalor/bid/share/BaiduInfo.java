package com.jallalor.bid.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * Map helpers: the centres the maps start from, kept by key (1: the car), and the zoom.
 */
public class BaiduInfo {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("baidu_info", Context.MODE_PRIVATE);
    }

    public static void setStartCenter(Context context, int key, LatLng latLng) {
        prefs(context).edit().putString("center" + key, latLng.latitude + "," + latLng.longitude).apply();
    }

    /** Centres the map on the point kept under the key, if there is one. */
    public static void getStartCenter(BaiduMap map, Context context, int key) {
        String center = prefs(context).getString("center" + key, null);
        if (center != null) {
            String[] parts = center.split(",");
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]))));
        }
    }

    public static void setPercent(BaiduMap map, float zoom) {
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }
}
