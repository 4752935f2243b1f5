/*
 * Key listener for the price-changed dialog. It consumes the back key by returning true, so back
 * does not dismiss the dialog, and lets every other key through unhandled.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PriceChangedKeyListener implements DialogInterface.OnKeyListener{
	final ShoppingCartWindow2 cartWindow;
	
	PriceChangedKeyListener(ShoppingCartWindow2 cartWindow) {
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
