/*
 * Click handler that stores its coupon type on the shared device and starts command 123, whose
 * result goes to the container's task handler.
 */
package com.jalvotor.android.openpos;

import android.view.View;

class CouponClickListener implements View.OnClickListener {
	final MoreWebView webView;
	final String couponType;

	CouponClickListener(MoreWebView webView, String couponType) {
		this.webView = webView;
		this.couponType = couponType;
	}

	@Override
	public void onClick(View view) {
		// Integer.valueOf throws NumberFormatException if couponType is not a decimal integer.
		webView.device.nCouponType = Integer.valueOf(couponType);
		new CommandTask(webView.device, webView.mainWindowContainer.taskHandler, 123).start();
	}
}
