/*
 * Top-bar listener for ModifyOtherBillFragment. The back button returns to the previous page when
 * the intent extra "tab" is 0 or absent, and otherwise closes the activity. The second menu button
 * asks BillDetailInfoActivity to confirm deletion.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class BillNavListener extends CustomListenerAdapter {
    final ModifyOtherBillFragment fragment;

    BillNavListener(ModifyOtherBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View v) {
        int type = fragment.getActivity().getIntent().getExtras().getInt("tab",0);
        if ( type== 0){
            ((BillDetailInfoActivity)fragment.getActivity()).goPreviousPage();
        }
        else{
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onMenu2Click(View v) {
        ((BillDetailInfoActivity)fragment.getActivity()).showDeleteConfirm();
    }
}
