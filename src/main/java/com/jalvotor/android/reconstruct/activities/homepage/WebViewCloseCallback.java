/*
 * Receives beacon detections for the web view activity and takes no action on them.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.reconstruct.util.BeaconManager;

class WebViewCloseCallback implements BeaconManager.BeaconListener {

	@Override
	public void onBeaconDetected() {
		// 不做处理
	}
	
	final CommonWebViewActivity activity;

	WebViewCloseCallback(CommonWebViewActivity activity) {
		this.activity = activity;
	}
}
