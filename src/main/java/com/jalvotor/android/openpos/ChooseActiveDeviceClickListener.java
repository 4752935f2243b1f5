/*
 * Top bar handler for ChooseActiveDeviceWindow. Only the left button reacts, and it triggers the
 * owner container's back handling.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ChooseActiveDeviceClickListener implements TopBarClickListener
{
	final ChooseActiveDeviceWindow owner;

	ChooseActiveDeviceClickListener(ChooseActiveDeviceWindow owner)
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
