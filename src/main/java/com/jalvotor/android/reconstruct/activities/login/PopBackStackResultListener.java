/*
 * Result-dialog listener that empties the fragment manager's back stack when the dialog button is
 * clicked.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.ResultDialog;

class PopBackStackResultListener implements ResultDialog.ResultListener {
    final CheckCodeFragment fragment;

    PopBackStackResultListener(CheckCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(Dialog dialog) {
        // popBackStack is asynchronous, so the count stays the same during the loop and one pop is
        // queued per entry; for example, 3 entries queue 3 pops.
        for (int i = 0; i < fragment.getFragmentManager().getBackStackEntryCount(); i++) {
            fragment.getFragmentManager().popBackStack();
        }
    }
}
