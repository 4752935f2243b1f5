/*
 * When the card options dialog reports onDialogShow, this calls startBindNewCard on the fragment,
 * which acts on the selectedBank set before the dialog opened.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.listener.OnDialogActionListener;

class BankCardBindOptionListener extends OnDialogActionListener.OnDialogActionAdapter {
    final BankCardFragment fragment;

    BankCardBindOptionListener(BankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogShow(Dialog dialog) {
        fragment.startBindNewCard();
    }
}
