/*
 * Routes the merchant window's top bar buttons: the left button runs the container's back key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class MerchantAdvertisingTopBarListener implements TopBarClickListener {

	/** 外部类的this */
	private final MerchantAdvertisingWindow owner;

	/**
	 * 构造方法中需要传入外部类的this
	 * @param owner
	 */
	MerchantAdvertisingTopBarListener(MerchantAdvertisingWindow owner) {
		this.owner = owner;
	}

	@Override
	public void leftBtnClick() {
		// 左侧按钮点击监听
		owner.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn2Click() {
		// 按钮2点击
	}

	@Override
	public void rightBtn1Click() {
		// 按钮1点击
	}
}
