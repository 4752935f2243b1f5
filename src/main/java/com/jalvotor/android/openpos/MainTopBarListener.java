/*
 * Top bar handler for a MerchantDescriptionWindow: the left button goes back through the
 * container, the first right button toggles favorite, and the second does nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class MainTopBarListener implements TopBarClickListener {

	final MerchantDescriptionWindow owner;

	MainTopBarListener(MerchantDescriptionWindow owner){
		this.owner = owner;
	}

	@Override
	public void leftBtnClick() {
		owner.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
		owner.toggleFavorite();
	}

	@Override
	public void rightBtn2Click() {

	}

}
