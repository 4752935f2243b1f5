/*
 * Shows a web page in a window and lets the page's JavaScript drive native pieces: the top bar, a
 * progress dialog, SMS and phone dialogs, coupon and payment flows. initWindow reads the start URL
 * and title from the shared device object, registers two JavaScript bridges and loads the page.
 * Bridge methods run on a WebView background thread, so any view change is posted to
 * messageHandler or wrapped in runOnUiThread. Background work runs as CommandTask instances; the
 * ids started here (23, 98, 125, 126) are the ones handleCommand dispatches on. The right top-bar
 * button is shared, and each mode swaps its label and click listener.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.data.CityBean;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.data.LeshuaMachCouponsClassBean;
import com.jalvotor.android.data.MapAddressBean;
import com.jalvotor.android.openpos.commonActivity.TwiceSelectChooseFirstItemActivity;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

/**
 * Window hosting a WebView for web content.
 */
public class MoreWebView extends BaseWindow {
	/**
	 * Values written into subContentIndex by doSubContentBack: INDEX_BACK while in-page history is
	 * being walked back, INDEX_DEFAULT otherwise.
	 */
	static int INDEX_DEFAULT = 0;
	static int INDEX_BACK = 1;
	/**
	 * The state a page passes to setTopBarRightIco to switch on the records button; it is also the
	 * payload that handleMicrofinanceIcon checks for.
	 */
	public static int MICROFINANCE_CODE = 4;
	/**
	 * Message codes for messageHandler; each bridge method that needs the UI thread posts one of
	 * these, with its argument in obj where it has one.
	 */
	private static final int MSG_PAGE_REFRESH = 1;
	private static final int MSG_PAGE_INDEX = 2;
	private static final int MSG_SET_TITLE = 3;
	private static final int MSG_ADD_TO_CARDBAG = 4;
	private static final int MSG_MY_CARDBAG =5;
	private static final int MSG_LOGIN = 6;
	private static final int MSG_SHARE_RESULT = 7;
	private static final int MSG_GOTO_COUPONS = 8;
	private static final int MSG_MICROFINANCE_ICON = 9;
	/**
	 * At its initial 0, handleCityResult falls back to the default city when no list entry
	 * matches; at 1 it keeps whatever city was set before.
	 */
	private static int cityMatchMode=0;
	/**
	 * Set by setTopBarRightIco from the page, and loaded by onRightButtonClick when the button
	 * shows the records icon.
	 */
	private String rightButtonUrl;

	WebView webView;

	/**
	 * Start URL copied from device.moreViewUrl; doSubContentBack compares the WebView's current
	 * URL with it to tell whether the user is still on the start page.
	 */
	private String currentUrl;

	private Button rightButton;

	private TextView titleView;

	private TopBar topBar;

	ComonProgressDialog progressDialog;

	/**
	 * Request code passed to launchActivityForResult and matched in handleActivityResult to read
	 * the picked merchant class.
	 */
	public static final int REQUEST_SELECT_MERCHANT_CLASS = 20;

	private String moreViewTitle;

	private double longitude;
	double latitude;

	/**
	 * Both flags are set once in initWindow from currentUrl and pick the branch taken in
	 * doSubContentBack.
	 */
	boolean isWeiboPage = false;
	boolean isLoginPage = false;
	/**
	 * Decremented on each in-page back step and clamped at 0; at 0 or below the back handling
	 * reports INDEX_DEFAULT again.
	 */
	int backCount;

	MoreWebView thisWindow = this;

