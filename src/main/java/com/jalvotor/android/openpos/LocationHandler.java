/*
 * On any message, dismisses the container's loading dialog. It then copies the location manager's
 * X and Y values into the static Device fields currentLongitude and currentLatitude.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.phone.LeshuaLocationManager;
import com.ixdevo.android.leshua.Device;

class LocationHandler extends Handler {
	final MainWindowContainer owner;
	LocationHandler(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void handleMessage(Message msg) {
		owner.dismissLoading();
		Device.currentLongitude = LeshuaLocationManager
				.getX(owner);
		Device.currentLatitude = LeshuaLocationManager
				.getY(owner);
	}
}
