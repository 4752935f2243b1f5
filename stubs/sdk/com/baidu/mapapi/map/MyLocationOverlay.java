/* Stand-in for the Baidu map SDK's "my location" layer. */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
    LocationData data;
    boolean compass;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public void enableCompass() {
        compass = true;
    }
}
