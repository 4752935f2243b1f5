/*
 * Handles the back key on the quick-adapt prompt built by AdaptUnsupportedHandler: it closes the
 * owner's shared dialog while the activity is alive, then stops the device and goes back.
 */
package com.jalvotor.android.openpos.activation;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AdaptCancelKeyListener implements DialogInterface.OnKeyListener{
	final AdaptUnsupportedHandler handler;
	
	AdaptCancelKeyListener(AdaptUnsupportedHandler handler){
		this.handler = handler;
	}
	
	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the key-down acts, so one back press stops the device once; any other key returns
		// false and is left to the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (handler.owner.dialog != null && handler.owner.mainWindowContainer != null
					&& !handler.owner.mainWindowContainer.isFinishing()) {
				handler.owner.dialog.dismiss();
				handler.owner.dialog = null;
			}
			handler.owner.stopDeviceAndBack();
			ret = true;
		}
		return ret;
	}

}
