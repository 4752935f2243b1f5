/*
 * Closes the share dialog when the back key is pressed down.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements DialogInterface.OnKeyListener {

	/** 外部类的this */
	private final ShareDialog dialog;

	/**
	 * 构造方法中需要传入外部类的this
	 * @param dialog
	 */
	DismissKeyListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	/** 覆写接口名中的方法 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
			this.dialog.dismiss();
		}
		// Returning false leaves the event unconsumed, so the dialog's default key handling still
		// runs after dismiss.
		return false;
	}

}
