/*
 * Dismisses the ME10 window's current dialog on any message, leaving the reader open.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

class Me10ErrorDialogHandler extends Handler {
	final Me10MessageHandler owner;
	Me10ErrorDialogHandler(Me10MessageHandler me10MessageHandler) {
		owner=me10MessageHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.owner.dialog.dismiss();
	}
}
