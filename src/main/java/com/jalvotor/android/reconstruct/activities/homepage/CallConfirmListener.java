/*
 * Places a phone call once the user confirms a dialog, starting the call through the fragment that
 * built the dialog.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class CallConfirmListener implements CustomConfirmDialog.ConfirmListener {
    final MyFragment homeFragment;
    final String phoneNumber;
    CallConfirmListener(MyFragment homeFragment, String phone) {
        this.homeFragment = homeFragment;
        this.phoneNumber = phone;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // ACTION_CALL dials at once without showing the dialer, so the app needs the phone-call
        // permission. The stored number is appended to the tel: scheme as it is.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeFragment.startActivity(intent);
    }
}
