// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry); see TextureMapView.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus status);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
