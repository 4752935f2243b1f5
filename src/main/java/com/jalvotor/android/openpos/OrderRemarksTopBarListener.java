/*
 * Top-bar handler for OrderRemarksWindow: the left button triggers the container's back-key
 * handling without storing a pending string, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * 对应对象OrderRemarksWindow
 */
class OrderRemarksTopBarListener implements TopBarClickListener {
	final OrderRemarksWindow window;
	
	OrderRemarksTopBarListener(OrderRemarksWindow window) {
		this.window = window;
	}

	public void leftBtnClick() {
		window.mainWindowContainer.handleBackKey();
	}

	public void rightBtn1Click() {
	}

	public void rightBtn2Click() {
	}
}
