/*
 * Hosts a WebView page that can close the screen with an order result. onCreate registers the
 * screen with ActivityStackManager and stores device.currentWebViewUrl as baseUrl. initWebView
 * then wires up the top bar, two JavaScript bridge names backed by PayJsInterface, an alert client
 * and WebViewPageClient, and loads device.moreViewUrl once. WebViewPageClient updates navState and
 * historyDepth on each navigation, and goBack and handleBackPress unwind them. queryProgressDialog
 * is shared by the page client and the bridge methods, so only one progress dialog is tracked at a
 * time.
 */
package com.jalvotor.android.openpos.commonActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MyActivity;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.util.ActivityStackManager;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class WebViewCommonActivity extends MyActivity
{
	/**
	 * Result codes the caller sees: 1 when a script reports an order id, and 2 when the user
	 * leaves through handleBackPress.
	 */
	public static final int  RESULT_ORDER_CREATED = 1;
	public static final int  RESULT_CANCELLED_BY_USER = 2;

	//URL
	String baseUrl = "";
	/**
	 * STATE_PAGE_LOADED and STATE_SUB_PAGE are values for navState. WebViewPageClient chooses
	 * between them by testing whether a URL starts with baseUrl.
	 */
	static public int  STATE_PAGE_LOADED = 0;
	static public int  STATE_SUB_PAGE = 1;
	String pendingRemark;
	String pendingTradeInfo;
	String pendingQrCodeContent;
	String pendingOrderId;
	String pendingAmount;
	String pendingTotalAmount;
	String pendingOrderName;
	String pendingCommodityId;
	String pendingLink;
	String pendingEncodeInfo;
	/**
	 * Used to resolve the progress dialog's title and message strings.
	 */
	Context baseContext;
	ComonProgressDialog queryProgressDialog;
	private WebView webView;
	private String lastUrl = "";
	private TopBar topBar;
	/**
	 * Written by WebViewPageClient on each intercepted navigation and by goBack. handleBackPress
	 * compares it with defaultState to choose between stepping back in history and closing.
	 */
	int navState;
	/**
	 * Counts navigations to URLs outside baseUrl. goBack decrements it and keeps it at zero or
	 * above.
	 */
	int historyDepth;
		
	/**
	 * Dispatches messages to WebViewHandler, bound to this activity.
	 */
	Handler webViewHandler = new WebViewHandler( this );
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.mach_info_webview );
		//加入到活动管理器
		ActivityStackManager.getInstance().pushActivity( this );
		baseContext = getBaseContext();
		//加载URL
		baseUrl = device.currentWebViewUrl;
		initWebView( );
	}
	
	public void initWebView()
	{
		topBar = (TopBar) findViewById( R.id.topBar );
		topBar.setTopBarClickListener( new WebViewTopBarListener( this ) );
        topBar.setTitle( device.moreViewTitle );
        
        device.bNeedCreateUserNetPreordainOrder = true;
        // A fresh page starts with no tracked sub-page history.
        historyDepth = 0;
        
		webView = (WebView) findViewById( R.id.webview );
		//能否执行JS
		webView.getSettings().setJavaScriptEnabled( true );
		
		//添加接口对象
		PayJsInterface payInterface = new PayJsInterface();
		// Scripts reach this object as window.payInterface. On current Android versions only the
		// @JavascriptInterface methods are callable from the page.
		webView.addJavascriptInterface( payInterface, "payInterface" );
		
		// A second instance under another name, so pages may call either name. The instances keep
		// no state of their own and both act on this activity.
		webView.addJavascriptInterface( new PayJsInterface(), "javaScriptInterface" );
		//添加提示框
		JsAlertChromeClient jsClient = new JsAlertChromeClient();
		// Page alert() calls are routed to JsAlertChromeClient.
		webView.setWebChromeClient( jsClient );		
		// 请求处于可用状态
		webView.requestFocus();
		// 垂直滚动条不显示
		webView.setVerticalScrollBarEnabled( false );
		// 设置Web视图
		webView.setWebViewClient( new WebViewPageClient( this ) );
		//默认状态
		navState = STATE_PAGE_LOADED;
		//加载指定网址
		if( ( device.moreViewUrl != null ) && !device.moreViewUrl.equals( "" ) )
		{
			webView.loadUrl( device.moreViewUrl );
			device.moreViewUrl = "";
		}
	}
	
	final class JsAlertChromeClient extends WebChromeClient
	{
	    /**
	     * Shows the page's message in the app's own dialog instead of the WebView default.
	     * confirm() releases the script at once, so alert() returns without waiting for the user.
	     * Returning true tells the WebView the alert was handled.
	     */
	    @Override
	    public boolean onJsAlert( WebView view, String url, String message, final JsResult result )
	    {
	    	//弹出提示框显示网页消息
	    	CommonUtils.showServerBusyDialogQuiet( WebViewCommonActivity.this, message );
	        result.confirm();
	        return true;
	    }
	}

	@Override
	public void handleResult( ResultModel result )
	{
	}
	
	@Override
	public void onClick( View view )
	{
	}
	
	/**
	 * 后退
	 */
	public void goBack()
	{
		// Example: after two navigations outside baseUrl, historyDepth is 2. The first goBack
		// leaves it at 1 with navState at defaultState. The second brings it to 0 and sets
		// navState to lastState. With no history left, navState simply becomes lastState.
		if( webView.canGoBack() )
		{
			historyDepth --;
			navState = defaultState;
			webView.goBack();
			if( historyDepth <= 0 )
			{
				historyDepth = 0;
				navState = lastState;
			}
		}
		else
		{
			navState = lastState;
		}
	}
	
	/**
	 * 处理返回键
	 */
	final void handleBackPress()
	{
		// Example: while navState equals defaultState, back steps through page history. Any other
		// state closes the screen with code 2 and no Intent.
		if ( navState== defaultState )
		{
			//后退
			goBack();
		}
		else
		{
			setResult( RESULT_CANCELLED_BY_USER, null );
			finish();
		}
	}
	
	/**
	 * WebView视图中可调用接口
	 */
	public class PayJsInterface
	{
		/**
		 * The caller receives the id under "order_id" with RESULT_ORDER_CREATED.
		 */
		@JavascriptInterface
		public void finishWithOrderId( String id )
	    {
			Intent intent = new Intent();
			intent.putExtra( "order_id", id );
	        setResult( RESULT_ORDER_CREATED, intent );
	        finish();
	    }

	    @JavascriptInterface
	    public void finishWithOrderDetails( String remark,
	    									String tradeInfo,
	    									String qrCodeContent, 
	    									String orderId,
	    									String amount, 
	    									String totalAmount,
	    									String orderName, 
	    									String commidityid, 
	    									String link, 
	    									String encodeInfo )
	    {
			// Only orderId reaches the caller's Intent; the other nine arguments are not passed
			// on.
			Intent intent = new Intent();
			intent.putExtra( "order_id", orderId );
	        setResult( RESULT_ORDER_CREATED, intent );
	        finish();
	    }
	    
	    @JavascriptInterface
	    public String getUserName() 
	    {
	        // Both name getters return device.userName.
	        return device.userName;
	    }
	    
	    @JavascriptInterface
	    public String getLoginUserName()
	    {
	        return device.userName;
	    }

	    /**
	     * 显示查询进度对话框
	     */
	    @JavascriptInterface
	    public void showQueryProgress()
	    {
	    	// Bridge methods are called on a WebView background thread, so the dialog work is
	    	// posted to the UI thread. Any existing dialog is cancelled first, so only one is
	    	// tracked.
	    	runOnUiThread( new Runnable()
	    	{
	    		@Override
	    		public void run()
	    		{
	    			if( queryProgressDialog != null )
	    			{
	    				queryProgressDialog.cancel();
	    			}
	    			queryProgressDialog = new ComonProgressDialog( WebViewCommonActivity.this, 0 );
	    			queryProgressDialog.setCancelable( true );
	    			queryProgressDialog.setTitle( baseContext.getString( R.string.query_title ) );
	    			queryProgressDialog.setMessage( baseContext.getString( R.string.query_content ) );
	    			queryProgressDialog.show();
	    		}
	    	} );

	    }
	    
	    @JavascriptInterface
	    public void hideQueryProgress()
	    {
	    	runOnUiThread( new Runnable()
	    	{
	    		@Override
	    		public void run()
	    		{
	    			// The null check makes repeated hides harmless. Clearing the field lets
	    			// WebViewPageClient create a new dialog on the next navigation.
	    			if( queryProgressDialog != null )
	    			{
	    				queryProgressDialog.cancel();
	    				queryProgressDialog = null;
	    			}
	    		}
	    	} );
	    }
	    
	    @JavascriptInterface
	    public void acknowledgeCode( int mode )
	    {
	    }
	}
	
	final class SmsBridge
	{
			public String getUserName()
			{
				return device.userName;
			}
			
			/**
			 * Opens the SMS app with ACTION_SENDTO, an "smsto" URI with an empty number, and the
			 * content as the message body, leaving the recipient to the user.
			 */
			public void sendSms( String content )
			{
				String smsNumber = "";

		        Uri uri = Uri.fromParts( "smsto", smsNumber, null );
		        Intent sendIntent = new Intent( Intent.ACTION_SENDTO, uri );
		        sendIntent.putExtra( "sms_body", content );
		        WebViewCommonActivity.this.startActivity( sendIntent );	    	
			}
			
			public void postMessage( String url )
			{
				Message msg = new Message();
				msg.obj = url;
			}
	}
	
}
