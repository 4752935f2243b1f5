/*
 * Serializable stored-value card record; most fields are strings, while the validity fields are
 * ints. compareTo orders cards by FCardStatus in reverse string order.
 */
package com.jalvotor.android.reconstruct.entity;

import java.io.Serializable;

public class CouponCardInfo implements Serializable, Comparable<CouponCardInfo> {

    private static final long serialVersionUID = 7321368991667284572L;

    public String FMerchantId;//所属商户号
    public String FCodeId;//存款码用户分配唯一标识ID
    public String FLogoName;//储值卡图标名称
    public String FBrandName;//品牌名
    public String FTitle;//标题名
    public String FSubTitle;//副标题名
    public String FColor;//储值卡颜色
    public String FCardType;//储值卡类型
    public String FNotice;//提醒
    public String FCodeType;//码类型
    public String FCodeSeri;//券码
    public String FCardGetTime;//储值卡领取时间
    public String FDescription;//描述
    public int FDateInfoType;//有效期的类型
    public int FFixedBegin;
    public int FFixedTerm;
    public String FLeastCost;//最小消费
    public String FReduceCost;//减免费用
    public String FCardStatus;//储值卡状态
    public String FBeginTimestamp;//开始日期
    public String FEndTimestamp;//结束日期
    public String FCardConsumeTime;//储值卡使用
    public String FWxTongbu;//微信是否同步
    public String FMerchantUid;//商户ID

    public CouponCardInfo() {
    }

    /**
     * Reversed: the other card's status is compared with this one, so a sort puts "2" before "1";
     * both statuses must be non-null.
     */
    @Override
    public int compareTo(CouponCardInfo another) {
        return another.FCardStatus.compareTo(this.FCardStatus);
    }

}
