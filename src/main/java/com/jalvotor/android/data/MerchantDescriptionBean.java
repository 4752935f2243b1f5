/*
 * Plain merchant profile record with public fields and no behaviour; unassigned numbers stay 0 and
 * shop_favorite stays false.
 */
package com.jalvotor.android.data;

/**
 * 商家信息
 */
public class MerchantDescriptionBean {
	 public String username; //商户唯一标识
	 public String shop_name; //商户昵称
	 public String shop_address; //商户地址
	 public String shop_img; //商户图片
	 public String shop_notice; //商户公告
	 public String shop_phone; //商户联系方式
	 public int  shop_level; //商户星级
	 public int  shop_consume_way; //商户支持的消费方式,如果为0时表示二维码消费和刷卡消费都支持
	 /**
	  * To test one bit, use (shop_credit >> n) & 1; for example, 5 (binary 101) sets bits 0 and 2.
	  */
	 public int  shop_credit; //商户的征信审核相关信息,具体含义定义如下，0位表示3D,1位表示5D,2位表示是否有微信评分,3位表示是否有蓝海征信
	 public boolean  shop_favorite; //是否已经被当前用户收藏
	public String shop_discount_msg;
	public double shop_lat;
	public double shop_lon;
	public double shop_star;
}
