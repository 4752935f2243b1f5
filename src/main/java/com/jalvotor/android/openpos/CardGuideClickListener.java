/*
 * Top bar handler for CardGuideWindow. The left button runs the owner container's back-key
 * handling, and both right buttons are left empty.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CardGuideClickListener implements TopBarClickListener
{
	final CardGuideWindow owner;

	CardGuideClickListener(CardGuideWindow owner)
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
