/*
 * Holds string keys for adding and changing bills, plus one mutable field holding the selected
 * BillInfo. The keys are plain constants, and this class itself never reads them. selectBillInfo
 * is reachable only through its getter and setter, which store and return the same reference.
 */
package com.jalvotor.android.reconstruct.model.bill;

/**
 * 记录信用卡账单概要信息
 */
public class BillSelectInfo {
    // 添加账单
    public static final String ADD_BILL_TYPE_EMAIL_LOADING = "add_bill_type_email_loading";
    /**
     * These values name the kind of bill being added.
     */
    public static final String ADD_BILL_TYPE_EMAIL = "add_bill_type_email";
    public static final String ADD_BILL_TYPE_CREDIT = "add_bill_type_credit";
    public static final String ADD_BILL_TYPE_HAND_INPUT = "add_bill_type_hand_input";
    public static final String ADD_BILL_TYPE_OTHER = "add_bill_type_other";
    // 要添加进来的信用卡账单
    public static final String BILL_INFO = "bill_info";
    // 设置添加账单的类型
    public static final String SET_ADD_BILL_TYPE = "set_add_bill_type";
    // 设置添加账单的标题
    public static final String SET_ADD_BILL_TYPE_TITLE = "set_add_bill_type_title";

    //更改账单
    public static final String MODIFY_CREDIT_BILL = "modify_credit_bill"; //更改信用卡账单
    public static final String MODIFY_BANK_BILL = "modify_bank_bill"; //更改银行卡账单
    public static final String MODIFY_REMIND_BILL = "modify_remind_bill"; //更改提醒账单
    // 设置账单信息
    public static final String SET_BILL_INFO="set_bill_info";
    //设置要修改的账单类型
    public static final String SET_MODIFY_BILL_TYPE="set_modify_bill_type";

    /**
     * Starts null. The setter keeps the caller's reference, so later edits to that BillInfo show
     * through here.
     */
    private BillInfo selectBillInfo;

    public BillInfo getSelectBillInfo() {
        return selectBillInfo;
    }

    public void setSelectBillInfo(BillInfo selectBillInfo) {
        this.selectBillInfo = selectBillInfo;
    }
}
