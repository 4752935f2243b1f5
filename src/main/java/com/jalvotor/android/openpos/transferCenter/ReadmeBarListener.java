/*
 * Top bar handler for the readme activity: the left button finishes it, and both right buttons do
 * nothing.
 */
package com.jalvotor.android.openpos.transferCenter;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ReadmeBarListener implements TopBarClickListener {

	final CreditCardRepaymentReadmeActivity outter;
	ReadmeBarListener(CreditCardRepaymentReadmeActivity a){
	    this.outter = a;
	}
	
	@Override
	public void leftBtnClick() {
		this.outter.finish();
	}

	@Override
	public void rightBtn1Click() {
	}

	@Override
	public void rightBtn2Click() {
	}

}
