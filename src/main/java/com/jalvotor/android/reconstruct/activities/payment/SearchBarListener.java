/*
 * Navigation listener that switches from the due-money edit view back to the account info view. It
 * hides the edit view, shows account info, closes the keyboard for dueMoneyInput, and rebinds the
 * account view's top bar.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.reconstruct.util.KeyboardUtil;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class SearchBarListener extends CustomListenerAdapter {
    final AKeyPaymentDialogFragment fragment;

    SearchBarListener(AKeyPaymentDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View v) {
        fragment.modifyDueMoneyView.setVisibility(View.GONE);
        fragment.accountInfoView.setVisibility(View.VISIBLE);
        KeyboardUtil.hideKeyboard(fragment.getActivity(), fragment.dueMoneyInput);
        if (fragment.accountInfoView != null) {
            CustomActionBar topBar = (CustomActionBar) fragment.accountInfoView.findViewById(R.id.top_bar);
            // After this rebinding, the account view's top bar steps back and opens help as
            // SearchBarActionListener defines.
            topBar.setActionBarListener(new SearchBarActionListener(this));
        }
    }
}
