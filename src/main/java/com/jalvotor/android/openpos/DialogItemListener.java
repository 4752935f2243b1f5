/*
 * Handles a tap in the saved-number dialog from showUserPicker: the row index which, shown from
 * storeInfo.names, picks storeInfo.values[which], and that value goes into both the account and
 * confirm fields.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;

class DialogItemListener implements DialogInterface.OnClickListener {

	final MobileAlipayRechargeWindow roleNameWindow;

	DialogItemListener(MobileAlipayRechargeWindow roleNameWindow) {
		this.roleNameWindow = roleNameWindow;
	}

	@Override
	public void onClick(DialogInterface arg0, int which) {
		roleNameWindow.accountInput.setText(roleNameWindow.storeInfo.values[which]);
		roleNameWindow.confirmInput.setText(roleNameWindow.storeInfo.values[which]);

	}

}
