/*
 * Top bar listener for MobileRechargeWindow2: the left button calls the container's handleBackKey,
 * and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class MobileRechargeTopBarListener implements TopBarClickListener {
	
	final MobileRechargeWindow2 owner;
	
	MobileRechargeTopBarListener(MobileRechargeWindow2 owner) {
		this.owner = owner;
	}

	@Override
	public void rightBtn1Click() {}

	@Override
	public void rightBtn2Click() {}

	@Override
	public void leftBtnClick() {
		owner.mainWindowContainer.handleBackKey();
	}

}
