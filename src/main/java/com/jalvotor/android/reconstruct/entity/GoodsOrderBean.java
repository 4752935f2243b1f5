/*
 * Holds one goods order row: shop name and image, merchant, creation time, amount paid, deal state
 * and id, credit flag and consume way.
 */
package com.jalvotor.android.reconstruct.entity;

public class GoodsOrderBean {

    /**
     * merchant_uid : 821
     * create_time : 20171017083814
     * pay_amount : 0.23
     * deal_state : 0
     */
    public static final String CREDIT_OK = "1";

    public String shop_img;
    public String merchant_uid;
    public String shop_name;
    public String create_time;
    public double pay_amount;
    public int deal_state;//0失败 其它成功
    public String deal_id;
    public String is_credit;//0 crazi订单  1 信用卡图片 其各自的状态如mtype =70005 result=GO等
    public int consume_way;

    public GoodsOrderBean(){

    }

    /**
     * Leaves deal_id, is_credit and consume_way at null or 0.
     */
    public GoodsOrderBean(String shop_name,
                          String shop_img,
                          String merchant_uid,
                          String create_time,
                          double pay_amount,
                          int deal_state) {
        this.shop_name = shop_name;
        this.shop_img = shop_img;
        this.merchant_uid = merchant_uid;
        this.create_time = create_time;
        this.pay_amount = pay_amount;
        this.deal_state = deal_state;
    }

    /**
     * Returns shop_img, so the shop image serves as the order's logo.
     */
    public String getLogo() {
        return shop_img;
    }
}
