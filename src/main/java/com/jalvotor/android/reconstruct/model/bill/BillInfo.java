/*
 * Holds one bill: the card's identity (number, holder, bank flag, icon), amounts and dates kept as
 * strings, and reminder settings. billType names the kind of bill, while cardType separates
 * credit, debit and custom cards. The two constructors fill different ones of these. equals rests
 * only on billId. clone gives a field-by-field copy. getLastCardNum builds the short card tail
 * from cardNumberAll.
 */
package com.jalvotor.android.reconstruct.model.bill;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 信用卡账单信息
 */
public class BillInfo implements Serializable, Cloneable {
    /**
     * This is the sole basis for equals; two null ids compare equal to each other.
     */
    public Integer billId;
    //账单类型，1:房贷 2:房租 3：车贷 4:通讯费 5:水电气 6:其他 7:信用卡 8：储蓄卡，默认为0
    public Integer billType = 0;
    public Integer keyId = 0;
    //卡号
    public String cardNumber;
    //卡主
    public String cardUserName;
    //账单类型名称
    public String billTypeName;
    //剩余金额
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
    public Integer repayTipType;
    public String repayDayTips;
    public String remark;
    //是否重复提醒,0:不重复，1:每月重复
    public Integer isRepeat;
    //是否提醒,0:不提醒，1:提醒
    public Integer remind;

    //全部卡号
    public String cardNumberAll;
    //全部卡主
    public String cardUserNameAll;
    public String cardShotName;
    /** 银行卡标识：1：招商 2：民生 3：兴业 4：中信 5：交通 6：建设 7：工商 8：平安 9：华夏 10：光大 11：农业 12：北京 13：中国 14：上海 15：邮政 16：浦发 17：广发  */
    public int cardFlag = 0;

    /**
     * Defaults to custom, so a bill built with the no-argument constructor counts as a custom bill
     * until cardType is set.
     */
    public Integer cardType = BankCardType.TYPE_CUSTOM_CARD;  //1: 信用卡 2: 借记卡 3:自定义账单
    public String bankIconUrl;
    public String cardBalance;

    /**
     * Nullable flag; only the value 1 makes canRepay return true.
     */
    public Integer canRepayMoney;
    public Integer cardCategory = 0;

    public BillInfo() {
    }

    /**
     * Builds a card-style bill: sets cardFlag and cardType and leaves billType at 0. It differs
     * from the next constructor only in that its second parameter is an int, so new BillInfo(1, 1,
     * number, holder, day) lands here.
     */
    public BillInfo(int cardFlag, int cardType, String cardNumber, String cardUserName, String repayDay) {
        this.cardType = cardType;
        this.cardFlag = cardFlag;
        this.cardNumber = cardNumber;
        this.cardUserName = cardUserName;
        this.repayDay = repayDay;
    }

    /**
     * Builds a non-card bill: the first argument goes to billType, not cardType, and cardType is
     * forced to custom. For example, new BillInfo(2, typeName, number, holder, day) gives billType
     * 2 and cardType 3.
     */
    public BillInfo(int cardType, String cardTypeName, String cardNumber, String cardUser, String repayDay) {
        this.billType = cardType;
        this.billTypeName = cardTypeName;
        this.cardNumber = cardNumber;
        this.cardUserName = cardUser;
        this.repayDay = repayDay;
        this.cardType = BankCardType.TYPE_CUSTOM_CARD;
    }


    /**
     * 是否可以还款:0表示不可以，1表示可以
     * @return
     */
    public boolean canRepay() {
        // Checking for null first avoids unboxing a null Integer; null, 0 or any value other than
        // 1 returns false.
        if (canRepayMoney != null && canRepayMoney == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object clone() {
        // super.clone copies each field by reference, so the copy shares its String and Integer
        // objects. Those are immutable, so reassigning a field on one copy does not reach the
        // other. The catch would leave null, but this class is Cloneable, so super.clone does not
        // throw here.
        BillInfo o = null;
        try {
            o = (BillInfo) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Uses cardNumberAll, not cardNumber. Null or empty gives an empty string, and four characters
     * or fewer are returned whole. So 123 stays 123, while 1234567890 yields 7890.
     */
    public String getLastCardNum() {
        if (TextUtils.isEmpty(cardNumberAll)) {
            return "";
        } else {
            return cardNumberAll.length() <= 4 ? cardNumberAll
                    : cardNumberAll.substring(cardNumberAll.length() - 4);
        }
    }


    @Override
    public boolean equals(Object other) {

        BillInfo billInfo = (BillInfo) other;
        // Only billId counts: two bills with different cards but the same id are equal, and so are
        // two with null ids.
        if (billId == null ? billInfo.billId == null : billId.equals(billInfo.billId)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Prints only a subset of fields; billId and every amount except remainMoney are left out.
        return "BillInfo{" +
                "billType=" + billType +
                ", cardNumber='" + cardNumber + '\'' +
                ", cardUserName='" + cardUserName + '\'' +
                ", remainMoney='" + remainMoney + '\'' +
                ", cardNumberAll='" + cardNumberAll + '\'' +
                ", cardUserNameAll='" + cardUserNameAll + '\'' +
                ", cardFlag='" + cardFlag + '\'' +
                '}';
    }
}
