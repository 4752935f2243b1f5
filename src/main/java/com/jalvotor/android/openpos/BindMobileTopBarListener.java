/*
 * Top bar listener for the bind-mobile window: the left button hands off to the container's
 * back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

//绑定银行卡时的绑定手机号页面顶部工具条
class BindMobileTopBarListener implements TopBarClickListener{

	final BindUserMobileWindow owner;
	BindMobileTopBarListener(BindUserMobileWindow owner)
	{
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
