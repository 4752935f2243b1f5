/*
 * Applies UI changes for a WebViewYjhd window, keyed by message code, on the looper of the thread
 * that created the handler. Codes 1 and 2 show the button with a records or cart label, 3 and 4
 * hide it, and 5 opens the common web-view activity with a URL built from the user name. Code 6
 * refreshes the cart count without changing the button's visibility.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvotor.android.openpos.commonActivity.WebViewCommonActivity;

class YjhdMessageHandler extends Handler {
	final WebViewYjhd yjhdWindow;
	YjhdMessageHandler(WebViewYjhd window) {
		this.yjhdWindow = window;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			yjhdWindow.buttonRecordsAndGoodsCar.setText("购买记录"); 
			yjhdWindow.buttonRecordsAndGoodsCar.setVisibility(View.VISIBLE);
			break;
		case 2:
			yjhdWindow.buttonRecordsAndGoodsCar.setText("购物车("+yjhdWindow.mGoodsCount+")");
			yjhdWindow.buttonRecordsAndGoodsCar.setVisibility(View.VISIBLE);
			break;
		case 3:
			yjhdWindow.buttonRecordsAndGoodsCar.setVisibility(View.GONE);
			break;
		case 4:
			yjhdWindow.buttonRecordsAndGoodsCar.setVisibility(View.GONE);
			break;
		case 5:
			// The URL and title go on device before the activity starts; the activity is started
			// with request code 5.
			yjhdWindow.device.moreViewUrl = AppConfig.SERVER_URL + "/wap/act_yajinhuodong.html?u="+yjhdWindow.device.userName;
			yjhdWindow.device.moreViewTitle = "免费送乐刷";
			yjhdWindow.mainWindowContainer.startActivityWithCode(WebViewCommonActivity.class, 5);
			break;
		case 6:
			yjhdWindow.buttonRecordsAndGoodsCar.setText("购物车("+yjhdWindow.mGoodsCount+")");
			break;
		}
	}
}
