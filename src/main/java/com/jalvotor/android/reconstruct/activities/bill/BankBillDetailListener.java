/*
 * Top-bar handler for the bank bill detail page. The back icon steps BillDetailInfoActivity's
 * pager back, or closes the activity from the first page. The second menu button moves forward
 * first, so that handleEvent, which targets the current page, delivers its two events to the edit
 * page.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class BankBillDetailListener extends CustomListenerAdapter {
    final BankBillDetailFragment fragment;
    BankBillDetailListener(BankBillDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onNaviClick(View view) {
        ((BillDetailInfoActivity)fragment.getActivity()).goPreviousPage();
    }
    
    @Override
    public void onMenu2Click(View view) {
        ((BillDetailInfoActivity)fragment.getActivity()).goNextPage();
        ((BillDetailInfoActivity)fragment.getActivity()).handleEvent("set_modify_bill_type", "modify_bank_bill");
        ((BillDetailInfoActivity)fragment.getActivity()).handleEvent("getBillInfoDetail", null);
    }
}
