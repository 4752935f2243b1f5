/*
 * On release of the Back key, dismisses the dialog and the container's chooseDialog, clears the
 * global isPayInProgress flag and shows tab 0. Other keys and key presses pass through untouched.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	final MainWindowContainer owner;
	DialogKeyListener(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP)
			return false;
		if (dialog != null)
			dialog.dismiss();
		if (owner.chooseDialog != null) {
			owner.chooseDialog.dismiss();
			owner.chooseDialog = null;
		}
		MainWindowContainer.isPayInProgress = false;
		owner.showTab(0, true);
		// Returns false even after handling, so the event is not reported as consumed.
		return false;
	}
}
