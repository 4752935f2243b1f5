package com.jalvotor.android.reconstruct.activities.payment;

import android.view.View;

import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

/**
 * The navigation button returns to the previous page; the second menu button opens the help page
 * in a web view.
 */
class BackAndHelpListener extends CustomListenerAdapter {
    final AKeyPaymentDialogFragment fragment;

    BackAndHelpListener(AKeyPaymentDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View v) {
        fragment.previousPage();
    }

    @Override
    public void onMenu2Click(View v) {
        ActivityUtil.openWebView(fragment.getActivity(), "http://help.example/wap/help/index.html");
    }
}
