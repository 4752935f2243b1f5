/*
 * Top bar listener whose second menu button dismisses the fragment. The navigation button keeps
 * whatever CustomListenerAdapter does.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class MenuReloadListener extends CustomListenerAdapter{
    final  AKeyPaymentDialogFragment fragment;

    MenuReloadListener(AKeyPaymentDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onMenu2Click(View v) {
        fragment.dismiss();
    }
}
