/*
 * Holds one transaction record as plain String fields, each with a getter and a setter, and
 * derives a display label for the payment kind from wx_flag. No field is parsed or checked, so
 * amounts, dates and coordinates keep whatever text was set, and a field that was never set stays
 * null. getWx_flag_text is the only method with logic, and it maps the flag onto the text
 * constants declared at the top.
 */
package com.jalvotor.android.data;

public class TransactionItemBean extends BaseBean {


    //微信参数
    public static final String ORDER_CARD = "0";
    public static final String ORDER_WX = "1";
    public static final String ORDER_CARD_TEXT = "刷卡支付";
    public static final String ORDER_WX_TEXT = "微信支付";

    private String pinpad_uuid;
    private String longitude;
    private String latitude;
    private String pinpad_id;
    private String reference_number;
    private String F_card_bank;
    private String card_type;
    private String card_id;
    private String pay_order_id;
    private String transaction_id;
    private String time;
    /**
     * Kept as text like every other field, so any arithmetic on the amount must parse it first,
     * and the getter hands back null unchanged if it was never set.
     */
    private String amount;
    private String card_valid;
    private String authorize_code;
    private String state;
    private String trade_date;
    private String card_holder_sign;
    private String settle_status;

    /**
     * Compared against "1" in getWx_flag_text, so any other value, including null and ORDER_CARD,
     * is shown with the card label.
     */
    private String wx_flag;

    public String getPinpad_uuid() {
        return pinpad_uuid;
    }

    public void setPinpad_uuid(String pinpad_uuid) {
        this.pinpad_uuid = pinpad_uuid;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPinpad_id() {
        return pinpad_id;
    }

    public void setPinpad_id(String pinpad_id) {
        this.pinpad_id = pinpad_id;
    }

    public String getF_card_bank() {
        return F_card_bank;
    }

    /**
     * The parameter starts lowercase while the field starts uppercase, so the plain assignment
     * reaches the field without this.
     */
    public void setF_card_bank(String f_card_bank) {
        F_card_bank = f_card_bank;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getPay_order_id() {
        return pay_order_id;
    }

    public void setPay_order_id(String pay_order_id) {
        this.pay_order_id = pay_order_id;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getReference_number() {
        return reference_number;
    }

    public void setReference_number(String reference_number) {
        this.reference_number = reference_number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCard_valid() {
        return card_valid;
    }

    public void setCard_valid(String card_valid) {
        this.card_valid = card_valid;
    }


    public String getAuthorize_code() {
        return authorize_code;
    }

    public void setAuthorize_code(String authorize_code) {
        this.authorize_code = authorize_code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getTrade_date() {
        return trade_date;
    }

    public void setTrade_date(String trade_date) {
        this.trade_date = trade_date;
    }

    public String getCard_holder_sign() {
        return card_holder_sign;
    }

    public void setCard_holder_sign(String card_holder_sign) {
        this.card_holder_sign = card_holder_sign;
    }

    public String getSettle_status() {
        return settle_status;
    }

    public void setSettle_status(String settle_status) {
        this.settle_status = settle_status;
    }

    public String getWx_flag() {
        return wx_flag;
    }

    public void setWx_flag(String wx_flag) {
        this.wx_flag = wx_flag;
    }

    /**
     * Null is tested first, so the equals call never runs on null. Only an exact "1", the same
     * text as ORDER_WX, yields ORDER_WX_TEXT. For example "1" gives ORDER_WX_TEXT, while "0", " 1"
     * and null all give ORDER_CARD_TEXT.
     */
    public String getWx_flag_text() {
        return wx_flag!=null && wx_flag.equals("1")?ORDER_WX_TEXT:ORDER_CARD_TEXT;
    }
}
