package com.jalvotor.android.reconstruct.model.bill;

/**
 * 银行卡类型： 1：信用卡  2：借记卡  3：自定义
 */
public class BankCardType {
    /**
     * Stored in BillInfo.cardType and BillInfo2.cardType, both of which default to 3.
     */
    public static final int TYPE_BANK_CREDIT_CARD = 1; // 信用卡
    public static final int TYPE_BANK_DEBIT_CARD = 2; // 借记卡
    public static final int TYPE_CUSTOM_CARD = 3; // 自定义

}