	public MoreWebView(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.more_web);
	}

	/**
	 * Clicks on the right button reach this method through the container, which initWindow
	 * installs as the listener; the other button modes replace that listener.
	 */
	@Override
	public void doClick(int id) {

		switch (id) {
			case R.id.topBar_right_bt1:
				onRightButtonClick();
				break;

			default:
				break;
		}
	}

	/**
	 * Two modes, chosen by the button's current background. With the records drawable set by
	 * handleMicrofinanceIcon, it loads rightButtonUrl. Otherwise it opens the merchant-category
	 * picker: if the categories are not yet cached on device, it runs an async query whose result
	 * reaches handleCouponClassResult; if they are cached, it opens the picker with no network
	 * call.
	 */
	final void onRightButtonClick() {
		if (topBar.getRightButton1BackGround() == R.drawable.microfinance_records_selector) {
			topBar.setTitle("贷款申请记录");
			webView.loadUrl(rightButtonUrl);
		} else {
			if (device.leshuaMachCouponsClassBean == null) {
				mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title), mainWindowContainer.getString(R.string.query_content));
				new CommandTask(device, resultHandler, "queryLeshuaMachCouponClasses").start();
			} else if (device.leshuaMachCouponsClassBean != null) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("titleName", "选择商户类别");
				b.putSerializable("object", device.leshuaMachCouponsClassBean);
				i.putExtras(b);
				mainWindowContainer.launchActivityForResult(TwiceSelectChooseFirstItemActivity.class, i, REQUEST_SELECT_MERCHANT_CLASS);
			}
		}
	}

	/**
	 * Receives the result of the queryLeshuaMachCouponClasses command started in
	 * onRightButtonClick.
	 */
	Handler resultHandler = new CouponQueryResultHandler(this);

	/**
	 * A non-zero status shows the error and leaves the cache unset, so the next click queries
	 * again. On success the bean is cached on device, so later clicks skip the query. A null
	 * object opens nothing.
	 */
	void handleCouponClassResult(ResultModel resultModel) {
		if (resultModel.getResultStatus() != 0){
			CommonUtils.showResultModelError(mainWindowContainer, resultModel);
		}else{
			device.leshuaMachCouponsClassBean = (LeshuaMachCouponsClassBean) resultModel.getObject();
			if (device.leshuaMachCouponsClassBean != null) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("titleName", "选择商户类别");
				b.putSerializable("object", device.leshuaMachCouponsClassBean);
				i.putExtras(b);
				mainWindowContainer.launchActivityForResult(TwiceSelectChooseFirstItemActivity.class, i, REQUEST_SELECT_MERCHANT_CLASS);
			}
		}
	}

	/**
	 * Shows page alerts in the app's own dialog. Confirming at once lets the page script carry on
	 * without waiting for the user. Returning true tells the WebView the alert is handled, so its
	 * default dialog does not appear.
	 */
	final class MoreWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			CommonUtils.showCommonDialog(mainWindowContainer, "", message);
			result.confirm();
			return true;
		}

	}

	/**
	 * Bridge methods post MSG_* codes here instead of touching views directly, because they are
	 * called off the UI thread.
	 */
	Handler messageHandler = new MoreWebViewMessageHandler(this);

	/**
	 * Registered as "javaScriptInterface". It has the same methods and bodies as MoreJSInterface
	 * ("payInterface"), except that call passes a different handler class, so pages can use either
	 * name.
	 */
	final class JavaScriptInterface {
		final MoreWebView owner = MoreWebView.this;
		public JavaScriptInterface() {
		}

		@JavascriptInterface
		public String getUserName() {
			return device.userName;
		}

		@JavascriptInterface
		public void sendSMS(String content) {

			// An smsto URI with an empty recipient opens the messaging app with only the body
			// filled in; the user picks the recipient.
			Uri smsToUri = Uri.fromParts("smsto", "", null);
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			sendIntent.putExtra("sms_body", content);
			mainWindowContainer.startActivity(sendIntent);
		}

		@JavascriptInterface
		public void shareResult(String msg) {
			Message message = new Message();
			message.what = MSG_SHARE_RESULT;
			message.obj = msg;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void pageRefresh(String msg) {
			Message message = new Message();
			message.what = MSG_PAGE_REFRESH;
			message.obj = msg;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void pageIndex() {
			Message message = new Message();
			message.what = MSG_PAGE_INDEX;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void setPageTitle(String title) {
			Message message = new Message();
			message.what = MSG_SET_TITLE;
			message.obj = title;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void showProgressDialog() {
			// Runs on the UI thread. Any dialog already held is cancelled first, so the one in
			// progressDialog is the only one left showing.
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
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
		public void closeProgressDialog() {
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Cleared after cancelling, so a later showProgressDialog or initWindow
					// creates a fresh dialog.
					if (progressDialog != null) {
						progressDialog.cancel();
						progressDialog = null;
					}
				}
			});
		}

		@JavascriptInterface
		public void addToCardbag(String couponType) {
			Message message = new Message();
			message.what = MSG_ADD_TO_CARDBAG;
			message.obj = couponType;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void pageMyCardbag(){
			Message message = new Message();
			message.what = MSG_MY_CARDBAG;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void gotoCoupons() {
			Message message = new Message();
			message.what = MSG_GOTO_COUPONS;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void changeToPayContent(String orderID) {
			// The order id is stored on device before command 23 starts. handleCommand routes
			// action 23 to handleOrderQueryResult.
			device.setQueryPreordainOrderID(orderID);
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_net_preordain_order_title),
					mainWindowContainer.getString(R.string.query_net_preordain_order_content));
			new CommandTask(device, mainWindowContainer.taskHandler, 23).start();
		}

		@JavascriptInterface
		public void login() {
			Message message = new Message();
			message.what = MSG_LOGIN;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void call(String mobile) {
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Asks for confirmation with the number in the prompt; the user's choice goes
					// to JsInterfaceCallHandler along with the number.
					new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig, new JsInterfaceCallHandler(JavaScriptInterface.this, mobile), "提示", "您确定要拨打电话：" + mobile, "确定", "取消", true).show();
				}
			});
		}

		@JavascriptInterface
		public void setTopBarRightIco(String microfinance, int state, String url) {
			// The URL is stored whatever the first argument is. The message carries
			// MICROFINANCE_CODE only when state is 4, otherwise -1. For example ("microfinance",
			// 4, u) switches on the records icon, ("microfinance", 2, u) sends -1 and nothing
			// changes, and any other first argument sends no message at all.
			rightButtonUrl = url;
			if (microfinance.equals("microfinance")) {
				Message msg = new Message();
				msg.what = MSG_MICROFINANCE_ICON;
				msg.obj = -1;
				if (state == MICROFINANCE_CODE) {
					msg.obj = MICROFINANCE_CODE;
				}
				if (messageHandler != null)
					messageHandler.sendMessage(msg);
			}

		}

		@JavascriptInterface
		public void setTopBarTitle(String title) {
			Message msg = new Message();
			msg.what = MSG_SET_TITLE;
			msg.obj = title;
			if (messageHandler != null)
				messageHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void alertInfo(String message) {
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, message);
				}
			});
		}
	}

	/**
	 * The WebView's JavaScript Interface
	 */
	public class MoreJSInterface {
		/**
		 * Does the same as the matching JavaScriptInterface methods; only the registered name and
		 * the call handler class differ.
		 */
		final MoreWebView owner = MoreWebView.this;

		@JavascriptInterface
		public void pageRefresh(String msg) {
			Message message = new Message();
			message.what = MSG_PAGE_REFRESH;
			message.obj = msg;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void pageIndex() {
			Message message = new Message();
			message.what = MSG_PAGE_INDEX;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void setPageTitle(String title) {
			Message message = new Message();
			message.what = MSG_SET_TITLE;
			message.obj = title;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void showProgressDialog() {
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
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
		public void closeProgressDialog() {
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

		@JavascriptInterface
		public void addToCardbag(String couponType) {
			Message message = new Message();
			message.what = MSG_ADD_TO_CARDBAG;
			message.obj = couponType;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void pageMyCardbag(){
			Message message = new Message();
			message.what = MSG_MY_CARDBAG;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void gotoCoupons() {
			Message message = new Message();
			message.what = MSG_GOTO_COUPONS;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void changeToPayContent(String orderID) {
			device.setQueryPreordainOrderID(orderID);
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_net_preordain_order_title),
					mainWindowContainer.getString(R.string.query_net_preordain_order_content));
			new CommandTask(device, mainWindowContainer.taskHandler, 23).start();
		}

		@JavascriptInterface
		public void login() {
			Message message = new Message();
			message.what = MSG_LOGIN;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public String getUserName() {
			return device.userName;
		}

		@JavascriptInterface
		public void sendSMS(String content) {
			Uri smsToUri = Uri.fromParts("smsto", "", null);
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			sendIntent.putExtra("sms_body", content);
			mainWindowContainer.startActivity(sendIntent);
		}

		@JavascriptInterface
		public void shareResult(String msg) {
			Message message = new Message();
			message.what = MSG_SHARE_RESULT;
			message.obj = msg;
			messageHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void call(String mobile) {
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Same confirmation prompt as in JavaScriptInterface.call, but the user's
					// choice goes to MoreJsInterfaceCallHandler.
					new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig, new MoreJsInterfaceCallHandler(MoreJSInterface.this, mobile), "提示", "您确定要拨打电话：" + mobile, "确定", "取消", true).show();
				}
			});
		}

		@JavascriptInterface
		public void setTopBarRightIco(String microfinance, int state, String url) {
			rightButtonUrl = url;
			if (microfinance.equals("microfinance")) {
				Message msg = new Message();
				msg.what = MSG_MICROFINANCE_ICON;
				msg.obj = -1;
				if (state == MICROFINANCE_CODE) {
					msg.obj = MICROFINANCE_CODE;
				}
				if (messageHandler != null)
					messageHandler.sendMessage(msg);
			}

		}

		@JavascriptInterface
		public void setTopBarTitle(String title) {
			Message msg = new Message();
			msg.what = MSG_SET_TITLE;
			msg.obj = title;
			if (messageHandler != null)
				messageHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void alertInfo(String message) {
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, message);
				}
			});
		}
	}

	@Override
	public void initWindow() {
		rightButton = (Button) mainWindowContainer.findViewById(R.id.topBar_right_bt1);
		// Hidden by default; only the coupons URL branch below, or later page calls, make it
		// visible.
		rightButton.setOnClickListener(mainWindowContainer);
		rightButton.setVisibility(View.GONE);

		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new MoreWebViewTopBarListener(this));

		titleView = (TextView) mainWindowContainer.findViewById(R.id.topBar_tv);
		webView = (WebView) mainWindowContainer.findViewById(R.id.more_webview);
		// JavaScript must be on for the page to reach either bridge registered next.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new MoreJSInterface(), "payInterface");
		webView.addJavascriptInterface(new JavaScriptInterface(), "javaScriptInterface");
		webView.setWebChromeClient(new MoreWebChromeClient());
		// getting focus
		webView.requestFocus();
		webView.setVerticalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		webView.setWebViewClient(new MoreWebViewClient(this));
		webView.setDownloadListener(new MoreDownloadListener(this));

		moreViewTitle = device.moreViewTitle;
		currentUrl = device.moreViewUrl;

		// A substring match, so every page under the WEIBO_URL prefix counts, and the right button
		// is hidden for all of them.
		isWeiboPage = currentUrl.contains(Device.WEIBO_URL);

		if(isWeiboPage){
			hideRightButton();
		}

		// Only these two exact URLs count as login pages; on them, back leaves the tab at once
		// instead of walking the page history.
		if(currentUrl.equals(Device.WEIBO_URL + "/home/sina_login.do") || currentUrl.equals(Device.WEIBO_URL + "/home/tencent_login.do")){
			isLoginPage = true;
		}

		// A progress dialog is shown before loading. It is created only when none is held, so
		// running initWindow again while one is open does not stack a second. It stays up until
		// closeProgressDialog or other code cancels it.
		if (progressDialog == null) {
			progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
			progressDialog.setCancelable(true);
			progressDialog.setTitle(mainWindowContainer.getString(R.string.query_title));
			progressDialog.setMessage(mainWindowContainer.getString(R.string.query_content));

			progressDialog.show();
		}

		titleView.setText(moreViewTitle);
		// Coupon pages get an "All" button (全部) that opens the merchant-category picker through
		// doClick.
		if (currentUrl.startsWith(Device.LESHUA_MACH_COUPONS_URL)){
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("全部");
		}
		Log.d("webdebug","sUrl " + currentUrl);
		webView.loadUrl(currentUrl);
	}

	@Override
	public void doSubContentBack() {
		if(isLoginPage){
			subContentIndex = INDEX_DEFAULT;
			mainWindowContainer.goBackTab();
		} else if(isWeiboPage){
			String currentPageUrl = webView.getUrl();
			if(currentPageUrl == null || currentPageUrl.equals(currentUrl) || currentPageUrl.equals(currentUrl + "/")){
				subContentIndex = INDEX_DEFAULT;
				mainWindowContainer.goBackTab();
			} else {
				while(webView.canGoBack()){
					webView.goBack();
				}
				subContentIndex = INDEX_DEFAULT;
			}
		}
		else {
			if (webView.canGoBack()) {
				backCount--;
				subContentIndex = INDEX_BACK;
				webView.goBack();
				if (backCount <= 0) {
					backCount = 0;
					subContentIndex = INDEX_DEFAULT;
				}
			} else {

				subContentIndex = INDEX_DEFAULT;
			}
		}
	}

	/**
	 * Null or any value other than MICROFINANCE_CODE leaves the bar unchanged. Setting the records
	 * drawable is what makes onRightButtonClick load rightButtonUrl. The top-bar listener is
	 * swapped too.
	 */
	void handleMicrofinanceIcon(Integer state) {
		if (state != null && state == MICROFINANCE_CODE) {
			topBar.setRightButton1BackGround(R.drawable.microfinance_records_selector);
			topBar.setRightButton1Text("申请记录");
			topBar.setTopBarClickListener(new MoreWebViewTitleBarListener(this));
		}
	}

	/**
	 * Only a numeric "0" writes false, under a key prefixed with the user name so each user has
	 * their own setting. Other numbers change nothing, and text that does not parse is swallowed
	 * by the catch.
	 */
	void disableUserShareDialog(String obj) {
		try{
			int val = Integer.valueOf(obj);
			if(val == 0){
				// disable UserShare Dialog
				mainWindowContainer.userPrefs.edit().putBoolean(device.userName + "need_show_user_share_dialog", false).commit();
			}
		}catch(Exception e){
			// do nothing.
		}
	}

	/**
	 * Replacing the listener means later clicks load refreshUrl instead of reaching doClick.
	 */
	private void showRefreshButton(final String refreshUrl) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("刷新");
		rightButton.setOnClickListener(new MoreWebViewLoadUrlClickListener(this, refreshUrl));
	}

	/**
	 * Besides hiding the button, it replaces the listener, so the doClick route stays gone even if
	 * the button is made visible again.
	 */
	final void hideRightButton(){
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(new MoreWebViewCloseClickListener(this));
	}

	void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Clicks go to CouponClickListener with the coupon type the page passed in addToCardbag.
	 */
	void showAddCardbagButton(final String couponType) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("加入卡包");
		rightButton.setOnClickListener(new CouponClickListener(this,couponType));
	}

	/**
	 * The refresh flag is written before tab 0 is selected, so it is already in place when that
	 * tab is shown.
	 */
	final void refreshCardBag(){
		UserInfoPreferences.putBoolean2("need_refresh_card_bag",true,mainWindowContainer);
		mainWindowContainer.selectTab(0,true);
	}

	/**
	 * Devices below ECLAIR_MR1 only get a message. A cached location goes straight to
	 * handleLocation. Without one, a loading dialog is shown and location lookup starts with
	 * MoreWebViewRefreshHandler as its callback.
	 */
	final void locateCity() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "你当前设备的系统版本不支持优惠券功能");
		} else {
			if(LeshuaLocationManager.getLocation() != null) {
				handleLocation();
			}
			else{
				mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_city_title), mainWindowContainer
						.getString(R.string.query_city_content));

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
					LeshuaLocationManager.initLocation(mainWindowContainer, new MoreWebViewRefreshHandler(this));
			}
		}
	}

	/**
	 * The default city id is read per user, falling back to "1". A coordinate of -1 or one equal
	 * to the manager's default is treated as no fix, and the default city is used. With a fix, a
	 * loaded city list lets it publish the coordinates and switch windows; an empty or missing
	 * list starts command 125 instead. Logged-out users get 138 set as the pending window and 18
	 * opened; logged-in users go straight to 138.
	 */
	final void handleLocation() {
		device.defualtCityId = mainWindowContainer.userPrefs.getString(device.userName + "city_defualt_id", "1");
		longitude = LeshuaLocationManager.getX(mainWindowContainer);
		latitude = LeshuaLocationManager.getY(mainWindowContainer);
		if (longitude == -1 || latitude == -1 || longitude == LeshuaLocationManager.defaultX || latitude == LeshuaLocationManager.defaultY) {
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
			if(! device.userLogined) {
				mainWindowContainer.setPendingWindow(138);
				mainWindowContainer.changeWindow(18, false);
			} else {
				mainWindowContainer.changeWindow(138, false);
			}

		} else {
			if(device.cityList != null && device.cityList.size() != 0){
				Device.currentLongitude = longitude;
				Device.currentLatitude = latitude;
				if(! device.userLogined) {
					mainWindowContainer.setPendingWindow(138);
					mainWindowContainer.changeWindow(18, false);
				} else {
					mainWindowContainer.changeWindow(138, false);
				}
			}
			else{
				CommandTask cmdTask = new CommandTask(device, mainWindowContainer.taskHandler, 125);
				cmdTask.start();
			}
		}
	}

	/**
	 * Uses the longitude and latitude fields, so handleLocation must have filled them first.
	 * Status 0 publishes them and starts command 126; any other status falls back to the default
	 * city.
	 */
	private void handleCityLocationResult(int status){
		if (status == 0) {
			Device.currentLongitude = longitude;
			Device.currentLatitude = latitude;
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_city_title), mainWindowContainer.getString(R.string.query_city_content));
			CommandTask cmdTask = new CommandTask(device, mainWindowContainer.taskHandler, 126);
			cmdTask.start();
		}
		else {
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
			if(! device.userLogined) {
				mainWindowContainer.setPendingWindow(138);
				mainWindowContainer.changeWindow(18, false);
			} else {
				mainWindowContainer.changeWindow(138, false);
			}
		}
	}

	/**
	 * The loop has no break, so the last matching entry wins for both values. It updates and saves
	 * the default id whenever an entry's name contains the default city name, and picks the
	 * current city whenever the parsed name contains the entry's name. For example, a parsed name
	 * "ABC City" matches the entry "ABC". With a failed status or an empty list, the default city
	 * is used.
	 */
	private void handleCityResult(int status){
		if (status == 0) {
			MapAddressBean currentCity = JSONBeanUtil.parseCourrentCityName(device.queryCurrentCityStr);
			if(device.cityList != null && device.cityList.size() != 0) {
				 int i = 0;
				 boolean matched = false;
				 for (; i < device.cityList.size(); i++) {
					CityBean city = device.cityList.get(i);
					if(city.getName().contains(device.defualtCityName)){
						device.defualtCityId = city.getId();
						mainWindowContainer.userPrefs.edit().putString(device.userName + "city_defualt_id", device.defualtCityId).commit();
					}
					if (currentCity.getName().contains(city.getName())) {
						city.getName();
						device.cityName = city.getName();
						device.cityId = city.getId();
						matched = true;
					}
				}
				if (!matched  && cityMatchMode != 1) {
					device.cityName = device.defualtCityName;
					device.cityId = device.defualtCityId;
				}
			}
			else{
				device.cityName = device.defualtCityName;
				device.cityId = device.defualtCityId;
			}
		}
		else{
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
		}
		if(! device.userLogined) {
			mainWindowContainer.setPendingWindow(138);
			mainWindowContainer.changeWindow(18, false);
		} else {
			mainWindowContainer.changeWindow(138, false);
		}
	}

	/**
	 * Store application id "407" opens the preordain order window directly. Any other id starts
	 * command 98, whose result reaches handleUpmpResult. On failure the error message and tip are
	 * shown joined together.
	 */
	private void handleOrderQueryResult(int status){
		if (status == 0) {
			if (device.getStoreApplicationID().equals("407")) {
				mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
			} else {
				mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_user_net_preordain_order_title), mainWindowContainer
						.getString(R.string.create_user_net_preordain_order_content));
				CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 98);
				task.start();
			}
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg + device.error_tip);
		}
	}

	/**
	 * On success the order info returned by command 98 is passed to UnionPayChecker; on failure
	 * the error is shown.
	 */
	private void handleUpmpResult(int status) {
		if (status != 0) {
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}else {
			UnionPayChecker.checkUnionPayMode00(mainWindowContainer, device.orderInfoForUPMPTN);
		}
	}

	@Override
	public void handleCommand(int actionId, int status){
		switch (actionId) {
			case 23:
				handleOrderQueryResult(status);
				break;
			case 98:
				handleUpmpResult(status);
				break;
			case 123:
				handleAddCouponResult(status);
				break;
			case 125:
				handleCityLocationResult(status);
				break;
			case 126:
				handleCityResult(status);
				break;
			default:
				break;
		}
	}

	/**
	 * On success the card-bag refresh flag is set, so the card bag reloads next time it is shown.
	 */
	private void handleAddCouponResult(int status) {
		if(status == 0){
			UserInfoPreferences.putBoolean2("need_refresh_card_bag",true,mainWindowContainer);
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.add_coupon_success));
		}else{
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_SELECT_MERCHANT_CLASS:
				if (resultCode == Activity.RESULT_OK) {
					String parentId = data.getStringExtra("parent_id");

					String childId = data.getStringExtra("child_id");
					String childName = data.getStringExtra("child_name");
					if (parentId.equals("0")) {
						rightButton.setText("全部");
						selectMerchantClass("0");
					} else {
						if (childId != null && !childId.equals("") && childName != null && !childName.equals("")) {
							rightButton.setText(childName);
							selectMerchantClass(childId);
						}
					}
				}
				break;
			default:
				if(data == null) break;
				Bundle bundle = data.getExtras();
				if (bundle == null) break;
				String payResult = bundle.getString("pay_result");
				if (payResult != null) {
					if (payResult.equalsIgnoreCase("success")) {
						new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new MoreWebViewMainRefreshHandler(this),"提示", "支付成功", mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
					} else if (payResult.equalsIgnoreCase("fail")) {
						new CommandTask(PosApplication.getInstance().getDevice(), mainWindowContainer.taskHandler, 103).start();
						CommonUtils.showCommonDialog(mainWindowContainer, "","支付失败");
					} else if (payResult.equalsIgnoreCase("cancel")) {
						new CommandTask(PosApplication.getInstance().getDevice(), mainWindowContainer.taskHandler, 103).start();
						CommonUtils.showCommonDialog(mainWindowContainer, "","支付取消");
					}
				}
				break;
		}
	}

	/**
	 * Calls the page function with the id in single quotes; for example "12" runs
	 * javascript:onSelectMerchantClass('12'). Nothing happens before initWindow has set webView.
	 */
	public void selectMerchantClass(String categoryId) {

		if(webView!=null){
			webView.loadUrl("javascript:onSelectMerchantClass('" + categoryId + "')");
		}
	}
}
