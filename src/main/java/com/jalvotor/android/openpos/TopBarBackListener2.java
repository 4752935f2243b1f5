package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * Top bar for SimpleTopBarWindow; the left button goes back, the right buttons do nothing.
 */
class TopBarBackListener2 implements TopBarClickListener {

	final SimpleTopBarWindow window;

	TopBarBackListener2(SimpleTopBarWindow window2) {
		window = window2;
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
