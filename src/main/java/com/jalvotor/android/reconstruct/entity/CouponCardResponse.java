package com.jalvotor.android.reconstruct.entity;

import java.util.List;

/**
 * @function: 优惠券列表返回实体
 */
public class CouponCardResponse {
    
    /**
     * 卡券总条数
     */
    public String total;
    /**
     * 本次请求返回第N 页数据
     */
    public String page;
    /**
     * 错误码
     */
    public String error_code;
    /**
     * 错误提示 错误码不为0 返回此字段
     */
    public String error_tip;
    /**
     * 错误详情
     */
    public String error_msg;
    /**
     * 卡券信息
     */
    public List<CouponCardInfo> cardrecords;
}
