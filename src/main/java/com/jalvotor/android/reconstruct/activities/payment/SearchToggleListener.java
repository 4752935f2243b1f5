/*
 * Top bar listener whose navigation button shows the fragment's account info through
 * showAccountInfo(true). Its second menu button opens the card bag through openCardBag.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class SearchToggleListener extends CustomListenerAdapter {
    final AKeyPaymentDialogFragment fragment;

    SearchToggleListener(AKeyPaymentDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View v) {
        fragment.showAccountInfo(true);
    }

    @Override
    public void onMenu2Click(View v) {
        fragment.openCardBag();
    }
}
