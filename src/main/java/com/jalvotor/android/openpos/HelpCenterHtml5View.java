/*
 * Shows the help center web page inside the main window container. initWindow enables JavaScript,
 * registers one bridge class under two script names, and shows a progress dialog while the URL
 * loads with the app type appended. Page scripts drive the dialog through the bridge.
 * doSubContentBack walks back through the WebView history and sets subContentIndex to root or sub
 * from backDepth.
 */
package com.jalvotor.android.openpos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

@SuppressLint("JavascriptInterface") public class HelpCenterHtml5View extends BaseWindow {
	private String url = AppConfig.SERVER_URL + "/wap/help/index.html";
	private WebView webView;
	ComonProgressDialog progressDialog;

	public static int INDEX_ROOT = 0;
	public static int INDEX_SUB = 1;
	/**
	 * Never drops below zero; once it is back at zero, doSubContentBack marks the page as root
	 * again.
	 */
	int  backDepth;

	public HelpCenterHtml5View(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.help_center_html5_view);
	}


	@Override
	public void initWindow() {
		backDepth = 0;

		doCollectUserClickReoprt(85);
		((TopBar) mainWindowContainer.findViewById(R.id.topBar)).setTopBarClickListener(new Html5ViewTopBarListener(this));
		webView = (WebView)mainWindowContainer.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// The same bridge is exposed under two names, so scripts using either name reach the same
		// methods.
		webView.addJavascriptInterface(new ComunicateInterface(), "ConmunicateInterface");
		webView.addJavascriptInterface(new ComunicateInterface(), "payInterface");
		webView.setWebChromeClient(new JsAlertChromeClient());
		webView.requestFocus();
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new Html5WebViewClient(this));
		// The dialog is shown before loading starts; it goes away when the page calls
		// closeProgressDialog or when the user cancels it.
		progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
		progressDialog.setCancelable(true);
		progressDialog.setTitle(mainWindowContainer.getString(R.string.query_title));
		progressDialog.setMessage(mainWindowContainer.getString(R.string.query_content));
		progressDialog.show();
		int appType = mainWindowContainer.appPrefs.getInt("appType", 0);
		// For example, an appType of 2 loads ".../wap/help/index.html?apptype=2"; with no stored
		// value it sends apptype=0.
		webView.loadUrl(url +"?apptype=" + appType);
		subContentIndex = INDEX_ROOT;
	}

	@Override
	public void doSubContentBack(){
		// Example: with backDepth 1, goBack runs, the depth falls to 0, and the index goes back to
		// INDEX_ROOT. With no history left, only the index is reset.
		if(webView.canGoBack()) {
			backDepth --;
			subContentIndex = INDEX_SUB;
			webView.goBack();
			if(backDepth <= 0){
				backDepth = 0;
				subContentIndex = INDEX_ROOT;
			}
		}else{
			subContentIndex = INDEX_ROOT;
		}
	}

	final  class JsAlertChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 final JsResult result) {
			// Shows the alert text in the app's own dialog and confirms it at once so the script
			// keeps running. Returning true stops the WebView from showing its default alert.
			CommonUtils.showCommonDialog(mainWindowContainer, "", message);
			result.confirm();
			return true;
	}
	}

	public class ComunicateInterface{

		@JavascriptInterface
		public void showProgressDialog(){
			// Bridge methods are called off the UI thread, so dialog work is posted to the
			// activity's UI thread.
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Each call closes the dialog already in the field and shows a new one, so
					// closeProgressDialog leaves none on screen.
					if (HelpCenterHtml5View.this.progressDialog != null) {
						HelpCenterHtml5View.this.progressDialog.cancel();
					}
					HelpCenterHtml5View.this.progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
					HelpCenterHtml5View.this.progressDialog.setCancelable(true);
					HelpCenterHtml5View.this.progressDialog.setTitle(mainWindowContainer.getString(R.string.query_title));
					HelpCenterHtml5View.this.progressDialog.setMessage(mainWindowContainer.getString(R.string.query_content));
					HelpCenterHtml5View.this.progressDialog.show();
				}
			});
		}

		@JavascriptInterface
		public void closeProgressDialog(){
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The field is nulled after cancel, so a second call does nothing.
					if (progressDialog != null) {
						progressDialog.cancel();
						progressDialog = null;
					}
				}
			});
		}
	}
}
