/*
 * Top bar listener. The navigation button steps back one page through previousPage, and the second
 * menu button opens the page at UrlConfig.lbmallHelpUrl in a web view.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.view.View;

import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class HelpNaviListener extends CustomListenerAdapter {
    final AKeyPaymentDialogFragment fragment;

    HelpNaviListener(AKeyPaymentDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View v) {
        fragment.previousPage();
    }

    @Override
    public void onMenu2Click(View v) {
        // 打开web页面
        ActivityUtil.openWebView(fragment.getActivity(), UrlConfig.lbmallHelpUrl);
    }
}
