/*
 * Handles the button result of the ME10 reader-failure dialog, working through the window owned by
 * Me10CardReadFailHandler.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

class CardReadFailDialogHandler extends Handler {
	final Me10CardReadFailHandler owner;
	CardReadFailDialogHandler(Me10CardReadFailHandler me10CardReadFailHandler) {
		owner=me10CardReadFailHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 0 only dismisses the dialog and keeps the reader open; any other value also
		// releases the reader through dismissAndRelease.
		if (msg.what == 0) {
			if (owner.owner.dialog != null
					&& owner.owner.mainWindowContainer != null
					&& !owner.owner.mainWindowContainer.isFinishing()) {
				owner.owner.dialog.dismiss();
				owner.owner.dialog = null;
			}
		} else {
			owner.owner.dismissAndRelease();
		}
	}
}
