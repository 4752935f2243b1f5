/*
 * Top bar listener for the fragment. The navigation button steps back one page through
 * previousPage, and the second menu button opens the server's help page in a web view.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import com.jalvotor.android.openpos.AppConfig;

import android.view.View;

import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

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
        // The help page path is appended to AppConfig.SERVER_URL.
        ActivityUtil.openWebView(fragment.getActivity(), AppConfig.SERVER_URL + "/wap/help/index.html");
    }
}
