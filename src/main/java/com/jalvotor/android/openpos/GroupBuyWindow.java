/*
 * Shows a group-buy web page in a WebView, opened with the device's last known coordinates, and
 * lets the page's scripts hand an order back to native code. The page calls
 * payInterface.saveOrderParams, which stores the fields, puts the order id on device and starts a
 * CommandTask with code 23. Its result comes back through handleCommand, which either opens the
 * order window, going through window 18 first when no user is logged in, or shows the error text.
 * subPageDepth and subContentIndex, shared with GroupBuyWebViewClient, track followed links so
 * back presses unwind the web history before leaving.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class GroupBuyWindow extends BaseWindow {
	
	/**
	 * Values for subContentIndex: home while the first page shows, web after a followed link.
	 */
	public static int subContentHome = 0;
	public static int subContentWeb = 1;
	/**
	 * Links followed since the first page; GroupBuyWebViewClient raises it and doSubContentBack
	 * lowers it, clamping at 0.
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
	 * Loading dialog shared with GroupBuyWebViewClient and the script interface; code that closes
	 * it sets it back to null so the next open builds a new one.
	 */
	ComonProgressDialog progressDialog;
	
	public GroupBuyWindow(Context context, MainWindowContainer mContainer) {
		super(context, mContainer, R.layout.web_view_tuan);
	}
	
	@Override
	public void initWindow() {
		device.bNeedCreateUserNetPreordainOrder = true;
		subPageDepth = 0;
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new GroupBuyTopBarListener(this));
		
		webView = (WebView)mainWindowContainer.findViewById(R.id.qq_tuan_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// Page scripts reach the inner interface under the name payInterface, which needs
		// JavaScript enabled above.
		webView.addJavascriptInterface(new GroupBuyPayInterface(), "payInterface");
		webView.setWebChromeClient(new GroupBuyAlertClient());
		
		webView.requestFocus();
		webView.setVerticalScrollBarEnabled(true);//滚动条
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条

        webView.setWebViewClient(new GroupBuyWebViewClient(this));
        subContentIndex = subContentHome;
        
        titleView = (TextView) mainWindowContainer.findViewById(R.id.textViewTitle);
       	titleView.setText("团购大全");
       	LocationManager locationManager = (LocationManager)mainWindowContainer.getSystemService(Context.LOCATION_SERVICE);
     // 查找到最好的Location Provider
       	Criteria criteria = new Criteria();
       	criteria.setAccuracy(Criteria.ACCURACY_FINE);
       	criteria.setAltitudeRequired(false);
       	criteria.setBearingRequired(false);
       	criteria.setCostAllowed(true);
       	criteria.setPowerRequirement(Criteria.POWER_LOW);
       	// Passing true considers only enabled providers.
       	String providerName = locationManager.getBestProvider(criteria, true);
       	// 若不存在最好的Location Provider，设置为GPS_provider
       	if (providerName == null) {
       		providerName = LocationManager.GPS_PROVIDER;
       	}
       	
       	// Returns null when the provider holds no cached fix; nothing here waits for a fresh one.
       	Location location = locationManager.getLastKnownLocation(providerName);
       	// With no fix, string concatenation turns both values into the text null, giving
       	// longitude=null&latitude=null in the query.
       	webView.loadUrl(AppConfig.SERVER_URL + "/tuan/index.jsp?longitude="+(location == null ? null : location.getLongitude()) +"&latitude="+(location == null ? null : location.getLatitude()));
	}
	
	/**
	 * Replaces the browser's alert box with the app's server-busy dialog showing the alert text.
	 */
	final class GroupBuyAlertClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					message);
			// Confirming at once lets the script continue, and returning true keeps WebView from
			// showing its own alert.
			result.confirm();
			return true;
		}
	}
	
	/**
	 * WebView calls these methods on a background thread, not the UI thread, which is why the
	 * dialog methods post their work through runOnUiThread.
	 */
	public class GroupBuyPayInterface {
        @JavascriptInterface
        public void saveOrderParams(String jsParam1, String jsParam2, String jsParam3,
        		String preordainOrderId, String jsParam5, String jsParam6, String jsParam7,
        		String jsParam8, String jsParam9, String jsParam10) {
        	GroupBuyWindow.this.jsParam1 = jsParam1;
        	GroupBuyWindow.this.jsParam2 = jsParam2;
        	GroupBuyWindow.this.jsParam3 = jsParam3;
        	GroupBuyWindow.this.preordainOrderId = preordainOrderId;
        	GroupBuyWindow.this.jsParam5 = jsParam5;
        	GroupBuyWindow.this.jsParam6 = jsParam6;
        	GroupBuyWindow.this.jsParam7 = jsParam7;
        	GroupBuyWindow.this.jsParam8 = jsParam8;
        	GroupBuyWindow.this.jsParam9 = jsParam9;
        	GroupBuyWindow.this.jsParam10 = jsParam10;
            
            // The id goes on device and the cancelable loading is shown before the code 23 task
            // starts; the result returns later through handleCommand.
            device.setQueryPreordainOrderID(preordainOrderId);
            mainWindowContainer.showCancelableLoading(
    				mainWindowContainer.getString(R.string.query_net_preordain_order_title),
    				mainWindowContainer.getString(R.string.query_net_preordain_order_content));
			CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 23);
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
	
	@Override
	public void handleCommand(int what, int arg1) {
		// Only code 23 is handled; other codes are ignored.
		switch (what) {
		case 23: // preordain order query
			handleLoginResult(arg1);
			break;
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
	
	private void handleLoginResult(int arg1) {
		// arg1 of 0 means the query succeeded; any other value shows the error message and tip
		// held on device.
		if(arg1 == 0) {
			if(device.userLogined == false){
				// When no user is logged in, the order window is recorded as pending and window 18
				// opens first.
				mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
				mainWindowContainer.changeWindow(18, true);
			}
			else{
				mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
			}
		} 
		else {
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					device.error_msg+device.error_tip);
		}
	}

}
