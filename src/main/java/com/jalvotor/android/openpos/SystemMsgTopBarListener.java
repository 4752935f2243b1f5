/*
 * Top bar listener for the system message window; the left button goes back through the container,
 * and the right buttons have no action.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class SystemMsgTopBarListener implements TopBarClickListener {
	final SystemMsgWindow owner;
	
	SystemMsgTopBarListener(SystemMsgWindow owner) {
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
