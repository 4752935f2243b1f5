/*
 * Routes top-bar taps to the host BillDetailInfoActivity: the navigation button goes to the
 * previous page and the second menu button asks to confirm deletion, while the first menu keeps
 * the adapter's default behaviour.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class ModifyBillTopBarListener extends CustomListenerAdapter {
    final ModifyBankBillFragment fragment;

    ModifyBillTopBarListener(ModifyBankBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View view) {
        ((BillDetailInfoActivity) fragment.getActivity()).goPreviousPage();
    }

    @Override
    public void onMenu1Click(View view) {
        super.onMenu1Click(view);
    }

    @Override
    public void onMenu2Click(View view) {
        ((BillDetailInfoActivity) fragment.getActivity()).showDeleteConfirm();
    }
}
