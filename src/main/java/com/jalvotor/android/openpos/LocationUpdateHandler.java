/*
 * Refreshes the shared longitude and latitude in Device from the location manager whenever any
 * message arrives; CitySelectHandler reads these values when it builds the movie URL.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.phone.LeshuaLocationManager;
import com.ixdevo.android.leshua.Device;

class LocationUpdateHandler extends Handler {
    final WebViewMovie owner;

    LocationUpdateHandler(WebViewMovie p0) {
        owner = p0;
    }

    @Override
    public void handleMessage(Message msg) {
        Device.currentLongitude = LeshuaLocationManager.getX(owner.mainWindowContainer);
        Device.currentLatitude = LeshuaLocationManager.getY(owner.mainWindowContainer);
    }
}
