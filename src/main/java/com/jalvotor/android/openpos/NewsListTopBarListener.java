/*
 * Top bar listener for the news list window: the left button runs the container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class NewsListTopBarListener implements TopBarClickListener {
	final EnvelopNewsListWindow owner;

	NewsListTopBarListener(EnvelopNewsListWindow window) {
		owner = window;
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
