/*
 * Action bar listener for the credit bill detail page: navigation moves BillDetailInfoActivity
 * back a page. The second menu item, labelled with the setting text, advances a page, sets the
 * modify type to modify_credit_bill and then requests the bill info details. These are the same
 * three calls, in the same order, that CreditBillHandler makes.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class CreditBillDetailListener extends CustomListenerAdapter {
    final CreditBillDetailFragment fragment;

    CreditBillDetailListener(CreditBillDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View view) {
        ((BillDetailInfoActivity)fragment.getActivity()).goPreviousPage();
    }

    @Override
    public void onMenu2Click(View v) {
        ((BillDetailInfoActivity)fragment.getActivity()).goNextPage();
        ((BillDetailInfoActivity)fragment.getActivity()).handleEvent("set_modify_bill_type","modify_credit_bill");
        ((BillDetailInfoActivity)fragment.getActivity()).handleEvent("getBillInfoDetail",null);
    }

}
