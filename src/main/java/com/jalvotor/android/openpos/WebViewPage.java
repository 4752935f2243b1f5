/*
 * Shows a general web page in a window and links its script to ordering. Each opening loads and
 * then clears device.currentWebViewUrl and device.moreViewTitle, each only if it is non-empty. The
 * page's saveAndQueryOrder call stores its ten arguments and runs command 23 with the fourth as
 * the order id. handleCommand then opens the order window, first routing through window 18 when no
 * user is logged in. WebViewPageClient counts sub-pages in enterCount, which doSubContentBack
 * shares, and opens the shared progressDialog that page script can also show or close.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class WebViewPage extends BaseWindow {
	private WebView webView;
	private TextView titleView;
	private String pendingUrl = "";
	/**
	 * Filled from saveAndQueryOrder's arguments in order; of these, only preordainOrderId is read
	 * in this class.
	 */
	String jsFirstArg;
	String jsSecondArg;
	String jsThirdArg;
	String preordainOrderId;
	String jsFifthArg;
	String jsSixthArg;
	String jsSeventhArg;
	String jsEighthArg;
	String jsNinthArg;
	String jsTenthArg;
	int enterCount;
	ComonProgressDialog progressDialog;
	public static int CONTENT_NO_BACK = 0;
	public static int CONTENT_CAN_GO_BACK = 1;
	/**
	 * URL start that WebViewPageClient treats as the top level; an empty value matches every URL.
	 */
	String urlPrefix;

	public WebViewPage(Context context, MainWindowContainer windowContainer, String prefix) {
		super(context, windowContainer, R.layout.web_view_main);
		urlPrefix = "";
		urlPrefix = prefix;
	}

	@Override
	public void initWindow() {
        device.bNeedCreateUserNetPreordainOrder = true;
        enterCount = 0;
		TopBar bar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		bar.setTopBarClickListener(new WebViewPageBackListener(this));

		webView = (WebView)mainWindowContainer.findViewById(R.id.qq_tuan_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Two instances of the same bridge are added under two names, so pages using either name
		// reach the same methods.
		webView.addJavascriptInterface(new WebPayJsInterface(), "payInterface");
		webView.addJavascriptInterface(new WebPayJsInterface(), "javaScriptInterface");
		webView.setWebChromeClient(new PageAlertChromeClient());
		webView.requestFocus();
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewPageClient(this));

		subContentIndex = CONTENT_NO_BACK;

        // Nothing is loaded when currentWebViewUrl is empty, and no loading dialog is opened here.
        if(!TextUtils.isEmpty(device.currentWebViewUrl)) {
			webView.loadUrl(device.currentWebViewUrl);
			device.currentWebViewUrl = "";
		}
		if(!TextUtils.isEmpty(device.moreViewTitle)){
			bar.setTitle(device.moreViewTitle);
			device.moreViewTitle = "";
		}
	}

	@Override
	public void handleCommand(int commandId, int returnCode) {
		switch(commandId) {
			case 23:
				handleQueryCommand(returnCode);
				break;
			default:
				break;
		}
	}

	@Override
	public void doSubContentBack() {
		// Each back press lowers enterCount, and reaching 0 returns the window to CONTENT_NO_BACK.
		if (webView.canGoBack()) {
			enterCount--;
			this.subContentIndex = CONTENT_CAN_GO_BACK;
			webView.goBack();
			if(enterCount <= 0) {
				enterCount = 0;
				subContentIndex = CONTENT_NO_BACK;
			}
		}
        else {
			subContentIndex = CONTENT_NO_BACK;
		}
	}

	private void handleQueryCommand(int returnCode) {
		if(returnCode == 0) {
			// Without a login, the order window is saved as pending and window 18 opens first;
			// with a login, the order window opens directly.
			if (!device.userLogined) {
				mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
				mainWindowContainer.changeWindow(18, true);
			} else {
				mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
			}
		}else {
			CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg + device.error_tip);
		}
	}
	public class WebPayJsInterface
	{
		@JavascriptInterface
		public void saveAndQueryOrder(String money, String userId, String phone, String price
				, String ac, String imei, String activityId, String orderId, String orderTime, String packet) {

			jsFirstArg = money;
			jsSecondArg = userId;
			jsThirdArg = phone;
			// The fourth argument, named price, becomes the order id sent with command 23.
			preordainOrderId = price;
			jsFifthArg = ac;
			jsSixthArg = imei;
			jsSeventhArg = activityId;
			jsEighthArg = orderId;
			jsNinthArg = orderTime;
			jsTenthArg = packet;

			device.setQueryPreordainOrderID(preordainOrderId);
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_net_preordain_order_title),
					mainWindowContainer.getString(R.string.query_net_preordain_order_content));
			new CommandTask(device, mainWindowContainer.taskHandler, 23).start();
		}

		@JavascriptInterface
		public String getUserName() {
			return device.userName;
		}

		/**
		 * Returns the same value as getUserName.
		 */
		@JavascriptInterface
		public String getUserAccount() {
			return device.userName;
		}

		@JavascriptInterface
		public void showProgress() {
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Closes any open dialog before replacing it, so repeated calls leave only one
					// open.
					if (progressDialog != null) {
						progressDialog.cancel();
					}
					progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
					progressDialog.setCancelable(true);
					progressDialog.setTitle(mainWindowContainer.getString(R.string.query_title));
					progressDialog.setMessage(mainWindowContainer.getString(R.string.query_content));
					progressDialog.show();
				}
			});
		}

		@JavascriptInterface
		public void dismissProgress() {
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(progressDialog != null) {
						progressDialog.cancel();
						progressDialog = null;
					}
				}
			});
		}
	}

	final class PageAlertChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Shows the alert in the app's dialog and confirms at once so page script continues;
			// returning true suppresses the WebView's own alert.
			CommonUtils.showServerBusyDialog(mainWindowContainer, message);
			result.confirm();
			return true;
		}
	}
}
