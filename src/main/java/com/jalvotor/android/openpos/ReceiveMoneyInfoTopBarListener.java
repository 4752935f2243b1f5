/*
 * Handles the top bar for ReceiveMoneyInfo: the left button calls the back action of the screen's
 * mainWindowContainer, and the two right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ReceiveMoneyInfoTopBarListener implements TopBarClickListener{

	final ReceiveMoneyInfo receiveMoneyInfo;
	ReceiveMoneyInfoTopBarListener(ReceiveMoneyInfo info){
		receiveMoneyInfo = info;
	}
	
	@Override
	public void leftBtnClick() {
		receiveMoneyInfo.mainWindowContainer.backButton();
	}
	@Override
	public void rightBtn1Click() {
	}
	@Override
	public void rightBtn2Click() {		
	}

}
