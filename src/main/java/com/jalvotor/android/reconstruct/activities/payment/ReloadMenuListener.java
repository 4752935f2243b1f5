/*
 * Top bar listener whose second menu button dismisses the fragment. The navigation click defers to
 * CustomListenerAdapter.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class ReloadMenuListener extends CustomListenerAdapter {
    final AKeyPaymentDialogFragment fragment;

    ReloadMenuListener(AKeyPaymentDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View v) {
        super.onNaviClick(v);
    }

    @Override
    public void onMenu2Click(View v) {
        fragment.dismiss();
    }
}
