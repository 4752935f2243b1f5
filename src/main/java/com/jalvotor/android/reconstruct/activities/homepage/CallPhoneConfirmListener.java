/*
 * Places a phone call once the user confirms a dialog: the stored number is appended to a "tel:"
 * URI for an ACTION_CALL intent, which the reward-points fragment starts in a new task. The dialog
 * passed in is not dismissed here.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class CallPhoneConfirmListener implements CustomConfirmDialog.ConfirmListener {

    final RewardPointsFragment fragment;
    final String phone;

    CallPhoneConfirmListener(RewardPointsFragment fragment, String phone){
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
