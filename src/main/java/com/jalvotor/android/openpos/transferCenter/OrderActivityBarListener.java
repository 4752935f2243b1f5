/*
 * Top bar handler for the order list activity: the left button finishes the current activity, and
 * both right buttons do nothing.
 */
package com.jalvotor.android.openpos.transferCenter;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class OrderActivityBarListener implements TopBarClickListener {

	final CardTransOrderActivity outter;
	OrderActivityBarListener(CardTransOrderActivity a){
		this.outter = a;
	}
	
	@Override
	public void leftBtnClick() {
		this.outter.currentActivity.finish();
	}

	@Override
	public void rightBtn1Click() {
	}

	@Override
	public void rightBtn2Click() {
	}

}
