/*
 * Routes top bar clicks for MobileAlipayRechargeWindow: the left button asks the container to show
 * window 107 with false as the second argument, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class AlipayTopBarListener implements TopBarClickListener
{

	final MobileAlipayRechargeWindow roleNameWindow;

	AlipayTopBarListener(MobileAlipayRechargeWindow roleNameWindow)
	{
		this.roleNameWindow = roleNameWindow;
	}

	@Override
	public void leftBtnClick()
	{
		roleNameWindow.mainWindowContainer.showWindow(
				107, false);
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
