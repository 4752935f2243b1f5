/* Stand-in for the Baidu map SDK's map controller: keeps the zoom level and centre. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    float zoom;
    boolean clickable;
    GeoPoint center;

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void enableClick(boolean enable) {
        clickable = enable;
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }
}
