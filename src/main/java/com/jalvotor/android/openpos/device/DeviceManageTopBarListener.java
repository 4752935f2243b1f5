/*
 * Wires the device screen's top bar to the window: the left button runs the container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.device;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class DeviceManageTopBarListener implements TopBarClickListener {
    final DeviceManageWindow window;

    DeviceManageTopBarListener(final DeviceManageWindow deviceManageWindow) {
        window = deviceManageWindow;
    }

	@Override
	public void leftBtnClick() {
		window.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
		
	}

	@Override
	public void rightBtn2Click() {
		
	}
	
}
