/*
 * Runs on the UI thread after a successful download: cancels and clears the window's shared
 * progress dialog, then starts installation.
 */
package com.jalvotor.android.openpos;

class ApkInstallRunnable implements Runnable {

	final MoreWindow moreWindow;

	ApkInstallRunnable(MoreWindow moreWindow) {
		this.moreWindow = moreWindow;
	}

	@Override
	public void run() {
		if (moreWindow.progressDialog != null) {
			moreWindow.progressDialog.cancel();
			moreWindow.progressDialog = null;
		}
		moreWindow.installApk();
	}
}
