/*
 * Background thread that calls getBindDevice on the container's device only while its userLogined
 * flag is true.
 */
package com.jalvotor.android.openpos;

class BindDeviceThread extends Thread {
	final MainWindowContainer owner;
	BindDeviceThread(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void run() {
		if(owner.device.userLogined) {
			owner.device.getBindDevice();
		}
	}
}
