/*
 * Top bar listener for the card bag result window: the left button hands off to the container's
 * back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

//支付结果页面顶部工具条监听器
class CardBagResultTopBarListener implements TopBarClickListener{

	final CardBagResultWindow owner;
	
	CardBagResultTopBarListener(CardBagResultWindow owner)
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
