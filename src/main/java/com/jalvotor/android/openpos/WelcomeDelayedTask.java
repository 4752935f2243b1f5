/*
 * Runnable that exits the app through CommonUtils.exitApp, passing the welcome screen itself as
 * the activity along with its device and deviceIndex.
 */
package com.jalvotor.android.openpos;

class WelcomeDelayedTask implements Runnable {
	final Welcome welcome;
	
	WelcomeDelayedTask(Welcome welcome) {
		this.welcome = welcome;
	}
	
	@Override
    public void run() {
        CommonUtils.exitApp(welcome,welcome.device,welcome.deviceIndex);
    }
}
