/*
 * Top bar handler for the order detail window: the left button is handled as a back key press by
 * the main window container, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.transferCenter;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class DetailBarListener implements TopBarClickListener {

	final OrderDetailView outter;
	DetailBarListener(OrderDetailView a){
	    this.outter = a;
	}
	
	@Override
	public void leftBtnClick() {
	    this.outter.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
	}

	@Override
	public void rightBtn2Click() {
	}

}
