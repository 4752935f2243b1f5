/*
 * Holds a life-service order list in orders, with an int error code and the error tip and message.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class LifeOrderResponse {
    /**
     * orders : [{"pay_order_id":"2017112118109122338L","create_time":"20171121181213","merchant_uid":"3791","from_old":"","product_name":"百果园水果","deliver_time":"","state":"1","product_amount":"12.00","lepos_order_id":"1511258644.85.544332","pay_type":"acp","product_id":"1425892002","product_args":null,"expired":"0","deliver_info":"","amount":"12.00","merchant_order_id":"12","lepos_merchant_id":"3791","product_desc":"百果园水果"}]
     * error_code : 0
     * error_tip :
     * error_msg :
     */

    public int error_code;
    public String error_tip;
    public String error_msg;
    /**
     * One LifeOrderInfo per order; every value in it, amounts included, is a string.
     */
    public List<LifeOrderInfo> orders;

}
