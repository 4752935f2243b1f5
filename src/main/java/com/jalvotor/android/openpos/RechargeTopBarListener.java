/*
 * Top bar handler for the recharge window: the left button returns to window 107, passing false,
 * and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class RechargeTopBarListener implements TopBarClickListener{
	private TelephoneQbWindow rechargeWindow;
	RechargeTopBarListener(TelephoneQbWindow rechargeWindow) {
		this.rechargeWindow=rechargeWindow;
	}

	@Override
	public void leftBtnClick() {
		rechargeWindow.mainWindowContainer.returnToWindow(107, false);
	}

	@Override
	public void rightBtn1Click() {
		
	}
	
	@Override
	public void rightBtn2Click() {
		
	}
}
