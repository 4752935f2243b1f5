/*
 * Shows a purchase page in a WebView and connects it to native order lookup, cart and records
 * navigation, and payment results. initWindow loads a pending push URL, or else the default buy
 * page with the user name, and registers PayInterface for the page. The page reports its current
 * page index and cart count through PayInterface, which stores them and posts messages to
 * mHandler. doClick reads mCurrentIndex to choose the cart or records page. Order lookups run as
 * command 23 and open the preordain-order window on success. handleActivityResult reacts to
 * returned order ids and to payment results.
 */
package com.jalvotor.android.openpos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class WebViewYjhd extends BaseWindow {

	private WebView webview;
	private TextView textViewTitle;//标题

	/**
	 * Values written to subContentIndex, set by doClick and doSubContentBack.
	 */
	public static int CONTENT_CANNOT_GO_BACK = 0;//无法返回
	public static int CONTENT_CAN_GO_BACK = 1;//可返回
	/**
	 * doClick raises this for each page it opens, and doSubContentBack lowers it back toward 0.
	 */
	int enterCount;
	int mGoodsCount;//当前购物车物品数量
	ComonProgressDialog progressDialog;
	
	/**
	 * Holds the last index the page sent through getCurrentWebIndex, compared in doClick against
	 * the codes below.
	 */
	private int mCurrentIndex; //当前显示哪个页面
	/**
	 * These codes double as msg.what for mHandler. DEVICE_MENU and DEVICE_DETAIL are also compared
	 * with activity result codes, and GOODS_CAR and GET_LESHUA_FREE with request codes.
	 */
	private static final int DEVICE_MENU = 1;//设备列表
	private static final int DEVICE_DETAIL = 2;//设备信息
	private static final int GOODS_CAR = 3;//购物车
	private static final int RECEIVE_INFO = 4;//获取用户资料
	private static final int GET_LESHUA_FREE = 5;//免费领取
	private static final int GOODS_COUNT_CHANGE=6;///增加购物车物品数量

	public static final String GOODS_CAR_URL = AppConfig.SERVER_URL + "/lepassweb/buy/cart.jsp";//购物车页面
	/**
	 * doClick appends "?userName=" to this URL, since it is used without a query.
	 */
	public static final String GOODS_RECORDS_URL = AppConfig.SERVER_URL + "/lepassweb/buy/buyRecord.jsp";//购买记录页面

	Button buttonRecordsAndGoodsCar;
	private String currentUrl;//当前页面
	private Handler handler;

	public WebViewYjhd(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.web_view_yjhd);
	}

	@Override
	public void initWindow() {
		//页面跳转消息处理
		handler = new WebViewMessageHandler(this);
		device.bNeedCreateUserNetPreordainOrder = true;
		enterCount = 0;
		mGoodsCount = 0;
		// Starts at DEVICE_MENU, so a button click before the page reports an index opens the
		// records page.
		mCurrentIndex=1;
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		buttonRecordsAndGoodsCar.setOnClickListener(mainWindowContainer);//购物车
		topBar.setTopBarClickListener(new WebViewTopBarListener(this));
		textViewTitle = (TextView) mainWindowContainer
				.findViewById(R.id.textViewTitle);
		textViewTitle.setText("购买乐刷");

		webview = (WebView) mainWindowContainer.findViewById(R.id.webview);

		webview.getSettings().setJavaScriptEnabled(true);
		webview.addJavascriptInterface(new PayInterface(), "payInterface");//添加供js调用的交互接口
		webview.setWebChromeClient(new MyWebChromeClient());//处理网页的alert弹窗
		webview.requestFocus();
		webview.setVerticalScrollBarEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setWebViewClient(new WebViewPageClient2(this));
		subContentIndex = CONTENT_CANNOT_GO_BACK;

		progressDialog = new ComonProgressDialog(mainWindowContainer, 0);//进度对话框
		progressDialog.setCancelable(true);
		progressDialog.setTitle(mainWindowContainer
				.getString(R.string.query_title));
		progressDialog.setMessage(mainWindowContainer
				.getString(R.string.query_content));
		progressDialog.show();
		// A push jump URL is loaded once and then cleared; otherwise the buy page is loaded with
		// the user name.
		if(!device.userPushInfoJumpUrl.equals("")){
			webview.loadUrl(device.userPushInfoJumpUrl);
			device.userPushInfoJumpUrl = "";
		}
		else{
			//加载默认购买页面
			webview.loadUrl(AppConfig.SERVER_URL + "/lepassweb/buy/buy.jsp?userName="+device.userName);
		}
	}

	/**
	 * 供js调用的java
	 *
	 */
	public class PayInterface {

		/**
		 * 支付
		 * @param machID 机构编号
		 * @param applicationId 商城编号
		 * @param machOrderId 商城内部订单号
		 * @param orderID 平台订单号
		 * @param transferAmount 需要转账的金额
		 * @param goodsAmount 商品金额
		 * @param payAmount 支付总金额
		 * @param goodsName 商品名称
		 * @param goodsDetail 商品描述
		 * @param goodsProvider 商品提供商
		 */
		@JavascriptInterface
		public void changeToPayContent(String machID, String applicationId,String machOrderId, String orderID, String transferAmount,String goodsAmount, String payAmount, String goodsName,String goodsDetail, String goodsProvider) {
			// Only orderID is used; it is set on device before command 23 starts, and the other
			// arguments are ignored.
			device.setQueryPreordainOrderID(orderID);
			WebViewYjhd.this.mainWindowContainer.showCancelableLoading(WebViewYjhd.this.mainWindowContainer.getString(R.string.query_net_preordain_order_title),
			WebViewYjhd.this.mainWindowContainer.getString(R.string.query_net_preordain_order_content));
			CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 23);
			task.start();
		}

		//按订单号查询订单
		@JavascriptInterface
		public void changeToPayContent(String orderID){
			// Same lookup by order id alone; handleActivityResult also calls it directly with a
			// returned order_id.
			device.setQueryPreordainOrderID(orderID);
			WebViewYjhd.this.mainWindowContainer.showCancelableLoading(WebViewYjhd.this.mainWindowContainer.getString(R.string.query_net_preordain_order_title),
			WebViewYjhd.this.mainWindowContainer.getString(R.string.query_net_preordain_order_content));
			CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 23);
			task.start();
		}

		@JavascriptInterface
		public void login(){
		}

		@JavascriptInterface
		public void showProgressDialog(){
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null) {
						progressDialog.cancel();
					}
					progressDialog = new ComonProgressDialog(WebViewYjhd.this.mainWindowContainer, 0);
					progressDialog.setCancelable(true);
					progressDialog.setTitle(WebViewYjhd.this.mainWindowContainer
							.getString(R.string.query_title));
					progressDialog.setMessage(WebViewYjhd.this.mainWindowContainer
							.getString(R.string.query_content));
					progressDialog.show();
				}
			});
		}
		@JavascriptInterface
		public void closeProgressDialog(){
			mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(progressDialog != null){
						progressDialog.cancel();
						progressDialog = null;
					}
				}
			});
		}
		
		/**
		 * 刷新购物车的物品数量
		 * 
		 * @param goodsCount
		 */
		@JavascriptInterface
		public void getGoodsCount(int goodsCount) {
			// The count is stored before the message is posted, so the handler reads the new
			// value.
			mGoodsCount=goodsCount;
			Message msg=new Message();
			msg.what=GOODS_COUNT_CHANGE;
			mHandler.sendMessage(msg);
		}
		
		//记录当前页面，并通过handler发送消息执行对应动作
		@JavascriptInterface
		public void getCurrentWebIndex(int currentWebIndex) {
			Message msg=new Message();
			// The index is stored and also sent as msg.what, so mHandler receives the same codes
			// as the constants above.
			mCurrentIndex = currentWebIndex;
			msg.what = currentWebIndex;
			mHandler.sendMessage(msg);
		}
		
	}

	@Override
	public void doClick(int id) {
		// Only id 1 is handled. On DEVICE_DETAIL it opens the cart, on DEVICE_MENU it opens the
		// records page and hides the button, and any other index does nothing. Each page opened
		// raises enterCount by one.
		switch (id) {
		case 1:
			switch (mCurrentIndex) {
			case DEVICE_DETAIL:
				webview.loadUrl(GOODS_CAR_URL);
				subContentIndex = CONTENT_CAN_GO_BACK;
				enterCount ++;
				break;

			case DEVICE_MENU:
				webview.loadUrl(GOODS_RECORDS_URL+"?userName="+device.userName);
				subContentIndex = CONTENT_CAN_GO_BACK;
				enterCount ++;
				buttonRecordsAndGoodsCar.setVisibility(View.GONE);
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void doSubContentBack() {
		// Steps back one page. Once enterCount reaches 0, CANNOT_GO_BACK is set even if WebView
		// history remains.
		if (webview.canGoBack()) {
			enterCount--;
			subContentIndex = CONTENT_CAN_GO_BACK;
			webview.goBack();
			if(enterCount <=0){
				enterCount = 0;
				subContentIndex = CONTENT_CANNOT_GO_BACK;
			}
		}else{
			subContentIndex = CONTENT_CANNOT_GO_BACK;
		}
	}
	
	/**
	 * Receives the cart count and page index messages posted by PayInterface.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler =new YjhdMessageHandler(this);
	

	@Override
	public void handleCommand(int commandID, int resultCode) {
		// Command 23 is an order lookup and command 98 a payment order; other ids are ignored.
		switch (commandID) {
			case 23:
				handleQueryNetPreordainOrderCommand(resultCode);
				break;
			case 98:
				handleCreateOrderForPayByCupNoCard(resultCode);
				break;
			default:
				break;
		}
	}

	/**
	 * On success it hands device.orderInfoForUPMPTN to UnionPayChecker; on failure it shows the
	 * device error text.
	 */
	private void handleCreateOrderForPayByCupNoCard(int resultCode) {
		if (resultCode != 0) {
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
		else{
			UnionPayChecker.checkUnionPayMode00(mainWindowContainer, device.orderInfoForUPMPTN);
		}
	}


	private void handleQueryNetPreordainOrderCommand(int resultCode) {
		if (resultCode == 0) {
			mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					device.error_msg + device.error_tip);
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, message);
			result.confirm();
			return true;
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data){
		// Results for GET_LESHUA_FREE or GOODS_CAR end here. DEVICE_DETAIL does nothing, and
		// DEVICE_MENU reads "order_id" and looks that order up. Neither reaches the pay_result
		// handling below.
		if(requestCode == GET_LESHUA_FREE || requestCode == GOODS_CAR) {
			if (resultCode == DEVICE_DETAIL) {
				return;
			} 
			if (resultCode == DEVICE_MENU) {
				String order_id = data.getStringExtra("order_id");
				PayInterface payinterface = new PayInterface();
				payinterface.changeToPayContent(order_id);
			}
			return;
		}

		// pay_result is compared ignoring case. "success" shows a dialog, while "fail" and
		// "cancel" start command 103 and show a message. Any other value does nothing.
		if (data != null && data.getExtras() != null) {
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				CommonChooseDialog succesDialog = new CommonChooseDialog(
						mainWindowContainer,
						R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button,
						new WebViewCallbackHandler(this),
						"提示", "支付成功", mainWindowContainer.getResources()
								.getString(R.string.ok_text), null);
				succesDialog.show();
			} else if (str.equalsIgnoreCase("fail")) {
				// 给服务器上传订单为取消状态

				CommandTask cancelOrderTask = new CommandTask(PosApplication
						.getInstance().getDevice(),
				        mainWindowContainer.taskHandler, 103);
				cancelOrderTask.start();
				CommonUtils.showCommonDialog(mainWindowContainer, "", "支付失败");
			} else if (str.equalsIgnoreCase("cancel")) {
				// 给服务器上传订单为取消状态
				CommandTask cancelOrderTask = new CommandTask(PosApplication
						.getInstance().getDevice(),
				        mainWindowContainer.taskHandler, 103);
				cancelOrderTask.start();
				CommonUtils.showCommonDialog(mainWindowContainer, "", "支付取消");
			}
		}
	}
}
