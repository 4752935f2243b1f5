/*
 * Shows a city-based movie listing page in a WebView and connects that page to native order lookup
 * and city selection. initWindow reads the last city from userPrefs, builds the list URL from the
 * city id and Device's current longitude and latitude, loads it, and starts a CityXmlThread with
 * the task handler and this window. The page calls PayInterface through the JavaScript bridge.
 * changeToPayContent records the order fields and starts command 23, and handleCommand routes its
 * result to the preordain-order window or to an error dialog. selectCity and handleActivityResult
 * reload the page for a new city and save that city. enterCount and subContentIndex decide whether
 * back stays inside the WebView.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.phone.XmlUtil;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class WebViewMovie extends BaseWindow {
	/**
	 * Query prefix that ends in "?", so every URL built from it starts its parameters with
	 * "cityid=" and has no leading "&".
	 */
	String address = "/piao/movie_list.do?";
	private String CityUrl = AppConfig.SERVER_URL + "/piao/city.xml" ;
	Button rightButton;
	private Spinner spinnerMovie;
	WebView webview;

	/**
	 * Values written to subContentIndex. CANNOT_GO_BACK is set once no page entered inside the
	 * WebView is left to return to, and CAN_GO_BACK is set otherwise.
	 */
	public static int CONTENT_QQ_TUAN_CANNOT_GO_BACK = 0;
	public static int CONTENT_QQ_TUAN_CAN_GO_BACK = 1;
	ComonProgressDialog progressDialog;
	/**
	 * Filled from the page's arguments by changeToPayContent; only orderId is passed on, to
	 * device.setQueryPreordainOrderID.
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
	/**
	 * Maps city name to city id, rebuilt by paseCityXml; a repeated name keeps the id seen last,
	 * because put replaces the earlier value.
	 */
	Hashtable  table;
	/**
	 * Parallel arrays: citysArr[i] holds the city names for letterArr[i], and stays null when that
	 * letter has no id or name entry.
	 */
	String[] letterArr;
	String[][] citysArr;
	public int nSelectedCityIndex;
	/**
	 * doSubContentBack lowers this and clamps it at 0; reaching 0 there resets subContentIndex to
	 * CANNOT_GO_BACK.
	 */
	int enterCount;
	String lastCityId = "";
	String lastCityName = "";
	/**
	 * Every parsed city in file order; handleActivityResult searches it by name to find the city
	 * id.
	 */
	Vector<CityEntry> vecMovie;
	Handler mHandler;
	public WebViewMovie(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.web_view_movie);
		// CityTextHandler receives the city name that selectCity posts as msg.obj.
		mHandler = new CityTextHandler(this);
	}

	@Override
	public void initWindow() {
		nSelectedCityIndex = -1;
		device.bNeedCreateUserNetPreordainOrder = true;
		device.setStoreApplicationID("10034");
		enterCount = 0;

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		rightButton = (Button) mainWindowContainer
				.findViewById(R.id.topBar_right_bt1);
		topBar.setTopBarClickListener(new MovieTopBarListener(this));
		// Stays disabled until handleParseMovieCityXmlCommand sees result code 0.
		rightButton.setEnabled(false);

		webview = (WebView) mainWindowContainer
				.findViewById(R.id.qq_tuan_webview);

		webview.getSettings().setJavaScriptEnabled(true);
		// The page reaches PayInterface as window.payInterface; only methods marked
		// @JavascriptInterface are visible to it on API 17 and later.
		webview.addJavascriptInterface(new PayInterface(), "payInterface");
		webview.setWebChromeClient(new MyWebChromeClient());
		webview.requestFocus();
		webview.setVerticalScrollBarEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		//处理网页中所有的页面链接
		webview.setWebViewClient(new MovieWebViewClient(this));

		progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
		progressDialog.setCancelable(true);
		progressDialog.setTitle(mainWindowContainer
				.getString(R.string.query_title));
		progressDialog.setMessage(mainWindowContainer
				.getString(R.string.query_content));
		// Shown while the first page loads; the page hides it through closeProgressDialog.
		progressDialog.show();

		// Saved by selectCity; an empty id means no city has been chosen yet.
		lastCityId = mainWindowContainer.userPrefs.getString(
				"movie_select_city_id", "");
		lastCityName = mainWindowContainer.userPrefs.getString(
				"movie_select_city_name", "");
		subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
		// Location setup runs only on API level ECLAIR_MR1 or later.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			LeshuaLocationManager.initLocation(mainWindowContainer, new LocationUpdateHandler(this));
		}
		String fullPageURL = "";
		// A pending push jump URL takes priority, and it is cleared so that it is loaded only
		// once.
		if(!device.userPushInfoJumpUrl.equals("")){
			fullPageURL = device.userPushInfoJumpUrl;
			device.userPushInfoJumpUrl = "";
		}
		else{
			// Without a saved city the fixed id 3 is used and the button keeps its default text.
			// Example: SERVER_URL + "/piao/movie_list.do?cityid=3&X=<longitude>&Y=<latitude>".
			if("".equals(lastCityId)){
				// Coordinates are read now, so the loaded URL does not change if the location
				// updates later.
				fullPageURL = AppConfig.SERVER_URL + address + "cityid=3&X=" + Device.currentLongitude + "&Y=" + Device.currentLatitude;
			}
			else{
				rightButton.setText(lastCityName);
				fullPageURL = AppConfig.SERVER_URL + address + "cityid=" + lastCityId + "&X=" + Device.currentLongitude + "&Y=" + Device.currentLatitude;
			}
		}
		LogUtil.dLong("Movie url " + fullPageURL);
		webview.loadUrl(fullPageURL);
		// The city list download runs on its own thread, so the network fetch stays off the UI
		// thread.
		CityXmlThread paseCityXmlThread = new CityXmlThread(mainWindowContainer.taskHandler, this);
		paseCityXmlThread.start();

	}

	public class PayInterface {
		/**
		 * 支付
		 * 
		 * @param machID
		 *            机构编号
		 * @param applicationId
		 *            商城编号
		 * @param machOrderId
		 *            商城内部订单号
		 * @param orderID
		 *            平台订单号
		 * @param transferAmount
		 *            需要转账的金额
		 * @param goodsAmount
		 *            商品金额
		 * @param payAmount
		 *            支付总金额
		 * @param goodsName
		 *            商品名称
		 * @param goodsDetail
		 *            商品描述
		 * @param goodsProvider
		 *            商品提供商
		 */
		@JavascriptInterface
		public void changeToPayContent(String machID, String applicationId,
				String machOrderId, String orderID, String transferAmount,
				String goodsAmount, String payAmount, String goodsName,
				String goodsDetail, String goodsProvider) {
			// WebViewMovie.this is needed where a parameter hides the field of the same name.
			machId = machID;
			WebViewMovie.this.applicationId = applicationId;
			WebViewMovie.this.machOrderId = machOrderId;
			orderId = orderID;
			WebViewMovie.this.transferAmount = transferAmount;
			WebViewMovie.this.goodsAmount = goodsAmount;
			WebViewMovie.this.payAmount = payAmount;
			WebViewMovie.this.goodsName = goodsName;
			WebViewMovie.this.goodsDetail = goodsDetail;
			WebViewMovie.this.goodsProvider = goodsProvider;
			
			// The order id is set on device before the task starts. handleCommand sends command 23
			// results to handleQueryNetPreordainOrderCommand.
			device.setQueryPreordainOrderID(orderId);
			WebViewMovie.this.mainWindowContainer.showCancelableLoading(WebViewMovie.this.mainWindowContainer.getString(R.string.query_net_preordain_order_title),
																	WebViewMovie.this.mainWindowContainer.getString(R.string.query_net_preordain_order_content));
			CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 23);
			task.start();
		}

		@JavascriptInterface
		public String getUserName() {
			return device.userName;
		}

		@JavascriptInterface
		public String getToken() {
			return device.userName;
		}

		@JavascriptInterface
		public void showProgressDialog() {
			// Bridge calls arrive on a WebView background thread, so the dialog work is posted to
			// the UI thread.
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any dialog already showing is cancelled before it is replaced, so only one
					// dialog is on screen.
					if (progressDialog != null) {
						progressDialog.cancel();
					}
					progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
					progressDialog.setCancelable(true);
					progressDialog.setTitle(mainWindowContainer
							.getString(R.string.query_title));
					progressDialog.setMessage(mainWindowContainer
							.getString(R.string.query_content));
					progressDialog.show();
				}
			});
		}

		/**
		 * 关闭进度条
		 */
		@JavascriptInterface
		public void closeProgressDialog() {
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The null check makes repeat calls harmless, and clearing the field lets
					// showProgressDialog skip its cancel.
					if (progressDialog != null) {
						progressDialog.cancel();
						progressDialog = null;
					}
				}
			});
		}
	}

	@Override
	public void doClick(int id) {

	}

	/**
	 * Shows the new city on the button, saves its id and name to userPrefs, then clears the
	 * history and loads that city's list. Because history is cleared, back cannot return to the
	 * previous city's pages.
	 */
	public void selectCity(String cityId, String cityName){
		// Message.obtain reuses a pooled message instead of allocating a new one.
		Message msg = Message.obtain();
		msg.obj = cityName;
		mHandler.sendMessage(msg);
		String fullPageURL = "";
		rightButton.setText(cityName);
		lastCityId = cityId;
		lastCityName = cityName;
		fullPageURL = AppConfig.SERVER_URL + address + "cityid=" + lastCityId  + "&X=" + Device.currentLongitude + "&Y=" + Device.currentLatitude;
		// Each commit writes its single key synchronously.
		mainWindowContainer.userPrefs.edit().putString("movie_select_city_id", lastCityId).commit();
		mainWindowContainer.userPrefs.edit().putString("movie_select_city_name", lastCityName).commit();
		webview.clearHistory();
		webview.clearView();
		webview.loadUrl(fullPageURL);
	}

	/**
	 * Expects "letters" as a comma list and, for each letter L, "id_L" and "name_L" as comma lists
	 * aligned by position. Example: letters "A,B", id_A "1,2", name_A "X,Y" gives table X→1 and
	 * Y→2, two CityEntry items, and sort keys "AX" and "AY". Any exception stops the parse and is
	 * caught, so the lists keep only what was added before it.
	 */
	public void paseCityXml(){
		String descXML = "";
		// Both lists are replaced first, so a second parse does not append to the old entries.
		vecMovie = new Vector<CityEntry>();
		device.movieCityList = new ArrayList<Map<String, String>>();
		try {

			table = new Hashtable();
			descXML = device.sendDataByUrl(CityUrl);
			byte[] buf = descXML.getBytes("UTF-8");
			if (buf != null) {
				Map<String, String> map = XmlUtil.xmlbytes2Map(buf);
				String ids;
				String names;
				letterArr = map.get("letters").split(",");
				citysArr = new String[letterArr.length][];
				for (int i = 0; i < letterArr.length; i++) {
					ids = map.get("id_" + letterArr[i]);
					names = map.get("name_" + letterArr[i]);
					if (ids != null && names != null) {
						// The inner loop runs over the ids, so an extra id indexes past the names
						// array and ends the parse through the catch. Extra names are ignored.
						citysArr[i] = names.split(",");

						String[] strs = ids.split(",");
						for (int j = 0; j < strs.length; j++) {
							table.put(citysArr[i][j], strs[j]);
							CityEntry cityEntry = new CityEntry();
							cityEntry.name = citysArr[i][j];
							cityEntry.cityId = "" + strs[j];
							vecMovie.add(cityEntry);
							Map<String, String> mapCity = new HashMap<String, String>();
							mapCity.put("name", cityEntry.name);
							// The letter prefix groups each city under its index letter when the
							// list is sorted.
							mapCity.put("sort_key", letterArr[i] + cityEntry.name);
							device.movieCityList.add(mapCity);
						}

					}
				}
			}
			// The spinner lists the names in vecMovie order.
			int nMovieCount = vecMovie.size();
			String strMovies[] = new String[nMovieCount];
			for(int i = 0; i < nMovieCount; i++){
				strMovies[i] = vecMovie.get(i).name;
			}
			ArrayAdapter<String> voucherAdapter = new ArrayAdapter<String>(
					mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover,
					strMovies);
			voucherAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerMovie.setAdapter(voucherAdapter);
			spinnerMovie.setOnItemSelectedListener(new CitySpinnerListener(this));
		} catch (Exception e) {

		}
	}
	@Override
	public void handleCommand(int commandID, int resultCode) {
		// Only commands 23 and 84 are acted on; other ids are ignored.
		switch (commandID) {
		case 23:
			handleQueryNetPreordainOrderCommand(resultCode);
			break;
		case 84:
			handleParseMovieCityXmlCommand(resultCode);
			break;

		default:
			break;
		}
	}

	@Override
	public void doSubContentBack() {
		// Steps the WebView back one page. Once enterCount falls to 0, CANNOT_GO_BACK is set even
		// if WebView history remains.
		if (webview.canGoBack()) {
			enterCount--;
			subContentIndex = CONTENT_QQ_TUAN_CAN_GO_BACK;
			webview.goBack();
			if (enterCount <= 0) {
				enterCount = 0;
				subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
			}
		}else{
			subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
		}
	}

	private void handleParseMovieCityXmlCommand(int resultCode){
		if(resultCode == 0){
			// The right button becomes usable only on result code 0; other codes leave it
			// disabled.
			new CitySelectHandler(this);
			rightButton.setEnabled(true);
		}
	}


	private void handleQueryNetPreordainOrderCommand(int resultCode) {
		if (resultCode == 0) {
			// A user who is not logged in gets the order window set as pending and is sent to
			// window 18 instead.
			if(!device.userLogined){
				mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
				mainWindowContainer.changeWindow(18, true);
			}else{
				mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
			}
		} else {
			// The error text is device.error_msg followed directly by device.error_tip.
			CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg + device.error_tip);
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The alert text appears in a native dialog, and confirm() releases the page's blocked
			// alert call. Returning true stops the default WebView dialog.
			CommonUtils.showServerBusyDialog(mainWindowContainer, message);
			result.confirm();
			return true;
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data){
		// Results without data are ignored.
		if(data == null) return;
		String cityName = data.getStringExtra("name");
		// Matches the exact returned name, and the first match wins; with no match the current
		// city stays.
		for(int i = 0; i < vecMovie.size(); i++){
			CityEntry cityEntry = vecMovie.get(i);
			if(cityEntry.name.equals(cityName)){
				selectCity(cityEntry.cityId, cityEntry.name);
				break;
			}
		}
	}

	/**
	 * Pairs a city's display name with the id used in cityid=.
	 */
	class CityEntry{
		public String cityId;
		public String name;
	}
}
