/*
 * Top bar listener whose navigation button hides the keyboard for someRepayMoneyInput and sends
 * the pager back to its first page. The second menu button does nothing.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.view.View;

import com.jalvotor.android.reconstruct.util.KeyboardUtil;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class ResetStepListener extends CustomListenerAdapter {
    final AKeyPaymentDialogFragment fragment;

    ResetStepListener(AKeyPaymentDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View v) {
        KeyboardUtil.hideKeyboard(fragment.getActivity(), fragment.someRepayMoneyInput);
        fragment.setPagerPage(0);
    }

    @Override
    public void onMenu2Click(View v) {

    }
}
