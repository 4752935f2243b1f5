/*
 * Shows a share page in a WebView and lets its scripts either hand over an order or open a page
 * for one of two application ids inside the same view. Each start method on the script interface
 * stores an application id on device, shows the loading dialog, builds the call parameters from
 * that id and runs a CommandTask with code 96. When that succeeds, handleCommand calls
 * loadLotteryPage, which picks a URL by the same id and by lotteryCode; when it fails, the bundled
 * error page loads. saveOrderParams runs code 23 instead, and its success opens window 5.
 * subPageDepth and subContentIndex, shared with TencentShareWebViewClient, let back presses unwind
 * followed links first.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class TencentShareWindow extends BaseWindow {
	
	/**
	 * Values for subContentIndex: home while the first page shows, web after a followed link.
	 */
	public static int subContentHome = 0;
	public static int subContentWeb = 1;
	/**
	 * Links followed since the first page; TencentShareWebViewClient raises it and
	 * doSubContentBack lowers it, clamping at 0.
	 */
	int subPageDepth;
	
	private TextView titleView;
	String preordainOrderId;
	String jsParam1;
	String jsParam2;
	String jsParam3;
	String jsParam5;
	String jsParam6;
	String jsParam7;
	String jsParam8;
	String jsParam9;
	String jsParam10;
	
	private WebView webView;
	/**
	 * Code passed by startLotteryWithCode; empty or null makes loadLotteryPage choose the general
	 * page.
	 */
	String lotteryCode = "";
	private String loginUrl = "";
	private String lotteryTitle500 = "";
	private String lotteryUrl = "";
	private String lotteryTitle = "";
	/**
	 * Loading dialog shared with TencentShareWebViewClient and the script interface; set back to
	 * null when code closes it.
	 */
	ComonProgressDialog progressDialog;
	
	public  TencentShareWindow(Context context, MainWindowContainer mContainer) {
		super(context, mContainer, R.layout.web_view_lottery);
	}
	
	@Override
	public void initWindow() {
		subPageDepth = 0;
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TencentShareTopBarListener(this));
		
		webView = (WebView)mainWindowContainer.findViewById(R.id.qq_tuan_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// Page scripts reach the inner interface under the name payInterface, which needs
		// JavaScript enabled above.
		webView.addJavascriptInterface(new TencentSharePayInterface(), "payInterface");
		webView.setWebChromeClient(new TencentShareAlertClient());
		
		webView.requestFocus();
		webView.setVerticalScrollBarEnabled(true);//滚动条
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条

        webView.setWebViewClient(new TencentShareWebViewClient(this));
        subContentIndex = subContentHome;
        
        titleView = (TextView) mainWindowContainer.findViewById(R.id.textViewTitle);
       	titleView.setText("分享给好友");
        webView.loadUrl("http://manager.posvendor.example:88/weibo/tencent.html");
	}
	
	final class TencentShareAlertClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					message);
			result.confirm();
			return true;
		}
	}
	
	/**
	 * WebView calls these methods on a background thread, so the dialog methods post their work to
	 * the UI thread.
	 */
	public class TencentSharePayInterface {
        @JavascriptInterface
        public void saveOrderParams(String jsParam1, String jsParam2, String jsParam3,
        		String preordainOrderId, String jsParam5, String jsParam6, String jsParam7,
        		String jsParam8, String jsParam9, String jsParam10) {
        	TencentShareWindow.this.jsParam1 = jsParam1;
        	TencentShareWindow.this.jsParam2 = jsParam2;
        	TencentShareWindow.this.jsParam3 = jsParam3;
        	TencentShareWindow.this.preordainOrderId = preordainOrderId;
        	TencentShareWindow.this.jsParam5 = jsParam5;
        	TencentShareWindow.this.jsParam6 = jsParam6;
        	TencentShareWindow.this.jsParam7 = jsParam7;
        	TencentShareWindow.this.jsParam8 = jsParam8;
        	TencentShareWindow.this.jsParam9 = jsParam9;
        	TencentShareWindow.this.jsParam10 = jsParam10;
        	
            // The id goes on device and the loading is shown before the code 23 task starts; its
            // result arrives through handleCommand.
            device.setQueryPreordainOrderID(preordainOrderId);
            mainWindowContainer.showCancelableLoading(
    				mainWindowContainer.getString(R.string.query_net_preordain_order_title),
    				mainWindowContainer.getString(R.string.query_net_preordain_order_content));
			CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 23);
			task.start();
        }
        
        @JavascriptInterface
        public void startUnionPayPlatform() {
        	// The id must be set first: buildCallParam reads it back from device to pick the
        	// parameter string, and loadLotteryPage later uses it to pick the page.
        	device.setStoreApplicationID("100010");
        	
        	showProgressDialog();
        	buildCallParam();
			CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 96);
			task.start();
        }
        
        @JavascriptInterface
        public void startLotteryPlatform() {
        	// Clearing the code keeps a value left by an earlier startLotteryWithCode from
        	// choosing the page, so the general page loads.
        	lotteryCode = "";
        	device.setStoreApplicationID("100080");
        	
        	showProgressDialog();
			buildCallParam();
			CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 96);
			task.start();
        }
        
        
        @JavascriptInterface
        public void startLotteryWithCode(String lotteryCode) {
        	// Example: code 200 leads loadLotteryPage to the first host's page, and any other
        	// non-empty code to the second host's page.
        	TencentShareWindow.this.lotteryCode = lotteryCode;
        	device.setStoreApplicationID("100080");
        	
        	showProgressDialog();
			buildCallParam();
			CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 96);
			task.start();
        }
        
        @JavascriptInterface
        public void showProgressDialog() {
        	mainWindowContainer.runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        			// An open dialog is closed before it is replaced, so this field never leaves
        			// an earlier one on screen.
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
        public void dismissProgressDialog() {
        	mainWindowContainer.runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        			if (progressDialog != null) {
        				progressDialog.cancel();
        				progressDialog = null;
        			}
        		}
        	});
        }
    }
	
	/**
	 * Writes the parameter string for the current application id onto device with the user name
	 * appended; an id matching neither branch leaves the previous string unchanged.
	 */
	private void buildCallParam() {
		if("100010".equals(device.getStoreApplicationID())) {
			device.strCallToMachParam = "coopid=YOUR_COOP_ID&partner_username="+device.userName;
	    } else if("100080".equals(device.getStoreApplicationID())) {
	    	device.strCallToMachParam = "partner_id=YOUR_PARTNER_ID&partner_username="+device.userName;
	    }
	}
	
	/**
	 * Runs only after the code 96 task reports success; reads the token and id fields from device,
	 * builds a URL chosen by application id and, for id 100080, by lotteryCode, then loads it. An
	 * id matching neither branch loads nothing.
	 */
	private void loadLotteryPage() {
		if("100010".equals(device.getStoreApplicationID())) {
			try {
				this.lotteryTitle500 = "500WAN彩票";
				loginUrl = "http://3g.500wan.com/hz/login?sign="+device.strCallToMachToken
						+"&id="+device.strCallToMachID+"&coopid=YOUR_COOP_ID&partner_username="+device.userName;
				webView.loadUrl(loginUrl);
			} catch (Exception e) {
			}
			
	    } else if("100080".equals(device.getStoreApplicationID())) {
	    	try {
	    		lotteryTitle = "中彩票";
	    		// Null or empty goes to the general page; 200 and every other code each go to
	    		// their own page.
	    		if (lotteryCode != null && !"".equals(lotteryCode)) {
	    			if ("200".equals(lotteryCode)) {
	    				lotteryUrl = "http://app.posvendor.example:88/lottery/leshua_lot.jsp?"
		    					+"lottery_code="+lotteryCode+"&sign="+device.strCallToMachToken
		    					+"&id="+device.strCallToMachID+"&partner_id=YOUR_PARTNER_ID&partner_username="+device.userName;
	    			} else {
	    				lotteryUrl = "http://wap.zch168.com/leshua_lot.action?"
	    					+"lottery_code="+lotteryCode+"&sign="+device.strCallToMachToken
	    					+"&id="+device.strCallToMachID+"&partner_id=YOUR_PARTNER_ID&partner_username="+device.userName;
	    			}
	    		} else {
	    			lotteryUrl = "http://app.posvendor.example:88/lottery/leshua_con.jsp?sign="+device.strCallToMachToken
	    				+"&id="+device.strCallToMachID+"&partner_id=YOUR_PARTNER_ID&partner_username="+device.userName;
	    		}
	    		webView.loadUrl(lotteryUrl);
	    	} catch (Exception e) {
			}
	    }
	}
	
	@Override
	public void handleCommand(int what, int arg1) {
		// Codes other than 96 and 23 are ignored.
		switch (what) {
		case 96: // call parameters requested, load the lottery page
			handleQueryResult(arg1);
			break;
			
		case 23: // preordain order query
			handleOrderResult(arg1);
			break;
		}
	}
	
	private void handleQueryResult(int arg1) {
		// On failure the bundled error page shows where the chosen page would have loaded.
		if(arg1 == 0) {
			loadLotteryPage();
		} 
		else {
			webView.loadUrl("file:///android_asset/html/error.html");
		}
	}
	
	@Override
	public void doSubContentBack() { 
		// Example: after two followed links the depth is 2; one back goes to 1 and stays in web
		// state, and a second reaches 0 and resets to home. With no history the window is set to
		// home at once.
		if(webView.canGoBack()){
			subPageDepth --;
				subContentIndex = subContentWeb;
		    webView.goBack();
		    if(subPageDepth <= 0) {
		    	subPageDepth = 0;
		    	subContentIndex = subContentHome;
		    }
		}
		else {
			 subContentIndex = subContentHome;
		}
    }
	
	private void handleOrderResult(int arg1) {
		// arg1 of 0 opens window 5; any other value shows the error message and tip held on
		// device.
		if(arg1 == 0) {
			mainWindowContainer.changeWindow(5, true);
		} 
		else {
			CommonUtils.showServerBusyDialog(mainWindowContainer,
				device.error_msg+device.error_tip);
		}
	}
}
