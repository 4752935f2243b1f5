/*
 * Negative-button listener for UnionPayChecker's failed-check dialog in mode 01. The click only
 * checks the dialog type and runs no other action.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class FailedUnionPayCancelListenerMode01 implements
		android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if ((paramDialogInterface instanceof AlertDialog)) {
		}
	}
}
