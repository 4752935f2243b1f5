/*
 * Models a bank card bound to the account, with Gson filling the public fields from snake_case
 * JSON keys; getCardNameDesc builds a display line from the bank name, the label getCardType
 * derives from the raw type code, and the last four digits from getLastCardNum.
 */
package com.jalvotor.android.reconstruct.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.jalvotor.android.reconstruct.util.BillDisplayHelper;

public class BindedBankCardInfo {

    public static String CARD_TYPE_DEBET_CARD = "0";
    public static String CARD_TYPE_CREDIT_CARD = "2";

    @SerializedName("band_code")
    public String bandCode;

    @SerializedName("bank_name")
    public String bankName;

    @SerializedName("card_holder")
    public String cardHolder;

    @SerializedName("card_id")
    public String cardId;

    @SerializedName("card_type")
    public String cardType;

    @SerializedName("cardbag_id")
    public String cardbagId;

    public BindedBankCardInfo(String bandCode, String bankName, String cardHolder, String cardId, String cardType, String cardbagId) {
        this.bandCode = bandCode;
        this.bankName = bankName;
        this.cardHolder = cardHolder;
        this.cardId = cardId;
        this.cardType = cardType;
        this.cardbagId = cardbagId;
    }

    /**
     * Maps the raw code to a label: "0" gives the debit label, "2" the credit label, and null or
     * any other value such as "1" the unknown label.
     */
    public String getCardType() {
        if (this.cardType == null) {
            return BillDisplayHelper.UNKNOWN_CARD_LABEL;
        }
        if (this.cardType.equals(CARD_TYPE_DEBET_CARD)) {
            //借记卡
            return BillDisplayHelper.DEBIT_CARD_LABEL;
        }
        if (this.cardType.equals(CARD_TYPE_CREDIT_CARD)) {
            //信用卡
            return BillDisplayHelper.CREDIT_CARD_LABEL;
        }

        return BillDisplayHelper.UNKNOWN_CARD_LABEL;
    }

    /**
     * For "6222021234567890" returns "7890"; ids of four or fewer characters come back whole, and
     * null or empty ids give an empty string.
     */
    public String getLastCardNum() {
        if (TextUtils.isEmpty(this.cardId)) {
            return "";
        }
        if (this.cardId.length() <= 4) {
            return this.cardId;
        }
        return this.cardId.substring(this.cardId.length() - 4);
    }

    public String getCardNameDesc() {
        return this.bankName + getCardType() + "（" + getLastCardNum() + "）";
    }
}
