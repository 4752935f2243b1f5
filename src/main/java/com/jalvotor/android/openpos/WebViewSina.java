package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class WebViewSina extends TabContent {	
	private WebView webview;
	private TextView textViewTitle;
	public static int CONTENT_QQ_TUAN_CANNOT_GO_BACK = 0;
	public static int CONTENT_QQ_TUAN_CAN_GO_BACK = 1;
	String lotteryCode = "";
	int enterCount;
	
	private String url1 = "";
	private String title1 = "";
	private String url2 = "";
	private String title2 = "";
	
	ComonProgressDialog progressDialog;
	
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
			mainWindowContainer.changeToWindowState(5, true);
		}
		else
		{
			Util.alertInfo(mainWindowContainer, device.error_msg+device.error_tip);
		}
	}
	
	final void initParameter()
	{
		if ("100010".equals(device.getStoreApplicationID())) {			
			device.strCallToMachParam = "coopid=YOUR_COOP_ID&partner_username=" + device.userName;
		} else if ("100080".equals(device.getStoreApplicationID())) {
			device.strCallToMachParam = "partner_id=YOUR_PARTNER_ID&partner_username=" + device.userName;
		}
	}
	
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
				if(null != lotteryCode && !"".equals(lotteryCode))
				{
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
		if (webview.canGoBack()) {
			--enterCount;
			subContentIndex = CONTENT_QQ_TUAN_CAN_GO_BACK;
			webview.goBack();
			if (enterCount <= 0) {
				enterCount = 0;
				subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
			}
		} else {
			subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
		}
	}

	@Override
	public void initWindow() {			
		enterCount = 0;
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new WebViewSina$1(this));
		
		webview = (WebView) mainWindowContainer.findViewById(R.id.webview);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		webview.addJavascriptInterface(new WebViewSina$PayInterface(this), "payInterface");
		webview.setWebChromeClient(new WebViewSina$MyWebChromeClient(this));
		webview.requestFocus();
		webview.setVerticalScrollBarEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setWebViewClient(new WebViewSina$2(this));
		
		subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
		
		textViewTitle = (TextView) mainWindowContainer.findViewById(R.id.title);
		textViewTitle.setText("分享给好友");
		
		webview.loadUrl("http://manager.lottery-portal.example:88/weibo/sina.html");
	}
}
