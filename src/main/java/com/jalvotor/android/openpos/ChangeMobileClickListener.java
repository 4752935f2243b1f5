/*
 * Top bar handler for ChangeMobileWindow. Its left button goes back through the owner container,
 * and the two right buttons have no action.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ChangeMobileClickListener implements TopBarClickListener
{
	final ChangeMobileWindow owner;

	ChangeMobileClickListener(ChangeMobileWindow owner)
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
