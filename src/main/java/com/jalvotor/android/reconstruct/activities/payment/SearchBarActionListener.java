/*
 * Top bar listener created by SearchBarListener, which reaches the fragment through it. Navigation
 * steps back a page, and the second menu button opens the server help page in a web view.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import com.jalvotor.android.openpos.AppConfig;

import android.view.View;

import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class SearchBarActionListener extends CustomListenerAdapter {
    final SearchBarListener parent;

    SearchBarActionListener(SearchBarListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onNaviClick(View v) {
        parent.fragment.previousPage();
    }

    @Override
    public void onMenu2Click(View v) {
        ActivityUtil.openWebView(parent.fragment.getActivity(), AppConfig.SERVER_URL + "/wap/help/index.html");
    }
}
