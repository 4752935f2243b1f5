/*
 * Handles the card bag top bar: the navigation click goes to the home page, and the menu2 click
 * opens the transaction record options dialog through showTransRecordDialog.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.view.View;

import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class BankCardTopBarListener extends CustomListenerAdapter {
    final BankCardFragment fragment;

    BankCardTopBarListener(BankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View v) {
        ActivityUtil.startHomePage(fragment.getActivity());
    }

    @Override
    public void onMenu2Click(View v) {
        fragment.showTransRecordDialog();
    }

}
