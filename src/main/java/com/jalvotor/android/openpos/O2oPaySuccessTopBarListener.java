/*
 * Handles the O2o success window's top bar: the left button switches the container to tab 0 as
 * reBuy does, and the right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class O2oPaySuccessTopBarListener implements TopBarClickListener{

	final O2oPaySuccessWindow window;
	
	O2oPaySuccessTopBarListener(O2oPaySuccessWindow w) {
		window = w;
	}

	@Override
	public void leftBtnClick() {
		window.mainWindowContainer.switchTab(0, true);
	}

	@Override
	public void rightBtn1Click() {

	}

	@Override
	public void rightBtn2Click() {

	}

}
