/*
 * Plain shop details as read from a reply: name, images, ratings, credit, contact, address,
 * coordinates and the error_code, error_msg, error_tip trio. Most values are strings, even
 * numeric-looking ones such as shop_credit and shop_star. Only the two coordinates are doubles,
 * and they read 0.0 until assigned.
 */
package com.jalvotor.android.reconstruct.entity;

/**
 * 店铺相关的信息
 */
public class StoreInfo {
    public String shop_name;
    public String shop_img;
    public String shop_favorite;
    public String shop_level;
    public String shop_discount_msg;
    public String shop_phone;
    public String shop_address;
    public String shop_notice;
    public String merchant_id;
    /**
     * 本店信用(信用百分比)
     */
    public String creditPrec;
    public String shop_credit_count;
    /**
     * 积分额度
     */
    public String shop_credit;
    /**
     * 积分星级
     */
    public String shop_star;
    public String shop_consume_way;
    public String username;
    /** 错误提示 */
    public String error_msg;
    /** 错误状态 */
    public String error_code;
    /** 错误提示 */
    public String error_tip;
    /** 店铺的地理经度信息 */
    public double shop_lon;
    /** 店铺的地理纬度信息 */
    public double shop_lat;

    @Override
    public String toString() {
        // Prints fourteen fields and leaves out merchant_id, creditPrec, shop_credit_count and the
        // three error fields. shop_level, shop_credit, shop_star and shop_consume_way appear
        // without quotes.
        return "StoreInfo{" +
                "shop_name='" + shop_name + '\'' +
                ", shop_img='" + shop_img + '\'' +
                ", shop_favorite='" + shop_favorite + '\'' +
                ", shop_level=" + shop_level +
                ", shop_discount_msg='" + shop_discount_msg + '\'' +
                ", shop_phone='" + shop_phone + '\'' +
                ", shop_address='" + shop_address + '\'' +
                ", shop_notice='" + shop_notice + '\'' +
                ", shop_credit=" + shop_credit +
                ", shop_star=" + shop_star +
                ", shop_consume_way=" + shop_consume_way +
                ", shop_lon=" + shop_lon +
                " , shop_lat=" + shop_lat +
                ", username='" + username + '\'' +

                '}';
    }
}
