/*
 * On confirm, starts a call to the stored number through an ACTION_CALL intent built from a tel:
 * URI.
 */
package com.jalvotor.android.openpos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

final class PhoneCallConfirmListener implements CustomConfirmDialog.ConfirmListener {
	final String phoneNumber;
	final Context context;
	
	PhoneCallConfirmListener(String phoneNumber, Context context) {
		this.phoneNumber = phoneNumber;
		this.context = context;
	}
	
	@Override
	public void onConfirm(Dialog dialog) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		// NEW_TASK is needed because the stored Context need not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
