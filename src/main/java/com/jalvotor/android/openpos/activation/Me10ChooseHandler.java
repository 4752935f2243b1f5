/*
 * Holds a reference to the ME10 window but does not override handleMessage, so messages sent to it
 * get Handler's default no-op handling.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;

class Me10ChooseHandler extends Handler {
	final ActiveDeviceMe10Window owner;
	Me10ChooseHandler(ActiveDeviceMe10Window activeDeviceMe10Window) {
		owner=activeDeviceMe10Window;
	}
}
