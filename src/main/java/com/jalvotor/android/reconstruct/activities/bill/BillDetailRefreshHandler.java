/*
 * Handler given to the complete-info dialog of OtherBillDetailFragment. A message with what == 1
 * moves the host BillDetailInfoActivity to its next page, marks it as a reminder-bill edit and
 * requests the bill details.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class BillDetailRefreshHandler extends Handler {
    final OtherBillDetailFragment owner;

    BillDetailRefreshHandler(OtherBillDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d("OtherBillDetailFm", "msg =" + msg.what);
        switch (msg.what) {
            case 1:
                ((BillDetailInfoActivity) owner.getActivity()).goNextPage();
                ((BillDetailInfoActivity) owner.getActivity()).handleEvent("set_modify_bill_type", "modify_remind_bill");
                ((BillDetailInfoActivity) owner.getActivity()).handleEvent("getBillInfoDetail", null);
                break;
            // Every other message code is only logged above and otherwise ignored.
            default:
                break;
        }
    }
}
