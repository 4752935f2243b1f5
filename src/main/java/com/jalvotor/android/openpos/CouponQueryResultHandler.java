/*
 * Receives a ResultModel in msg.obj. It first dismisses both the container's loading view and the
 * shared progress dialog, then passes only coupon-class query results on to the web view.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.phone.ResultModel;

class CouponQueryResultHandler extends Handler {

	final MoreWebView webView;

	CouponQueryResultHandler(MoreWebView webView) {
		this.webView = webView;
	}

	@Override
	public void handleMessage(Message msg) {
		webView.mainWindowContainer.dismissLoading();
		CommonUtils.dismissProgressDialog();
		ResultModel result = (ResultModel) msg.obj;
		if (result != null) {
			result.getMethod();
			// A null result, or one from any other method, is dropped after the dialogs are gone.
			if (result.isMethod("queryLeshuaMachCouponClasses")) {
				webView.handleCouponClassResult(result);
			}
		}
	}
}
