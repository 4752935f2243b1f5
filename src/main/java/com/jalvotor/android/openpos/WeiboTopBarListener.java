/*
 * Top-bar listener for WeiboMain: the left button hands off to the container's back-key handling
 * and both right buttons are empty.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class WeiboTopBarListener implements TopBarClickListener {
	final WeiboMain weiboMain;
	
	WeiboTopBarListener(WeiboMain weiboMain) {
		this.weiboMain = weiboMain;
	}
	
	@Override
	public void leftBtnClick() {
		weiboMain.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
		
	}

	@Override
	public void rightBtn2Click() {
		
	}
}
