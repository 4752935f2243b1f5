/*
 * Dialog key listener that sends a back key press to doSubContentBack on the window reached
 * through the VolumeHandler's owner.
 */
package com.jalvotor.android.openpos.activation;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelOnBackKeyListener implements DialogInterface.OnKeyListener {
	final VolumeHandler owner;

	CancelOnBackKeyListener(VolumeHandler volumeHandler) {
		owner = volumeHandler;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the down event counts, so one press gives one back action. Returning true consumes
		// it; other keys get the dialog's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			owner.owner.doSubContentBack();
			return true;
		}
		return false;
	}
}
