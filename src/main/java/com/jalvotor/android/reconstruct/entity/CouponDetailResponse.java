/*
 * Holds one coupon detail reply: a single CouponCardInfo in cardrecord, with a total, a page_count
 * and the error code, tip and message fields.
 */
package com.jalvotor.android.reconstruct.entity;

public class CouponDetailResponse {

    /**
     * 卡券总条数
     */
    public String total;
    /**
     * 错误码
     */
    public String error_code;
    /**
     * 错误提示
     */
    public String error_tip;
    /**
     * 错误详情
     */
    public String error_msg;
    
    public String page_count;
    /**
     * 卡券信息
     */
    public CouponCardInfo cardrecord;
}
