/*
 * Handles the transaction record top bar; only the navigation click is overridden, and it opens
 * the home page through ActivityUtil.startHomePage.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.view.View;

import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class TransRecordTopBarListener extends CustomListenerAdapter {
    final TransRecordFragment fragment;

    TransRecordTopBarListener(TransRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View v) {
        ActivityUtil.startHomePage(fragment.getActivity());
    }
}
