/*
 * Top bar handler for CardPasswordManagerWindow. The left button sends the user back through the
 * owner container, and both right buttons ignore clicks.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CardPasswordManagerClickListener implements TopBarClickListener
{
	final CardPasswordManagerWindow owner;

	CardPasswordManagerClickListener(CardPasswordManagerWindow owner)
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
