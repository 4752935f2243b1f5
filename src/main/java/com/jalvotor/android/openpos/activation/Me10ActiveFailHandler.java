/*
 * Handles any message from the ME10 activation-failure dialog by releasing the reader and then
 * leaving the tab.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

class Me10ActiveFailHandler extends Handler {
	final ActiveDeviceMe10Window owner;
	Me10ActiveFailHandler(ActiveDeviceMe10Window activeDeviceMe10Window) {
		owner=activeDeviceMe10Window;
	}
	@Override
	public void handleMessage(Message msg) {
		// The reader is released before goBackTab, so the read thread is not left running after
		// the window is gone.
		owner.releaseReader();
		owner.mainWindowContainer.goBackTab();
	}
}
