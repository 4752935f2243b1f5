/*
 * Keeps navigation inside the WeiboMain screen and drives its loading dialog. Each intercepted
 * link sets whether the screen can go back, increments enterCount, shows a cancelable progress
 * dialog if none exists, and loads the URL in the same view. A finished page or a load error
 * cancels and clears that dialog, and an error shows the bundled error.html asset.
 */
package com.jalvotor.android.openpos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.widget.ComonProgressDialog;
import com.ixdevo.android.leshua.Device;

class WeiboPageClient extends WebViewClient {
	final WeiboMain weiboMain;
	
	WeiboPageClient(WeiboMain weiboMain) {
		this.weiboMain = weiboMain;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		try {
			// Example: Device.WEIBO_URL and the same URL with one trailing slash both mark the
			// start page that cannot go back; any other URL, including a query on that page, can
			// go back.
			if(url.equals(Device.WEIBO_URL) || url.equals(Device.WEIBO_URL + "/")) {
				weiboMain.subContentIndex = WeiboMain.CONTENT_CANNOT_GO_BACK;
			}else {
				weiboMain.subContentIndex = WeiboMain.CONTENT_CAN_GO_BACK;
			}
			weiboMain.enterCount++;
			if(weiboMain.progressDialog == null){
				weiboMain.progressDialog = new ComonProgressDialog(weiboMain.mainWindowContainer,0);
				weiboMain.progressDialog.setCancelable(true);
				weiboMain.progressDialog.setTitle(weiboMain.mainWindowContainer.getString(R.string.query_title));
				weiboMain.progressDialog.setMessage(weiboMain.mainWindowContainer.getString(R.string.query_content));
				weiboMain.progressDialog.show();
			}
			view.loadUrl(url);
		} catch (Exception e) {
			// If anything above throws, returning false lets the WebView load the URL itself; a
			// dialog that was already shown stays until onPageFinished clears it.
			return false;
		}
		// True reports that the link was handled, since loadUrl was called explicitly.
		return true;
	};
	@Override
	public void onPageFinished(WebView view, String url) {
		if(weiboMain.progressDialog != null){
			weiboMain.progressDialog.cancel();
			weiboMain.progressDialog = null;
		}
	};
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if(weiboMain.progressDialog != null){
			weiboMain.progressDialog.cancel();
			weiboMain.progressDialog = null;
		}
		// Loading the error asset goes through this client again, so onPageFinished runs when it
		// completes.
		view.loadUrl("file:///android_asset/html/error.html");
	}
}
