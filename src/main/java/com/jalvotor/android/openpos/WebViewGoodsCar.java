/*
 * Hosts a shopping-cart web page inside tab content and connects it to native payment. Page script
 * calls PayInterface.changeToPayContent, which starts command 23. handleCommand chains a
 * successful 23 into command 98, and a successful 98 into CUPNoCardPayUtil.startPay. Its outcome
 * returns through handleActivityResult. The nested clients share owner state: enterCount and
 * subContentIndex track navigation inside the page so doSubContentBack can walk back, and
 * progressDialog is the one loading dialog, null when none is showing.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class WebViewGoodsCar extends TabContent {
	
	/**
	 * Values stored in subContentIndex: 0 when back should leave this content, 1 while the web
	 * view still has pages of its own to return through.
	 */
	public static final int CONTENT_CANNOT_GO_BACK = 0;
	public static final int CONTENT_CAN_GO_BACK = 1;
	
	private WebView webview;
	private TextView textViewTitle;
	/**
	 * Link navigations made inside the web view since initWindow; raised by PageClient, lowered by
	 * doSubContentBack, never left below zero.
	 */
	int enterCount;
	
	/**
	 * Every path that dismisses this dialog also nulls it, and null is what lets
	 * shouldOverrideUrlLoading create a new one.
	 */
	ComonProgressDialog progressDialog;
	
	public WebViewGoodsCar(Context cont, MainWindowContainer mwc) {
		super(cont, mwc, 2130903413);
	}
	
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data){ 
		if(data != null&&data.getExtras()!=null){
			String result=data.getExtras().getString("pay_result");
			//支付成功
			if(result.equalsIgnoreCase("success")){
  	    		CommonChooseDialog dlg=new CommonChooseDialog(mainWindowContainer,2131361798,2130903109,new PaySuccessDialogHandler(this),"提示","支付成功",mainWindowContainer.getResources().getString(2131296316),null);
  	    		dlg.show();
			}else if(result.equalsIgnoreCase("fail")){
        		// Fail and cancel both start command 103 on the container's device and handler
        		// before telling the user; only the message differs.
        		new CommunicationThread(mainWindowContainer.device, mainWindowContainer.handler, 103).start();
        		
				Util.alertInfoWithTip(mainWindowContainer,"","支付失败");
			}else if(result.equalsIgnoreCase("cancel")){
        		new CommunicationThread(mainWindowContainer.device, mainWindowContainer.handler, 103).start();
        		
				Util.alertInfoWithTip(mainWindowContainer,"","支付取消");
			}
		}
	}
	
	/**
	 * Reply to command 98: code 0 hands the device's orderInfoForUPMPTN to the no-card payment
	 * flow, anything else shows error_msg followed by error_tip.
	 */
	private void handleCreateOrderForPayByCupNoCard(int returnCode){
		if(returnCode==0){
			CUPNoCardPayUtil.startPay(mainWindowContainer,device.orderInfoForUPMPTN);
		}else{
			Util.alertInfoWithTip(mainWindowContainer,"",device.error_msg+device.error_tip);				
		}
	}
	
	/**
	 * Reply to command 23 from changeToPayContent: success keeps a cancelable dialog up and chains
	 * straight into command 98; failure shows the device error and the chain stops.
	 */
	private void handleQueryNetPreordainOrderCommand(int returnCode) {	
		if(returnCode==0){
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), 
					mainWindowContainer.getString(2131296410));
			new CommunicationThread(device, mainWindowContainer.handler, 98).start();
		}else{
			Util.alertInfo(mainWindowContainer,device.error_msg+device.error_tip);				
		}
	}

	/**
	 * Keeps enterCount in step with the history; after two link clicks enterCount is 2, the first
	 * back leaves 1 with CONTENT_CAN_GO_BACK, the second leaves 0 and switches to
	 * CONTENT_CANNOT_GO_BACK.
	 */
	@Override
	public void doSubContentBack() {
    	if(webview.canGoBack()) {
    		enterCount--;
    		subContentIndex = CONTENT_CAN_GO_BACK;
    		webview.goBack();
    		
    		// History can hold loads that were not counted, such as the initial loadUrl and the
    		// error page, so the counter is clamped rather than trusted to reach exactly zero.
    		if(enterCount<=0){
    			enterCount = 0;
    			subContentIndex = CONTENT_CANNOT_GO_BACK;
    		}
    	} else
    		subContentIndex = CONTENT_CANNOT_GO_BACK;
	}
	
	@Override
	public void handleCommand(int command,int returnCode) {
		switch(command){
		case 98:
			handleCreateOrderForPayByCupNoCard(returnCode);
			break;		
		case 23:
			handleQueryNetPreordainOrderCommand(returnCode);
			break;
		}
	}

	@Override
	public void initWindow() {
		device.bNeedCreateUserNetPreordainOrder = true;
		enterCount = 0;
		
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.TopBarGoodsCar);
		topBar.setTopBarClickListener(new BackButtonListener(this));
		
		textViewTitle = (TextView)mainWindowContainer.findViewById(R.id.textView_Goods_Car_Header_Title);
		textViewTitle.setText("购物车");
		
		webview = (WebView)mainWindowContainer.findViewById(R.id.webview_web_view_goods_car);
		WebSettings settings = webview.getSettings();
		// Script must run for the page to reach payInterface and its changeToPayContent,
		// showProgressDialog and closeProgressDialog.
		settings.setJavaScriptEnabled(true);
		webview.addJavascriptInterface(new PayInterface(this), "payInterface");
		webview.setWebChromeClient(new MyWebChromeClient(this));
		webview.requestFocus();
		
		webview.setVerticalScrollBarEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		webview.setWebViewClient(new PageClient(this));
		
		subContentIndex = CONTENT_CANNOT_GO_BACK;
		
		// Covers the first page load; onPageFinished or onReceivedError dismisses it.
		progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
		progressDialog.setCancelable(true);
		progressDialog.setTitle(mainWindowContainer.getString(2131296291));
		progressDialog.setMessage(mainWindowContainer.getString(2131296292));
		progressDialog.show();
		
		// A pending jump URL on the device wins over the cart page and is cleared after loading,
		// so the next initWindow opens the cart.
		if(!device.userPushInfoJumpUrl.equals("")) {
			webview.loadUrl(device.userPushInfoJumpUrl);
			device.userPushInfoJumpUrl = "";
		} else
			webview.loadUrl(AppConfig.SERVER_URL + "/lepassweb/buy/cart.jsp");
	}

	static class BackButtonListener implements TopBarClickListener {
		final WebViewGoodsCar owner;

		BackButtonListener(WebViewGoodsCar owner) {
			this.owner = owner;
		}

		@Override
		public void leftBtnClick() {
			this.owner.mainWindowContainer.backButton();
		}

		@Override
		public void rightBtn1Click() {
		}

		@Override
		public void rightBtn2Click() {
		}
	}

	static class PageClient extends WebViewClient {
		final WebViewGoodsCar owner;

		PageClient(WebViewGoodsCar owner) {
			this.owner = owner;
		}

		// Every link is opened inside the web view and counts as one more page to go back from.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			this.owner.subContentIndex = WebViewGoodsCar.CONTENT_CAN_GO_BACK;
			this.owner.enterCount++;

			// Created only when none is showing, so a dialog the page opened through
			// showProgressDialog is kept.
			if (this.owner.progressDialog == null) {
				this.owner.progressDialog = new ComonProgressDialog(this.owner.mainWindowContainer, 0);
				this.owner.progressDialog.setCancelable(true);
				this.owner.progressDialog.setTitle(this.owner.mainWindowContainer.getString(2131296291));
				this.owner.progressDialog.setMessage(this.owner.mainWindowContainer.getString(2131296292));
				this.owner.progressDialog.show();
			}

			// Loading here and returning true keeps every link inside this web view.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (this.owner.progressDialog != null) {
				this.owner.progressDialog.cancel();
				this.owner.progressDialog = null;
			}

			view.loadUrl("file:///android_asset/html/error.html");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (this.owner.progressDialog != null) {
				this.owner.progressDialog.cancel();
				this.owner.progressDialog = null;
			}

		}
	}

	/**
	 * Calls backToGivenSaveWidow(0) for every message, whatever its content.
	 */
	static class PaySuccessDialogHandler extends Handler {
		final WebViewGoodsCar owner;

		PaySuccessDialogHandler(WebViewGoodsCar owner) {
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message message) {
			this.owner.mainWindowContainer.backToGivenSaveWidow(0);
		}
	}

	static final class MyWebChromeClient extends WebChromeClient {
		final WebViewGoodsCar owner;

		MyWebChromeClient(WebViewGoodsCar owner) {
			this.owner = owner;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			Util.alertInfo(this.owner.mainWindowContainer, message);
			result.confirm();
			return true;
		}
	}

	/**
	 * Script calls these methods off the UI thread, which is why the dialog methods post their
	 * work through runOnUiThread.
	 */
	public static class PayInterface {
		final WebViewGoodsCar owner;

		public PayInterface(WebViewGoodsCar owner) {
			this.owner = owner;
		}

		@JavascriptInterface
		public void changeToPayContent(String orderId) {
			this.owner.device.setQueryPreordainOrderID(orderId);
			this.owner.mainWindowContainer.showCancelableProgressDialog(this.owner.mainWindowContainer.getString(2131296311), this.owner.mainWindowContainer.getString(2131296312));
			(new CommunicationThread(this.owner.device, this.owner.mainWindowContainer.handler, 23)).start();
		}

		@JavascriptInterface
		public void closeProgressDialog() {
			this.owner.mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (owner.progressDialog != null) {
						owner.progressDialog.cancel();
						owner.progressDialog = null;
					}
				}
			});

		}

		@JavascriptInterface
		public void showProgressDialog() {
			this.owner.mainWindowContainer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (owner.progressDialog != null) {
						owner.progressDialog.cancel();
					}
					owner.progressDialog = new ComonProgressDialog(owner.mainWindowContainer, 0);
					owner.progressDialog.setCancelable(true);
					owner.progressDialog.setTitle(owner.mainWindowContainer.getString(2131296291));
					owner.progressDialog.setMessage(owner.mainWindowContainer.getString(2131296292));
					owner.progressDialog.show();
				}
			});
		}
	}
}
