/*
 * Swallows the back key while a dialog is showing: onKey reports the back key as handled so the
 * dialog stays open, and returns false for every other key so normal handling goes on.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDialogListener implements DialogInterface.OnKeyListener {
	BackKeyDialogListener(OrderDetailWindow2 mainWindow) {
		this.owner = mainWindow;
	}

	final OrderDetailWindow2 owner;

	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}

}
