/*
 * Confirm-dialog listener that, once the user confirms, starts a phone call to the given number
 * through the owning MyLeshuaFragment.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class DialPhoneConfirmListener implements CustomConfirmDialog.ConfirmListener {
    final MyLeshuaFragment owner;
    final String phoneNumber;

    DialPhoneConfirmListener(
             MyLeshuaFragment parent,
             String phoneNumber
    ) {
        owner = parent;
        this.phoneNumber = phoneNumber;
    }
    @Override
    public void onConfirm(Dialog dialog) {
        // ACTION_CALL dials directly, which requires the CALL_PHONE permission; the dialog passed
        // in is not dismissed here.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.startActivity(intent);
    }
}
