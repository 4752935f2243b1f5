/*
 * Holds one application pay record as thirteen string fields with plain getters and setters. They
 * cover the creation time, the goods provider, detail and name, two amounts, the application and
 * application user ids, a card id, mach order and mach ids, and deduction transaction and order
 * ids. No field is parsed, validated or defaulted, so every value, amounts included, stays the raw
 * string that was set and is null until then.
 */
package com.jalvotor.android.data;

public class ApplicationPayRecordItemBean {
    private String create_time;
    private String goods_provider;
    private String goods_detail;
    private String goods_name;
    /**
     * amount and pay_amount are independent fields; nothing here relates one to the other or
     * checks which is larger.
     */
    private String amount;
    private String application_user_id;
    private String application_id;
    private String pay_amount;
    private String card_id;
    /**
     * The mach order id and mach id are set separately, with no link between them kept by this
     * class.
     */
    private String mach_order_id;
    private String mach_id;
    /**
     * The deduction transaction and order ids are likewise separate strings with no link enforced
     * between them.
     */
    private String deduct_transaction_id;
    private String deduct_order_id;

    public String getDeduct_order_id() {
        return deduct_order_id;
    }

    public void setDeduct_order_id(String deduct_order_id) {
        this.deduct_order_id = deduct_order_id;
    }

    public String getDeduct_transaction_id() {
        return deduct_transaction_id;
    }

    public void setDeduct_transaction_id(String deduct_transaction_id) {
        this.deduct_transaction_id = deduct_transaction_id;
    }

    public String getMach_id() {
        return mach_id;
    }

    public void setMach_id(String mach_id) {
        this.mach_id = mach_id;
    }

    public String getMach_order_id() {
        return mach_order_id;
    }

    public void setMach_order_id(String mach_order_id) {
        this.mach_order_id = mach_order_id;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }



    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getApplication_id() {
        return application_id;
    }

    public void setApplication_id(String application_id) {
        this.application_id = application_id;
    }

    public String getApplication_user_id() {
        return application_user_id;
    }

    public void setApplication_user_id(String application_user_id) {
        this.application_user_id = application_user_id;
    }

    public String getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(String goods_detail) {
        this.goods_detail = goods_detail;
    }

    public String getGoods_provider() {
        return goods_provider;
    }

    public void setGoods_provider(String goods_provider) {
        this.goods_provider = goods_provider;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
