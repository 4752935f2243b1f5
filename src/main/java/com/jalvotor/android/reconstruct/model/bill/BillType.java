/*
 * Integer codes for bill kinds, 1 through 8, with -1 as an unset value.
 */
package com.jalvotor.android.reconstruct.model.bill;

/**
 * 账单类型常量
 */
public class BillType {
    /**
     * -1 marks no bill type, while BillInfo.billType starts at 0 instead.
     */
    public final static int BILL_DEFAULT_VALUE = -1;

    public final static int BILL_HOURSE_LAON = 1; //房贷
    public final static int BILL_HOURSE_RENT = 2; //房租
    public final static int BILL_CAR_LAON = 3;    //车贷
    public final static int BILL_REAL_ESTATE = 4; //通信费
    public final static int BILL_GAS = 5;         //水电气
    public final static int BILL_CUSTOM= 6;        //自定义
    public final static int BILL_CREDIT_CARD = 7;   //信用卡
    public final static int BILL_BANK = 8;            //储蓄卡
}
