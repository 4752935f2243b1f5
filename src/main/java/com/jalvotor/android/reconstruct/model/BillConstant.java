/*
 * Integer constants for two bill kinds and ten selection-list kinds.
 */
package com.jalvotor.android.reconstruct.model;

public class BillConstant {
    //账单类型
    public final static int OTHER_BILL     = 1;
    public final static int BANK_KARD_BILL = 0;

    /**
     * Selection-list codes 1 to 10 reuse numbers from the bill-type pair above, so an int only has
     * meaning together with the group it was taken from.
     */
    public final static int SEL_OTHER_BILL_TYPE_LIST = 1;
    public final static int SEL_BANK_BILL_TYPE_LIST = 2;
    //周期列表 3
    public final static int SEL_OTHER_REPEAT_LIST = 3;
    //提醒 4
    public final static int SEL_OTHER_REMIND_LIST = 4;
    //其它银行卡年还款日 5
    public final static int SEL_OTHER_DUE_DATE = 5;
    //信用卡年还款日 6
    public final static int SEL_DUE_DATE = 6;
    //信用卡年账单日 7
    public final static int SEL_ACCOUNT_DATE = 7;
    //信用卡银行列表 8
    public final static int SEL_BANK_TYPE_LIST = 8;
    //其他银行卡银行列表 9
    public final static int SEL_OTHER_BANK_TYPE_LIST = 9;
    // 代还状态列表 10
    public final static int SEL_REPAY_STATUS = 10;

}
