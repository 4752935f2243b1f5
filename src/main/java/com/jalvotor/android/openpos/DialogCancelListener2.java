/*
 * Dialog button listener that cancels the dialog and sets MyActivity.alertBuilder to null.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener {
	final MyActivity activity;
	DialogCancelListener2(MyActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.alertBuilder = null;
	}
}
