/* Stand-in for the Baidu map SDK's popup layer. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
    Bitmap popup;
    GeoPoint point;

    public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
        this.popup = bitmap;
        this.point = point;
    }
}
