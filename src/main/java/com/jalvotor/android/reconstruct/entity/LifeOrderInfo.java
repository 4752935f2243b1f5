package com.jalvotor.android.reconstruct.entity;

/**
 * One order in LifeOrderResponse.orders. Every field, amounts and times included, is a String, so
 * product_amount and amount need parsing before arithmetic; product_args may be null.
 */
public class LifeOrderInfo {

    /**
     * pay_order_id : 2017112118109122338L
     * create_time : 20171121181213
     * merchant_uid : 3791
     * from_old :
     * product_name : 百果园水果
     * deliver_time :
     * state : 1
     * product_amount : 12.00
     * lepos_order_id : 1511258644.85.544332
     * pay_type : acp
     * product_id : 1425892002
     * product_args : null
     * expired : 0
     * deliver_info :
     * amount : 12.00
     * merchant_order_id : 12
     * lepos_merchant_id : 3791
     * product_desc : 百果园水果
     */

    public String pay_order_id;
    public String create_time;
    public String merchant_uid;
    public String from_old;
    public String product_name;
    public String deliver_time;
    public String state;
    public String product_amount;
    public String lepos_order_id;
    public String pay_type;
    public String product_id;
    public String product_args;
    public String expired;
    public String deliver_info;
    public String amount;
    public String merchant_order_id;
    public String lepos_merchant_id;
    public String product_desc;


}
