/*
 * A Handler bound to WebViewCommonActivity that reads each message's what code. No case is
 * matched, so every message falls to the default branch.
 */
package com.jalvotor.android.openpos.commonActivity;

import android.os.Handler;
import android.os.Message;

class WebViewHandler extends Handler
{
	final WebViewCommonActivity activity;
	
	WebViewHandler( WebViewCommonActivity activity ) 
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage( Message m )
	{
		int what = m.what;
		switch( what )
		{
		default:
			break;
		}
	}
}
