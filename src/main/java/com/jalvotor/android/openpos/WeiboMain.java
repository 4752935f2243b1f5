/*
 * Shows a web page whose title and URL come from device.moreViewTitle and device.moreViewUrl. It
 * exposes a bridge named javaScriptInterface that returns the user name, opens the SMS composer
 * and reports share results. Share results reach handler as MSG_SHARE_RESULT messages, and
 * saveShareDialogSetting stores a per-user preference. Back either leaves the tab from the start
 * page or rewinds the WebView's history.
 */
package com.jalvotor.android.openpos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class WeiboMain extends BaseWindow {

	private static final int MSG_SHARE_RESULT = 0;

	private WebView webview;

	public static int CONTENT_CANNOT_GO_BACK = 0;
	public static int CONTENT_CAN_GO_BACK = 1;
	ComonProgressDialog progressDialog;
	int enterCount;
	private TextView titleView;
	private String moreTitle;
	private String moreUrl;

	
	public WeiboMain(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.web_view_weibo);

	}

	final class JavaScriptInterface {
		public JavaScriptInterface() {

		}

		@JavascriptInterface
		public String getUserName() {
			return device.userName;
		}
		/**
		 * Send Short message.
		 * short message to send, use uri for its link.
		 * @param message
		 */
		@JavascriptInterface
		public void sendSMS(String message){
			// The "smsto" URI has an empty recipient, so the composer opens with no number and
			// only the "sms_body" text.
			Uri uri = Uri.fromParts("smsto", "", null);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", message);
			mainWindowContainer.startActivity(it);
		}
		
		/**
		 * Handle share result.
		 * @param result
		 */
		@JavascriptInterface
		public void shareResult(String result){
			// Runs on the bridge thread, so the result string is handed to handler as msg.obj
			// under MSG_SHARE_RESULT.
			Message msg=new Message();
			msg.what=MSG_SHARE_RESULT;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void initWindow() {
		
		enterCount = 0;

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new WeiboTopBarListener(this));

		webview = (WebView) mainWindowContainer.findViewById(R.id.weibo_webview);

		webview.getSettings().setJavaScriptEnabled(true);
		webview.addJavascriptInterface(new JavaScriptInterface(),"javaScriptInterface");
		webview.setWebChromeClient(new MyWebChromeClient());
		webview.requestFocus();
		webview.setVerticalScrollBarEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setWebViewClient(new WeiboPageClient(this));
		subContentIndex = CONTENT_CANNOT_GO_BACK;

		// Title and URL are read from device on every initWindow, so each entry shows the values
		// current at that moment.
		moreTitle = device.moreViewTitle;
		moreUrl = device.moreViewUrl;
		titleView = (TextView) mainWindowContainer.findViewById(R.id.textViewTitle);
		titleView.setText(moreTitle);
		webview.loadUrl(moreUrl);
	}

	@Override
	public void handleCommand(int commandID, int resultCode) {
		// Only commands 23 and 96 are matched, and both handlers are empty.
		switch (commandID) {
		case 23:
			handleQueryOrderCommand(resultCode);
			break;
		case 96:
			handleWeiboCommand(resultCode);
		}
	}

	@Override
	public void doSubContentBack() {
		
		String url = webview.getUrl();
		// The start page matches with or without a trailing slash, and a null URL counts as the
		// start page; in both cases the tab is left.
		if(url == null || url.equals(moreUrl) || url.equals(moreUrl + "/")){
			subContentIndex = CONTENT_CANNOT_GO_BACK;
			mainWindowContainer.goBackTab();
		}else{
			// Rewinds toward the first history entry instead of stepping back one page.
			while (webview.canGoBack()){
				webview.goBack();
			}
			subContentIndex = CONTENT_CANNOT_GO_BACK;
		}
	}

	private void handleQueryOrderCommand(int resultCode) {
		
	}

	private void handleWeiboCommand(int resultCode) {
	}
	
	/**
	 * Handler the msg.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new WeiboMessageHandler(this);
	
	/**
	 * Save user setting to not show share dialog again.
	 * @param saveValue
	 */
	void saveShareDialogSetting(String saveValue) {

		try {
            // Only "0" changes anything: it sets userName + "need_show_user_share_dialog" to
            // false, for example "u1need_show_user_share_dialog" for user "u1". A non-numeric
            // value throws NumberFormatException and is caught, so nothing is saved.
            int shareButton = Integer.valueOf(saveValue);
            if (shareButton == 0) {
                mainWindowContainer.userPrefs.edit().putBoolean(device.userName + "need_show_user_share_dialog", false).commit();
            }
        } catch(Exception ex) {

        }
	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The message appears in a native dialog, and the page's alert is confirmed at once so
			// the script continues.
			CommonUtils.showServerBusyDialog(mainWindowContainer, message);
			result.confirm();
			return true;
		}
	}
}
