/*
 * Copies the saved account name picked in a list dialog into the recharge window's account field;
 * which indexes storeInfo.names directly.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;

class RechargeItemChooseListener implements DialogInterface.OnClickListener{
	private TelephoneQbWindow rechargeWindow;

	RechargeItemChooseListener(TelephoneQbWindow rechargeWindow) {
		this.rechargeWindow=rechargeWindow;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	
		rechargeWindow.gameAccountEdit.setText(rechargeWindow.storeInfo.names[which]);
	}

}
