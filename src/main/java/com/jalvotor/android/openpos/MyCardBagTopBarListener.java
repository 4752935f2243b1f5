package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class MyCardBagTopBarListener implements TopBarClickListener {
	final MyCardBag owner;
	MyCardBagTopBarListener(MyCardBag owner) {
		this.owner = owner;
	}

	@Override
	public void leftBtnClick() {
		owner.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
	}

	@Override
	public void rightBtn2Click() {
	}
}
