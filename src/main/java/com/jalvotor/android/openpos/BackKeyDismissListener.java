/*
 * Back-key listener for the container's choose dialog: it dismisses the dialog, clears the
 * reference, then restarts push pay with the stored push info.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
	final MainWindowContainer container;
	BackKeyDismissListener(MainWindowContainer container){
		this.container = container;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(container.chooseDialog != null){
				container.chooseDialog.dismiss();
				container.chooseDialog = null;
			}
			container.startPushPay(container.device.leshuaSeverPushInfoItem);			
		}
		// Every key event is reported as consumed, not only Back.
		return true;
	}

}
