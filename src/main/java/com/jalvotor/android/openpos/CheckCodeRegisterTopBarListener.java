/*
 * Sends a tap on the top bar's left button in the check-code register window to the container's
 * back-key handling. Both right buttons are ignored.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CheckCodeRegisterTopBarListener implements TopBarClickListener
{
	final CheckCodeRegisterWindow window;
	CheckCodeRegisterTopBarListener(CheckCodeRegisterWindow window){
		this.window = window;
	}
	
	@Override
	public void leftBtnClick()
	{
		window.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click()
	{
		
	}

	@Override
	public void rightBtn2Click()
	{
		
	}

}
