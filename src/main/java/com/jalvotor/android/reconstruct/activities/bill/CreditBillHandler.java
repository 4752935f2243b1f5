/*
 * Receives the repay dialog's messages; message 1 opens the credit bill editing page through the
 * same three activity calls as the setting menu item. Every message value is logged, and any other
 * value does nothing more.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CreditBillHandler extends Handler {
    final CreditBillDetailFragment fragment;

    CreditBillHandler(CreditBillDetailFragment fragment){
        this.fragment = fragment;
    }

	@Override
	public void handleMessage(Message msg) {
		Log.d("CreditBillDetailFm", "msg =" + msg.what);
		switch (msg.what) {
		case 1:
		    ((BillDetailInfoActivity)fragment.getActivity()).goNextPage();
		    ((BillDetailInfoActivity)fragment.getActivity()).handleEvent("set_modify_bill_type","modify_credit_bill");
		    ((BillDetailInfoActivity)fragment.getActivity()).handleEvent("getBillInfoDetail",null);
		    break;
		}
	}
}
