/*
 * On a long press, opens the window's share dialog with sharing options hidden and returns false,
 * so the event is not consumed.
 */
package com.jalvotor.android.openpos;

import android.view.View;

class MerchantQrCodeLongClickListener implements View.OnLongClickListener {
	final MerchantQrCodeWindow owner;

	MerchantQrCodeLongClickListener(MerchantQrCodeWindow owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View view) {
		owner.onTdcLongPress();
		return false;
	}
}
