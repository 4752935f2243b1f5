/*
 * Top bar listener installed by LepassNetOrderWindow: the left button routes to the container's
 * back-key handling, and the two right buttons have no action.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class LepassNetOrderTopBarListener implements TopBarClickListener {

	final LepassNetOrderWindow window;
	
	LepassNetOrderTopBarListener(LepassNetOrderWindow Window) {
		window = Window;
	}

	@Override
	public void leftBtnClick() {
		// 返回按钮
		window.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {}

	@Override
	public void rightBtn2Click() {}

}
