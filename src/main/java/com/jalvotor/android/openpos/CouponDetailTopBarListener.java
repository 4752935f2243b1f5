/*
 * Top bar listener for CouponDetailWindow: the left button triggers the container's back handling,
 * and the right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CouponDetailTopBarListener implements TopBarClickListener {
	final CouponDetailWindow owner;
	
	CouponDetailTopBarListener(CouponDetailWindow aowner) {
		owner = aowner;
	}
	
	@Override
	public void leftBtnClick() {
		owner.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
		
	}

	@Override
	public void rightBtn2Click() {
		
	}

}
