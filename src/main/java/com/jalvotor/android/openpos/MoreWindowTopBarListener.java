/*
 * Top-bar listener for MoreWindow: only the left button acts, passing to the container's back-key
 * handling, while both right buttons are empty.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class MoreWindowTopBarListener implements TopBarClickListener {

	final MoreWindow moreWindow;

	MoreWindowTopBarListener(MoreWindow moreWindow) {
		this.moreWindow = moreWindow;
	}

	@Override
	public void leftBtnClick() {
		moreWindow.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {

	}

	@Override
	public void rightBtn2Click() {

	}
}
