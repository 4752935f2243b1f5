/*
 * Describes one bank card bound to the account, with String flags for default card, status and
 * card type. compareTo orders cards by default_card in reverse string order, equals and hashCode
 * match ids without regard to case, and getCardTypeStr turns the private card_type code into a
 * display label.
 */
package com.jalvotor.android.reconstruct.entity;

public class BoundBankInfo implements Comparable<BoundBankInfo> {

    public String bank_name;
    public String card_id;
    public String bank_abbr;
    public String card_holder;

    public String id;
    public String td_code;
    public String default_card;

    public static final String NOT_PAY_FLAG = "0";
    public static final String DEFAULT_PAY_FLAG = "1";
    public String status;

    public String card_holder_id;
    public String quick_pay_flag;

    public String base_url;
    public String sort;

    public static String STATUE_IS_BIND = "1";
    public static String STATUE_NOT_BIND = "0";

    public static String CARD_TYPE_DEBET_CARD_NAME = "借记卡";
    public static String CARD_TYPE_CREDIT_CARD_NAME = "信用卡";
    public static String UNKNOW_CARD_TYPE_NAME = "未知卡";

    /**
     * Codes read by getCardTypeStr: "0" gives the debit label and "2" the credit label; any other
     * code, such as "1", gives the unknown label.
     */
    public static String CARD_TYPE_DEBET_CARD = "0";
    public static String CARD_TYPE_CREDIT_CARD = "2";

    private String card_type;

    /**
     * Reversed comparison, so a sort puts a card whose default_card is "1" before one with "0":
     * with this "1" and the other "0", "0".compareTo("1") is negative. Both default_card values
     * must be non-null.
     */
    @Override
    public int compareTo(BoundBankInfo boundBankInfo) {
        return boundBankInfo.default_card.compareTo(this.default_card);
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    /**
     * Matches on id alone, ignoring case; the argument is cast directly, so it must be a
     * BoundBankInfo.
     */
    @Override
    public boolean equals(Object obj) {

        BoundBankInfo compareBank = (BoundBankInfo) obj;

        return this.id.equalsIgnoreCase(compareBank.id);
    }

    @Override
    public int hashCode() {
        if (id == null) {
            return 0;
        }
        int h = 0;
        // Folds each char to upper then lower case, the same folding equalsIgnoreCase uses, so ids
        // such as "Ab" and "aB" get equal hashes, as equal objects must.
        for (int i = 0; i < id.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
        }
        return h;
    }

    public String getCardTypeStr() {
        if (card_type == null) {
            return UNKNOW_CARD_TYPE_NAME;
        } else {
            if (card_type.equals(CARD_TYPE_DEBET_CARD)) {
                return CARD_TYPE_DEBET_CARD_NAME;
            } else if (card_type.equals(CARD_TYPE_CREDIT_CARD)) {
                return CARD_TYPE_CREDIT_CARD_NAME;
            } else {
                return UNKNOW_CARD_TYPE_NAME;
            }
        }
    }

    public String getCard_type() {
        return card_type;
    }

    public BoundBankInfo(String default_card, String bank_abbr) {
        this.default_card = default_card;
        this.bank_abbr = bank_abbr;
    }

    public BoundBankInfo(String quick_pay_flag, String bank_abbr, String default_card) {
        this.quick_pay_flag = quick_pay_flag;
        this.bank_abbr = bank_abbr;
        this.default_card = default_card;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BoundBankInfo{");
        sb.append("bank_name='").append(bank_name).append('\'');
        sb.append(", card_id='").append(card_id).append('\'');
        sb.append(", bank_abbr='").append(bank_abbr).append('\'');
        sb.append(", card_holder='").append(card_holder).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
