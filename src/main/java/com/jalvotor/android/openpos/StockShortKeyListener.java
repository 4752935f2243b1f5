/*
 * Key listener for the stock-shortage dialog. It consumes the back key by returning true, so the
 * dialog stays open on back, and leaves every other key unhandled.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class StockShortKeyListener implements DialogInterface.OnKeyListener{
	final ShoppingCartWindow2 cartWindow;

	StockShortKeyListener(ShoppingCartWindow2 cartWindow) {
		this.cartWindow = cartWindow;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return false;
		}
	}
	
}
