/*
 * Hosts a share page in a WebView and lets that page's JavaScript, through the object registered
 * as payInterface, start native requests. The getUrl methods pick a store application ID, fill
 * device.strCallToMachParam and run a CommunicationThread for window 96. handleCommand later
 * routes that result to call, which loads a partner URL built from values on device, or a local
 * error page. changeToPayContent stores order fields and starts a window 23 query, whose success
 * switches the container to window state 5. The inner clients keep enterCount and subContentIndex
 * in step with in-page navigation, and several paths open and close one shared progressDialog.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class WebViewSina extends TabContent {	
	private WebView webview;
	private TextView textViewTitle;
	/**
	 * Values written to subContentIndex: 1 while the WebView has page history of its own to go
	 * back through, 0 once back presses should leave this content.
	 */
	public static int CONTENT_QQ_TUAN_CANNOT_GO_BACK = 0;
	public static int CONTENT_QQ_TUAN_CAN_GO_BACK = 1;
	/**
	 * Chosen by whichever getUrl2 overload the page calls; it selects one of three URLs in
	 * setParameter.
	 */
	String lotteryCode = "";
	/**
	 * Number of link navigations not yet undone by doSubContentBack; it is raised in
	 * shouldOverrideUrlLoading, lowered on back and never left below zero.
	 */
	int enterCount;
	
	private String url1 = "";
	private String title1 = "";
	private String url2 = "";
	private String title2 = "";
	
	/**
	 * One dialog shared by the page bridge and the page client; each closer sets it back to null,
	 * so a non-null value means a dialog may still be on screen.
	 */
	ComonProgressDialog progressDialog;
	
	/**
	 * Filled together by changeToPayContent; in this file only orderId is read back, to pass it to
	 * device.
	 */
	String machId;
	String applicationId;
	String machOrderId;
	String orderId;
	String transferAmount;
	String goodsAmount;
	String payAmount;
	String goodsName;
	String goodsDetail;
	String goodsProvider;
	
	public WebViewSina(Context context, MainWindowContainer container) {
		super(context, container, R.layout.webview);
	}
	
	@Override
	public void handleCommand(int windowId, int command) {
		// windowId says which CommunicationThread request finished, and command carries its result
		// code, where 0 means success.
		switch (windowId) {
		// result of the call-to-merchant request
		case 96:
			call(command);
			break;
		// result of the preordained order query
		case 23:
			handleQueryNetPreordainOrderCommand(command);
			break;
		}
	}
	
	/**
	 * On success the token and ID for the partner page are read from device by setParameter; any
	 * other code shows the bundled error page in the same WebView.
	 */
	private void call(int result)
	{
		if(result == 0)
		{
			setParameter();
		}
		else
		{
			webview.loadUrl("file:///android_asset/html/error.html");
		}
	}
	
	private void handleQueryNetPreordainOrderCommand(int result)
	{
		if(result == 0)
		{
			// Moves the container to window state 5 only after the order ID query succeeded.
			mainWindowContainer.changeToWindowState(5, true);
		}
		else
		{
			// The failure text is the device's error message followed by its tip.
			Util.alertInfo(mainWindowContainer, device.error_msg+device.error_tip);
		}
	}
	
	/**
	 * Must run before the window 96 thread starts, since it prepares the request parameter for the
	 * store ID just chosen. IDs other than these two leave strCallToMachParam unchanged.
	 */
	final void initParameter()
	{
		if ("100010".equals(device.getStoreApplicationID())) {			
			device.strCallToMachParam = "coopid=YOUR_COOP_ID&partner_username=" + device.userName;
		} else if ("100080".equals(device.getStoreApplicationID())) {
			device.strCallToMachParam = "partner_id=YOUR_PARTNER_ID&partner_username=" + device.userName;
		}
	}
	
	/**
	 * Reads the store application ID set by the getUrl call, so it relies on device still holding
	 * that ID when the window 96 result arrives. An exception while building or loading a URL is
	 * swallowed and nothing is loaded.
	 */
	private void setParameter() {
		if ("100010".equals(device.getStoreApplicationID())) {
			try {
				title1 = "500WAN彩票";
				url1="http://3g.500wan.com/hz/login?sign="
						+ device.strCallToMachToken + "&id="
						+ device.strCallToMachID + "&coopid=YOUR_COOP_ID&partner_username="
						+ device.userName;
				webview.loadUrl(url1);
			} catch (Exception e) {
			}
		} else if ("100080".equals(device.getStoreApplicationID())) {
			try {
				title2 = "中彩票";
				// A null or empty code takes the else branch and opens the general partner page.
				if(null != lotteryCode && !"".equals(lotteryCode))
				{
					// Example: getUrl2("200") yields partner_lot.jsp?lottery_code=200&sign=…; any
					// other non-empty code uses the second host's action URL.
					if("200".equals(lotteryCode))
					{
						url2 = "http://app.lottery-portal.example:88/lottery/partner_lot.jsp?lottery_code=" +
								lotteryCode +
								"&sign=" + device.strCallToMachToken +
								"&id=" + device.strCallToMachID +
								"&partner_id=YOUR_PARTNER_ID&partner_username=" + device.userName;
					}
					else
					{
						url2 = "http://wap.zch168.com/leshua_lot.action?lottery_code=" + 
								lotteryCode + 
								"&sign=" + device.strCallToMachToken + 
								"&id=" + device.strCallToMachID + 
								"&partner_id=YOUR_PARTNER_ID&partner_username=" + device.userName;
					}
				}
				else
				{
					url2="http://app.lottery-portal.example:88/lottery/partner_con.jsp?"
							+ "sign="
							+ device.strCallToMachToken + "&id="
							+ device.strCallToMachID 
							+ "&partner_id=YOUR_PARTNER_ID&partner_username=" + device.userName;
				}
				webview.loadUrl(url2);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void doSubContentBack() {
		// Trace: after two link clicks enterCount is 2; the first back leaves 1 and keeps state 1,
		// the second reaches 0 and sets state 0.
		if (webview.canGoBack()) {
			--enterCount;
			subContentIndex = CONTENT_QQ_TUAN_CAN_GO_BACK;
			webview.goBack();
			// The page can have history that was never counted, so the count is clamped at zero
			// rather than going negative.
			if (enterCount <= 0) {
				enterCount = 0;
				subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
			}
		} else {
			// Nothing left in the WebView history, so the next back press is left to the
			// container.
			subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
		}
	}

	@Override
	public void initWindow() {			
		// Reset on each call, because a fresh page load starts with no counted navigations.
		enterCount = 0;
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new BackButtonListener(this));
		
		webview = (WebView) mainWindowContainer.findViewById(R.id.webview);
		WebSettings settings = webview.getSettings();
		// JavaScript must be on for the page to reach the payInterface bridge registered next.
		settings.setJavaScriptEnabled(true);
		webview.addJavascriptInterface(new PayInterface(this), "payInterface");
		webview.setWebChromeClient(new MyWebChromeClient(this));
		webview.requestFocus();
		webview.setVerticalScrollBarEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Installs the client that counts link navigations and closes the progress dialog when
		// pages finish or fail.
		webview.setWebViewClient(new PageClient(this));
		
		subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
		
		textViewTitle = (TextView) mainWindowContainer.findViewById(R.id.title);
		textViewTitle.setText("分享给好友");
		
		// Initial page; its script drives every other load through the bridge methods below.
		webview.loadUrl("http://manager.lottery-portal.example:88/weibo/sina.html");
	}

	/**
	 * Back button in the top bar hands control to the container; the two right buttons do nothing.
	 */
	static class BackButtonListener
		implements TopBarClickListener
	{
		final WebViewSina webViewSina;

		BackButtonListener(WebViewSina webViewSina)
		{
			this.webViewSina = webViewSina;
		}

		public void leftBtnClick()
		{
			this.webViewSina.mainWindowContainer.backButton();
		}

		public void rightBtn1Click()
		{
		}

		public void rightBtn2Click()
		{
		}
	}

	static class PageClient extends WebViewClient
	{
		final WebViewSina webViewSina;

		PageClient(WebViewSina webViewSina)
		{
			this.webViewSina = webViewSina;
		}

		/**
		 * A finished load closes any open dialog, whichever path opened it.
		 */
		public void onPageFinished(WebView view, String url)
		{
			if (this.webViewSina.progressDialog != null)
			{
				this.webViewSina.progressDialog.cancel();
				this.webViewSina.progressDialog = null;
			}
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			if (this.webViewSina.progressDialog != null)
			{
				this.webViewSina.progressDialog.cancel();
				this.webViewSina.progressDialog = null;
			}
			// Any load error replaces the page with the bundled error page.
			view.loadUrl("file:///android_asset/html/error.html");
		}

		/**
		 * Returning true means this method loads the URL itself in the same WebView, so each
		 * followed link is counted in enterCount before loading.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			try
			{
				this.webViewSina.subContentIndex = WebViewSina.CONTENT_QQ_TUAN_CAN_GO_BACK;
				this.webViewSina.enterCount = 1 + this.webViewSina.enterCount;
				// A dialog already opened by the page is reused rather than stacked.
				if (this.webViewSina.progressDialog == null)
				{
					this.webViewSina.progressDialog = new ComonProgressDialog(this.webViewSina.mainWindowContainer, 0);
					this.webViewSina.progressDialog.setCancelable(true);
					this.webViewSina.progressDialog.setTitle(this.webViewSina.mainWindowContainer.getString(2131296291));
					this.webViewSina.progressDialog.setMessage(this.webViewSina.mainWindowContainer.getString(2131296292));
					this.webViewSina.progressDialog.show();
				}
				view.loadUrl(url);
				return true;
			}
			catch (Exception e)
			{
			}
			// Reached only if the try block threw; the load is still reported as handled.
			return true;
		}
	}

	static final class MyWebChromeClient extends WebChromeClient
	{
		final WebViewSina webViewSina;

		MyWebChromeClient(WebViewSina webViewSina)
		{
			this.webViewSina = webViewSina;
		}

		/**
		 * Shows page alerts as native alerts and confirms at once, so the page's alert call
		 * returns without waiting for the user.
		 */
		public boolean onJsAlert(WebView view, String url, String message, JsResult result)
		{
			Util.alertInfo(this.webViewSina.mainWindowContainer, message);
			result.confirm();
			return true;
		}
	}

	/**
	 * Methods the page calls as payInterface.*; they run on the WebView's bridge thread, so any
	 * dialog work is posted to the UI thread.
	 */
	public static class PayInterface
	{
		final WebViewSina webViewSina;

		public PayInterface(WebViewSina webViewSina)
		{
			this.webViewSina = webViewSina;
		}

		@JavascriptInterface
		public void changeToPayContent(String machId, String applicationId, String machOrderId, String orderId, String transferAmount, String goodsAmount, String payAmount, String goodsName, String goodsDetail, String goodsProvider)
		{
			this.webViewSina.machId = machId;
			this.webViewSina.applicationId = applicationId;
			this.webViewSina.machOrderId = machOrderId;
			this.webViewSina.orderId = orderId;
			this.webViewSina.transferAmount = transferAmount;
			this.webViewSina.goodsAmount = goodsAmount;
			this.webViewSina.payAmount = payAmount;
			this.webViewSina.goodsName = goodsName;
			this.webViewSina.goodsDetail = goodsDetail;
			this.webViewSina.goodsProvider = goodsProvider;
			// Hands the order ID to device before starting the query thread, which answers through
			// the container handler as window 23.
			this.webViewSina.device.setQueryPreordainOrderID(this.webViewSina.orderId);
			this.webViewSina.mainWindowContainer.showCancelableProgressDialog(this.webViewSina.mainWindowContainer.getString(2131296311), this.webViewSina.mainWindowContainer.getString(2131296312));
			// The result comes back through handleCommand, which routes window 23 to
			// handleQueryNetPreordainOrderCommand.
			new CommunicationThread(this.webViewSina.device, this.webViewSina.mainWindowContainer.handler, 23).start();
		}

		@JavascriptInterface
		public void closeProgressDialog()
		{
			this.webViewSina.mainWindowContainer.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if (webViewSina.progressDialog != null)
					{
						webViewSina.progressDialog.cancel();
						webViewSina.progressDialog = null;
					}
				}
			});
		}

		@JavascriptInterface
		public void getUrl1()
		{
			// The store ID chosen here decides both the request parameter and the URL built after
			// the window 96 result.
			this.webViewSina.device.setStoreApplicationID("100010");
			showProgressDialog();
			this.webViewSina.initParameter();
			new CommunicationThread(this.webViewSina.device, this.webViewSina.mainWindowContainer.handler, 96).start();
		}

		@JavascriptInterface
		public void getUrl2()
		{
			// Cleared so an earlier code does not carry over into the general partner page.
			this.webViewSina.lotteryCode = "";
			this.webViewSina.device.setStoreApplicationID("100080");
			showProgressDialog();
			this.webViewSina.initParameter();
			new CommunicationThread(this.webViewSina.device, this.webViewSina.mainWindowContainer.handler, 96).start();
		}

		@JavascriptInterface
		public void getUrl2(String lotteryCode)
		{
			this.webViewSina.lotteryCode = lotteryCode;
			this.webViewSina.device.setStoreApplicationID("100080");
			showProgressDialog();
			this.webViewSina.initParameter();
			new CommunicationThread(this.webViewSina.device, this.webViewSina.mainWindowContainer.handler, 96).start();
		}

		@JavascriptInterface
		public void showProgressDialog()
		{
			this.webViewSina.mainWindowContainer.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if (webViewSina.progressDialog != null)
					{
						webViewSina.progressDialog.cancel();
					}
					webViewSina.progressDialog = new ComonProgressDialog(webViewSina.mainWindowContainer, 0);
					webViewSina.progressDialog.setCancelable(true);
					webViewSina.progressDialog.setTitle(webViewSina.mainWindowContainer.getString(2131296291));
					webViewSina.progressDialog.setMessage(webViewSina.mainWindowContainer.getString(2131296292));
					webViewSina.progressDialog.show();
				}
			});
		}
	}
}
