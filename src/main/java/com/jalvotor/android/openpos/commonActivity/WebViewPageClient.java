/*
 * Navigation client for WebViewCommonActivity. It checks each intercepted URL against baseUrl to
 * update navState and historyDepth, and shows the shared progress dialog while a page loads. It
 * dismisses the dialog when loading finishes or fails, and shows a bundled error page on failure.
 */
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
	 		// A URL beginning with baseUrl counts as a top-level page and leaves historyDepth
	 		// unchanged. Any other URL is a sub-page and adds one to historyDepth, which goBack
	 		// later removes.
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
	 	    // A dialog is created only when none is tracked, so one opened by showQueryProgress is
	 	    // reused rather than stacked.
	 	    if( activity.queryProgressDialog == null )
	 	    {
	 	    	activity.queryProgressDialog = new ComonProgressDialog( activity, 0 );
	 	    	activity.queryProgressDialog.setCancelable( true );
	 	    	activity.queryProgressDialog.setTitle( activity.baseContext.getString( R.string.query_title ) );
	 	    	activity.queryProgressDialog.setMessage( activity.baseContext.getString( R.string.query_content ) );
	 	    	activity.queryProgressDialog.show();
	 	    }
	 		// The URL is loaded into the same WebView, and true is returned so the WebView does
	 		// not also handle it. Exceptions are caught with no action, and any state already
	 		// changed above stays changed.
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
		// Clearing the field lets the next navigation create a new dialog.
		if( activity.queryProgressDialog != null )
		{
			activity.queryProgressDialog.cancel();
			activity.queryProgressDialog = null;
		}
	}
 	
	@Override
	public void onReceivedError( WebView view, int errorCode, String description, String failingUrl) 
	{
		if( activity.queryProgressDialog != null )
		{
			activity.queryProgressDialog.cancel();
			activity.queryProgressDialog = null;
		}
		// Shows an error page from the app's assets in place of the failed page.
		view.loadUrl( "file:///android_asset/html/error.html" );
    }
}
