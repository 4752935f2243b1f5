/*
 * Top bar handler for TenpayNetOrderWindow: the left button uses the container's back-key
 * handling, and both right buttons are ignored.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class TenpayTopBarListener implements TopBarClickListener {

	final TenpayNetOrderWindow owner;

	TenpayTopBarListener(TenpayNetOrderWindow owner){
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
