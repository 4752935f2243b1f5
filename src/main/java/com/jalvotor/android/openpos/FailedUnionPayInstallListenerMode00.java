/*
 * Positive-button listener for UnionPayChecker's dialog when checkVersion fails in mode 00. If the
 * clicked dialog is an AlertDialog, it calls UnionPayInstaller.installUnionPay with the activity
 * stored at construction.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pay.UnionPayInstaller;

final class FailedUnionPayInstallListenerMode00 implements
		android.content.DialogInterface.OnClickListener {
	final Activity activity;

	FailedUnionPayInstallListenerMode00(Activity paramActivity) {
		this.activity = paramActivity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if ((paramDialogInterface instanceof AlertDialog)) {
			UnionPayInstaller.installUnionPay(this.activity);
		}
	}
}
