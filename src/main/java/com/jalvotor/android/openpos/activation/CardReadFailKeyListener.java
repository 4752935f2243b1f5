/*
 * Back key listener for the ME10 reader-failure dialog that dismisses it and releases the reader.
 */
package com.jalvotor.android.openpos.activation;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CardReadFailKeyListener implements DialogInterface.OnKeyListener {
	final Me10CardReadFailHandler owner;
	CardReadFailKeyListener(Me10CardReadFailHandler me10CardReadFailHandler) {
		owner=me10CardReadFailHandler;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the down event is handled, so one press releases once; true consumes the key and
		// other keys pass through.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			owner.owner.dismissAndRelease();
			return true;
		}
		return false;

	}
}
