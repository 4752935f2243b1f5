package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.reconstruct.util.BeaconHelper;

class WebViewCloseCallback implements BeaconHelper.BeaconListener {

	@Override
	public void onFinish() {
		// 不做处理
	}
	
	final CommonWebViewActivity activity;

	WebViewCloseCallback(CommonWebViewActivity activity) {
		this.activity = activity;
	}
}
