/*
 * Opens TransRecordFragment in the fragment's activity when the transaction record dialog reports
 * onDialogShow; showTransRecordDialog attaches a new instance each time it shows that dialog.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.listener.OnDialogActionListener;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

class BankCardHistoryOptionListener extends OnDialogActionListener.OnDialogActionAdapter {
    final BankCardFragment fragment;

    BankCardHistoryOptionListener(BankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogShow(Dialog dialog) {
        ActivityUtil.showFragment(fragment.getActivity(), new TransRecordFragment());
    }
}
