/*
 * Routes the Alipay window's top-bar buttons: the left button goes back through the container, the
 * first right button toggles edit mode, and the second right button does nothing.
 */
package com.jalvotor.android.openpos.history;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class AlipayTopBarListener implements TopBarClickListener{
	final HistoryAlipayWindow window;
	
	AlipayTopBarListener(HistoryAlipayWindow _window){
		window=_window;
	}
	
	@Override
	public void leftBtnClick() {
		window.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
		window.toggleEditMode();
	}

	@Override
	public void rightBtn2Click() {
		
	}
}
