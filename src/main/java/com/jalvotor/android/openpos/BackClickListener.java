/*
 * Top bar handler for AccountSettingWindow. The left button hands off to the owner container's
 * handleBackKey, and the two right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class BackClickListener implements TopBarClickListener
{
	final AccountSettingWindow owner;

	BackClickListener(AccountSettingWindow owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void leftBtnClick() 
	{
		owner.mainWindowContainer.handleBackKey();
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
