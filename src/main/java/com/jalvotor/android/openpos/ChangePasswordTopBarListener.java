/*
 * Handles top bar clicks for ChangePasswordWindow. The left button acts as the back key through
 * the window's container, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ChangePasswordTopBarListener implements TopBarClickListener {

    final ChangePasswordWindow owner;
	
	ChangePasswordTopBarListener(ChangePasswordWindow owner) {
		this.owner = owner;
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
