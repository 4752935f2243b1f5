/*
 * Wires the top bar of a GroupBuyWindow to the app: the left button runs the container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class GroupBuyTopBarListener implements TopBarClickListener {
	final GroupBuyWindow groupBuyWindow;
	GroupBuyTopBarListener(GroupBuyWindow window) {
		this.groupBuyWindow = window;
	}
	
	@Override
	public void leftBtnClick() {
		groupBuyWindow.mainWindowContainer.handleBackKey();
	}
	
	@Override
	public void rightBtn1Click() {
	}
	
	@Override
	public void rightBtn2Click() {
		
	}
}
