/*
 * Second bill shape that mirrors BillInfo but uses different field names for the card number, the
 * holder and the bank flag. Its cardBalance is read from the JSON key balanceMoney. It has no
 * billId and no equals of its own, so instances compare by reference. clone returns a
 * field-by-field copy.
 */
package com.jalvotor.android.reconstruct.model.bill;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillInfo2 implements Serializable, Cloneable{
    public Integer keyId = 0;
    public Integer billType = 0;
    //卡号
    public String bankCardNo;
    //卡主
    public String cardHolderName;
    //账单类型名称
    public String billTypeName;
    //余额
    @SerializedName("balanceMoney")
    public String cardBalance;
    //账单金额
    public String remainMoney;
    //期数
    public String freePeriod;

    public String notOutMoney;
    //每期金额
    public String eachMoney;
    /**还款日，格式为yyyy-MM-dd*/
    public String repayDay;
    /**账单日，格式为yyyy-MM-dd*/
    public String billDay;
    public Integer repayStatus;
    //信用卡额度
    public String creditLimit;
    //信用卡今日还款金额
    public String repayMoney;
    public String repayDayTips;
    public String remark;
    //是否重复提醒,0:不重复，1:每月重复
    public Integer isRepeat;
    //是否提醒,0:不提醒，1:提醒
    public Integer remind;
    /**
     * The bank flag is a nullable Integer starting at 0, unlike BillInfo's primitive cardFlag.
     */
    public Integer bankCardFlag = 0;
    public Integer cardType = BankCardType.TYPE_CUSTOM_CARD;  //1: 信用卡 2: 借记卡 3:自定义账单

    @Override
    public Object clone() {
        // The catch would leave null, but the class is Cloneable, so super.clone does not throw.
        BillInfo2 o = null;
        try {
            o = (BillInfo2) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
}
