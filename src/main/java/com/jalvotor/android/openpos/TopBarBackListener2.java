package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * Top bar for AlipayNetOrderWindow; the left button goes back, the right buttons do nothing.
 */
class TopBarBackListener2 implements TopBarClickListener {

	final AlipayNetOrderWindow window;

	TopBarBackListener2(AlipayNetOrderWindow window) {
		this.window = window;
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
