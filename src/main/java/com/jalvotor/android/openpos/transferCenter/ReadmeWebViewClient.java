/*
 * Keeps navigation inside the readme WebView by loading every requested URL in the same view and
 * returning true. A page that fails to load is replaced with the bundled error page from the app
 * assets.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ReadmeWebViewClient extends WebViewClient {

	final CreditCardRepaymentReadmeActivity outter;
	ReadmeWebViewClient(CreditCardRepaymentReadmeActivity a){
	    this.outter = a;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		
		return true;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    view.loadUrl("file:///android_asset/html/error.html");
	}

}
