// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry); see TextureMapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(old -> new MapStatus.Builder(status).zoom(old.zoom).build());
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(old -> new MapStatus.Builder(old).target(target).build());
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(old -> new MapStatus.Builder(old).zoom(zoom).build());
    }
}
