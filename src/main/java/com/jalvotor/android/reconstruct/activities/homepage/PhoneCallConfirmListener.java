/*
 * When the user confirms the dialog, starts an ACTION_CALL intent with a tel: URI for phoneNumber
 * from the activity. ACTION_CALL dials directly rather than opening the dialer, which Android
 * allows only with the CALL_PHONE permission.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class PhoneCallConfirmListener implements CustomConfirmDialog.ConfirmListener {
    final CommonWebViewActivity activity;
    final String phoneNumber;


    PhoneCallConfirmListener(CommonWebViewActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
