/*
 * Confirm handler for the bind-mobile prompt that BankCardFragment shows to third-party logins
 * without a bound mobile; it starts BindThirdPartyAccountActivity from the fragment's activity
 * field.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.app.Dialog;
import android.content.Intent;

import com.jalvotor.android.reconstruct.activities.bindmobile.BindThirdPartyAccountActivity;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class BindMobileConfirmListener implements CustomConfirmDialog.ConfirmListener {
    final BankCardFragment fragment;

    BindMobileConfirmListener(BankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        Intent intent = new Intent(fragment.activity, BindThirdPartyAccountActivity.class);
        fragment.activity.startActivity(intent);
    }
}
