/*
 * Top-bar listener for CardInfoWindow2: the left button goes back through the container's
 * goBackTab, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CardInfoTopBarListener implements TopBarClickListener {
	// 所在的类
	final CardInfoWindow2 outer;
	
	CardInfoTopBarListener(CardInfoWindow2 activity) {
		this.outer = activity;
	}
	@Override
	public void rightBtn2Click() {
		
	}

	@Override
	public void rightBtn1Click() {
		
	}

	@Override
	public void leftBtnClick() {
		outer.mainWindowContainer.goBackTab();
	}
}
