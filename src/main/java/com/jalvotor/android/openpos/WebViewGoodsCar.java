package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class WebViewGoodsCar extends TabContent {
	
	public static final int CONTENT_CANNOT_GO_BACK = 0;
	public static final int CONTENT_CAN_GO_BACK = 1;
	
	private WebView webview;
	private TextView textViewTitle;
	int enterCount;
	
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
  	    		CommonChooseDialog dlg=new CommonChooseDialog(mainWindowContainer,2131361798,2130903109,new WebViewGoodsCar$3(this),"提示","支付成功",mainWindowContainer.getResources().getString(2131296316),null);
  	    		dlg.show();
			}else if(result.equalsIgnoreCase("fail")){
        		new CommunicationThread(mainWindowContainer.device, mainWindowContainer.handler, 103).start();
        		
				Util.alertInfoWithTip(mainWindowContainer,"","支付失败");
			}else if(result.equalsIgnoreCase("cancel")){
        		new CommunicationThread(mainWindowContainer.device, mainWindowContainer.handler, 103).start();
        		
				Util.alertInfoWithTip(mainWindowContainer,"","支付取消");
			}
		}
	}
	
	private void handleCreateOrderForPayByCupNoCard(int returnCode){
		if(returnCode==0){
			CUPNoCardPayUtil.startPay(mainWindowContainer,device.orderInfoForUPMPTN);
		}else{
			Util.alertInfoWithTip(mainWindowContainer,"",device.error_msg+device.error_tip);				
		}
	}
	
	private void handleQueryNetPreordainOrderCommand(int returnCode) {	
		if(returnCode==0){
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), 
					mainWindowContainer.getString(2131296410));
			new CommunicationThread(device, mainWindowContainer.handler, 98).start();
		}else{
			Util.alertInfo(mainWindowContainer,device.error_msg+device.error_tip);				
		}
	}

	@Override
	public void doSubContentBack() {
    	if(webview.canGoBack()) {
    		enterCount--;
    		subContentIndex = CONTENT_CAN_GO_BACK;
    		webview.goBack();
    		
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
		topBar.setTopBarClickListener(new WebViewGoodsCar$1(this));
		
		textViewTitle = (TextView)mainWindowContainer.findViewById(R.id.textView_Goods_Car_Header_Title);
		textViewTitle.setText("购物车");
		
		webview = (WebView)mainWindowContainer.findViewById(R.id.webview_web_view_goods_car);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		webview.addJavascriptInterface(new WebViewGoodsCar$PayInterface(this), "payInterface");
		webview.setWebChromeClient(new WebViewGoodsCar$MyWebChromeClient(this));
		webview.requestFocus();
		
		webview.setVerticalScrollBarEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		webview.setWebViewClient(new WebViewGoodsCar$2(this));
		
		subContentIndex = CONTENT_CANNOT_GO_BACK;
		
		progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
		progressDialog.setCancelable(true);
		progressDialog.setTitle(mainWindowContainer.getString(2131296291));
		progressDialog.setMessage(mainWindowContainer.getString(2131296292));
		progressDialog.show();
		
		if(!device.userPushInfoJumpUrl.equals("")) {
			webview.loadUrl(device.userPushInfoJumpUrl);
			device.userPushInfoJumpUrl = "";
		} else
			webview.loadUrl(AppConfig.SERVER_URL + "/lepassweb/buy/cart.jsp");
	}
}
