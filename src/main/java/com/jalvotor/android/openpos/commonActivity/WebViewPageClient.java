package com.jalvotor.android.openpos.commonActivity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.ComonProgressDialog;

class WebViewPageClient extends WebViewClient
{
	final WebViewCommonActivity activity;
	
	WebViewPageClient( WebViewCommonActivity activity ) 
	{
		this.activity = activity;
	}
	
	/**
	 * 拦截URL加载，记录导航状态并显示进度
	 */
 	@Override
    public boolean shouldOverrideUrlLoading( WebView view, String url )
 	{
 		try
 		{
	 		if( url.startsWith( activity.baseUrl ) )
	 		{
	 			activity.navState = WebViewCommonActivity.STATE_PAGE_LOADED;
	 		}
	 		else
	 		{
	 			//内部界面子页
	 			activity.navState = WebViewCommonActivity.STATE_SUB_PAGE;
	 			activity.historyDepth ++;
	 		}
	 	    if( activity.progressDialog2 == null )
	 	    {
	 	    	activity.progressDialog2 = new ComonProgressDialog( activity.context2, 0 );
	 	    	activity.progressDialog2.setCancelable( true );
	 	    	activity.progressDialog2.setTitle( activity.context2.getString( R.string.query_title ) );
	 	    	activity.progressDialog2.setMessage( activity.context2.getString( R.string.query_content ) );
	 	    	activity.progressDialog2.show();
	 	    }
	 		view.loadUrl( url );
 		}
 		catch (Exception e)
		{
		}
        return  true;
    }   
 	
 	@Override
 	public  void onPageFinished( WebView view,
 							     String url )
 	{
		if( activity.progressDialog2 != null )
		{
			activity.progressDialog2.cancel();
			activity.progressDialog2 = null;
		}
	}
 	
	@Override
	public void onReceivedError( WebView view, int errorCode, String description, String failingUrl) 
	{
		if( activity.progressDialog2 != null )
		{
			activity.progressDialog2.cancel();
			activity.progressDialog2 = null;
		}
		view.loadUrl( "file:///android_asset/html/error.html" );
    }
}
