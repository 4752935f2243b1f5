/*
 * Top bar listener that LeshuaNetOrderWindow installs: the left button routes to the container's
 * back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class LeshuaNetOrderTopBarListener implements TopBarClickListener {

	final LeshuaNetOrderWindow window;
	
	LeshuaNetOrderTopBarListener(LeshuaNetOrderWindow leshuaNetOrderWindow) {
		window = leshuaNetOrderWindow;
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
