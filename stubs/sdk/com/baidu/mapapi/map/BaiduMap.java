// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry); see TextureMapView.
package com.baidu.mapapi.map;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the traffic flag and map type are recorded; the surface never reads them, unlike Baidu's
 * map, which draws live traffic and switches map styles.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private final View view;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private boolean trafficEnabled;
    private int mapType = MAP_TYPE_NORMAL;

    BaiduMap(View view) {
        this.view = view;
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.change.apply(mapStatus);
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }
}
