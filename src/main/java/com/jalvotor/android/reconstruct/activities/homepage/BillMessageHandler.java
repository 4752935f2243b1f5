/*
 * Handles message code 1 by opening BillDetailInfoActivity for the bill this handler was built
 * with, passing that bill as "bill_info" and "tab" as 1. Bills whose cardType is 1 also get "tabs"
 * set to -1. Every other message code is only logged. The owning fragment supplies the log tag and
 * the activity that serves as the intent's context and starts it.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalvotor.android.reconstruct.activities.bill.BillDetailInfoActivity;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;

class BillMessageHandler extends Handler {

    private final BillHomeFragment owner;
    private final BillInfo billInfo;

    BillMessageHandler(BillHomeFragment owner, BillInfo billInfo) {
        super();
        this.owner = owner;
        this.billInfo = billInfo;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d(owner.tag, "msg =" + msg.what);
        switch (msg.what) {
            case 1:
                switch (billInfo.cardType) {
                    case 1:
                        // owner.getActivity() is dereferenced here, so the fragment must still be
                        // attached when message 1 arrives.
                        Intent i = new Intent(owner.getActivity(), BillDetailInfoActivity.class);
                        i.putExtra("bill_info"          , billInfo);
                        i.putExtra("tab"                , 1);
                        i.putExtra("tabs"                , -1);
                        owner.getActivity().startActivity(i);
                        break;
                    default:
                        // This is the same intent without the "tabs" extra, so the receiving
                        // activity finds that key absent.
                        i = new Intent(owner.getActivity(), BillDetailInfoActivity.class);
                        i.putExtra("bill_info"          , billInfo);
                        i.putExtra("tab"                , 1);
                        owner.getActivity().startActivity(i);
                        break;
                }
                break;
            default:
                break;
        }
    }
}
