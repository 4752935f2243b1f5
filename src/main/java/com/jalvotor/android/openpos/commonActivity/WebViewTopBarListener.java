/*
 * Top bar handler for WebViewCommonActivity. The left button runs handleBackPress, which steps
 * back through page history or closes with RESULT_CANCELLED_BY_USER. The right buttons do nothing.
 */
package com.jalvotor.android.openpos.commonActivity;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class WebViewTopBarListener implements TopBarClickListener
{	
	final WebViewCommonActivity activity;
	
	WebViewTopBarListener( WebViewCommonActivity activity ) 
	{
		this.activity = activity;
	}
    
	public void leftBtnClick()
	{
		activity.handleBackPress();
	}

	public void rightBtn1Click()
	{
	}

	public void rightBtn2Click() 
	{
	}
}
