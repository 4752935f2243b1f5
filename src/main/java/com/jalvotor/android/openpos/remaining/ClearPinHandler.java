/*
 * Resets the PIN entry after the PIN-length warning dialog is answered: it clears the typed PIN
 * and its field, closes the dialog and hides the delete button.
 */
package com.jalvotor.android.openpos.remaining;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 恢复Pin取值界面handler
 */
class ClearPinHandler extends Handler {

	final PinPadWindow window;

	ClearPinHandler(PinPadWindow window) {
		super();
		this.window = window;
	}

	@Override
	public void handleMessage(Message msg) {
		//回到初始状态
		window.passwordInput.setText("");
		window.enteredPin = "";
		window.dialog.dismiss();
		window.deleteButton.setVisibility(View.GONE);
	}
}
