/*
 * Action bar listener for the bill type selection screen; its navigation button moves the hosting
 * BillInfoActivity back one page, and every other callback keeps CustomListenerAdapter's
 * behaviour.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class BillTypeSelectListener extends CustomListenerAdapter {
    final BillTypeSelectFragment fragment;

    BillTypeSelectListener(BillTypeSelectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View view) {
        ((BillInfoActivity)fragment.getActivity()).goPreviousPage();
    }

}
