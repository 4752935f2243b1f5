/*
 * Dialog button listener that cancels the dialog, whichever button was pressed.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
