/*
 * Routes TenpayHistoryWindow's top-bar buttons: the left button goes back through the container,
 * the first right button calls toggleEditMode, and the second right button does nothing.
 */
package com.jalvotor.android.openpos.history;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class LegacyCreditTopBarListener implements TopBarClickListener{
	final TenpayHistoryWindow window;
	
	LegacyCreditTopBarListener(TenpayHistoryWindow _window){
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
