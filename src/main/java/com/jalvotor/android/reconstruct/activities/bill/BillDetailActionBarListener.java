/*
 * Routes action-bar taps on the bill detail screen to the hosting activity, which every
 * getActivity() cast here requires to be a BillDetailInfoActivity. Back moves to the previous
 * page, and the second menu item opens the next page as a reminder-bill edit and requests the
 * bill's details.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class BillDetailActionBarListener extends CustomListenerAdapter {
    final OtherBillDetailFragment owner;

    BillDetailActionBarListener(OtherBillDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onNaviClick(View view) {
        ((BillDetailInfoActivity) owner.getActivity()).goPreviousPage();
    }

    @Override
    public void onMenu2Click(View view) {
        ((BillDetailInfoActivity) owner.getActivity()).goNextPage();
        ((BillDetailInfoActivity) owner.getActivity()).handleEvent("set_modify_bill_type", "modify_remind_bill");
        ((BillDetailInfoActivity) owner.getActivity()).handleEvent("getBillInfoDetail", null);
    }
}
