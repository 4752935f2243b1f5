/*
 * Sends a tap on the action bar's navigation button to BillInfoActivity.goPreviousPage. The
 * fragment must be attached to a BillInfoActivity, or the cast throws.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class NaviClickListener extends CustomListenerAdapter {

    final AddBillFragment2 fragment;

    NaviClickListener(AddBillFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View view) {
        ((BillInfoActivity) this.fragment.getActivity()).goPreviousPage();
    }
}
