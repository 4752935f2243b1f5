/*
 * Maps top-bar buttons to the window: the left button opens store info, the first right button
 * opens the share dialog, and the second does nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class MerchantQrCodeTopBarListener implements TopBarClickListener {
	final MerchantQrCodeWindow owner;

	MerchantQrCodeTopBarListener(MerchantQrCodeWindow owner) {
		this.owner = owner;
	}

	@Override
	public void leftBtnClick() {
		owner.openStoreInfo();
	}

	@Override
	public void rightBtn1Click() {
		owner.onShareClick();
	}

	@Override
	public void rightBtn2Click() {
	}
}
