/*
 * Connects the top bar to the container: the left button calls its backButton, while both right
 * buttons are ignored.
 */
package com.jalvotor.android.openpos.tftPay;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class TopBarBackListener implements TopBarClickListener {
	
	final TftInputCheckCodeThenPay owner;
	
	TopBarBackListener(TftInputCheckCodeThenPay owner){
		this.owner = owner;
	}
	
	@Override
	public void leftBtnClick() {
		owner.mainWindowContainer.backButton();
	}

	@Override
	public void rightBtn1Click() {
		
	}

	@Override
	public void rightBtn2Click() {
		
	}

}
