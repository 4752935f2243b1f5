/*
 * Keeps link navigation inside the WebViewYjhd screen and drives its loading dialog. Each
 * intercepted link marks the screen as able to go back, increments enterCount, shows a cancelable
 * progress dialog if none exists, and loads the URL in the same view. A finished page or a load
 * error cancels and clears that dialog, and an error replaces the page with the bundled error.html
 * asset.
 */
package com.jalvotor.android.openpos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.widget.ComonProgressDialog;

class WebViewPageClient2 extends WebViewClient {
	final WebViewYjhd webView;
	
	WebViewPageClient2(WebViewYjhd webView) {
		this.webView = webView;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		webView.subContentIndex = WebViewYjhd.CONTENT_CAN_GO_BACK;
		webView.enterCount++;
		// The null check keeps a single dialog across quick successive links; it lasts until
		// onPageFinished or onReceivedError clears the field.
		if(webView.progressDialog == null){
			webView.progressDialog = new ComonProgressDialog(webView.mainWindowContainer,0);
			webView.progressDialog.setCancelable(true);
			webView.progressDialog.setTitle(webView.mainWindowContainer.getString(R.string.query_title));
			webView.progressDialog.setMessage(webView.mainWindowContainer.getString(R.string.query_content));
			webView.progressDialog.show();
		}
		view.loadUrl(url);
		// Returning true tells the WebView the link was handled, since it was loaded explicitly
		// above.
		return true;
	};
	@Override
	public void onPageFinished(WebView view, String url) {
		if(webView.progressDialog != null){
			webView.progressDialog.cancel();
			webView.progressDialog = null;
		}
	};
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if(webView.progressDialog != null){
			webView.progressDialog.cancel();
			webView.progressDialog = null;
		}
		// The error page is itself loaded through the WebView, so its completion reaches
		// onPageFinished.
		view.loadUrl("file:///android_asset/html/error.html");
	}
}
