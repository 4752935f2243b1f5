/*
 * Holds one transfer record row and turns its string state into UI feedback. getHintText and
 * needToShowMark both parse state to an int and switch over the eight state constants. A state
 * that fails to parse, null included, counts as 0. Only states 3, 5, 6 and 7 give a hint string,
 * and only 5 asks for a mark.
 */
package com.jalvotor.android.reconstruct.entity;

import android.content.Context;

import com.jalvotor.android.openpos.R;

public class TransRecordInfo {
    public String time;
    public String order_id;
    public String product_name;
    public String amount;
    public String state;
    public boolean isHeader;
    public final int TRANSFER_STATE_CREATE = 0;//"创建订单";
    public final int TRANSFER_STATE_PAY_OK = 1;//"已付款未转账";
    public final int TRANSFER_STATE_TO_BANK = 2;//"已转账未返回";
    public final int TRANSFER_STATE_FAILURE = 3;//"转账失败";
    public final int TRANSFER_STATE_SUCCESS = 4;//"转账成功";
    public final int TRANSFER_STATE_NEED_CONFIRM = 5;//"转账未确认";
    public final int TRANSFER_STATE_IN_REFUND = 6;//"转账失败已退款";
    public final int TRANSFER_STATE_PAY_FAILURE = 7;//"订单支付失败";

    /**
     * Leaves state and order_id null, so both methods treat the row as state 0 until state is set.
     */
    public TransRecordInfo(String amount, String product_name, String time, boolean isHeader) {
        this.amount = amount;
        this.product_name = product_name;
        this.time = time;
        this.isHeader = isHeader;
    }

    public String getHintText(Context context) {
        int transState = 0;
        try {
            // Example: "5" gives the exception_failure string, while "x" prints a stack trace,
            // falls back to 0 and gives an empty hint.
            transState = Integer.parseInt(this.state);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String hint = "";
        // A state outside 0 to 7 matches no case, so the empty hint is returned.
        switch (transState) {
            case TRANSFER_STATE_CREATE:
                hint = "";
                break;
            case TRANSFER_STATE_PAY_OK:
                hint = "";
                break;
            case TRANSFER_STATE_TO_BANK:
                hint = "";
                break;
            case TRANSFER_STATE_FAILURE:
                hint = context.getString(R.string.transfer_failure);
                break;
            case TRANSFER_STATE_SUCCESS:
                hint = "";
                break;
            case TRANSFER_STATE_NEED_CONFIRM:
                hint = context.getString(R.string.exception_failure);
                break;
            case TRANSFER_STATE_IN_REFUND:
                hint = context.getString(R.string.transfer_failure_refund);
                break;
            case TRANSFER_STATE_PAY_FAILURE:
                hint = context.getString(R.string.pay_failure);
                break;
        }
        return hint;
    }

    /**
     * Returns true only for state 5; every other value, including an unparsable one, gives false.
     */
    public boolean needToShowMark() {
        boolean need = false;
        int transState = 0;
        try {
            transState = Integer.parseInt(this.state);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        switch (transState) {
            case TRANSFER_STATE_CREATE:
                break;
            case TRANSFER_STATE_PAY_OK:
                break;
            case TRANSFER_STATE_TO_BANK:
                break;
            case TRANSFER_STATE_FAILURE:
                break;
            case TRANSFER_STATE_SUCCESS:
                break;
            case TRANSFER_STATE_NEED_CONFIRM:
                need = true;
                break;
            case TRANSFER_STATE_IN_REFUND:
                break;
            case TRANSFER_STATE_PAY_FAILURE:
                break;
        }
        return need;
    }

}
