/*
 * Sends the top bar's left button to the container's back-key handling for the check-code window;
 * the two right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CreateUserTopBarListener implements TopBarClickListener{
	final CreateUserCheckCodeWindow owner;

	
	CreateUserTopBarListener(CreateUserCheckCodeWindow owner) {
		this.owner = owner;
	}

	@Override
	public void rightBtn2Click() {
	}

	@Override
	public void rightBtn1Click() {

	}

	@Override
	public void leftBtnClick() {
		owner.mainWindowContainer.handleBackKey();		
	}
}
