/*
 * Top bar handler for TelephoneTenpayInputWindow: the left button asks the container to show
 * window 107 with false as the second argument, and the right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class SecondaryTopBarListener implements TopBarClickListener {

    final TelephoneTenpayInputWindow owner;

	SecondaryTopBarListener(TelephoneTenpayInputWindow owner){
		this.owner = owner;
	}

	@Override
	public void leftBtnClick() {
		owner.mainWindowContainer.showWindow(107, false);
	}

	@Override
	public void rightBtn1Click() {
		
	}

	@Override
	public void rightBtn2Click() {

	}

}
