/*
 * Connects the top bar of LeshuaAlipayCodeDetailWindow to navigation: the left button hands
 * control to the container's back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class AlipayCodeDetailTopBarListener implements TopBarClickListener {

	final LeshuaAlipayCodeDetailWindow window;

	AlipayCodeDetailTopBarListener(LeshuaAlipayCodeDetailWindow leshuaAlipayCodeDetailWindow) {
		window = leshuaAlipayCodeDetailWindow;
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
