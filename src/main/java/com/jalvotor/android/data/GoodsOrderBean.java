/*
 * Summary of one order as public fields. The six-argument constructor leaves deal_id and is_credit
 * null. is_credit equal to CREDIT_OK ("1") marks a successful credit payment.
 */
package com.jalvotor.android.data;

/**
 * 订单数据模型
 * 
 */
public class GoodsOrderBean
{
	public final static String CREDIT_OK = "1" ; //信用支付成功
	
	public String shop_name; 		// 商铺名称
	public String shop_img; 		// 商铺图标
	public String merchant_uid; 	// 商铺号
	public String create_time; 		// 创建时间
	public double pay_amount; 		// 金额
	public int deal_state; 			// 交易状态
	public String deal_id ;			//订单id
	public String is_credit ;		//是否信用消费

	public GoodsOrderBean()
	{
	}

	public GoodsOrderBean(String shop_name, String shop_img, String merchant_uid, String create_time,
			double pay_amount, int deal_state)
	{
		this.shop_name = shop_name;
		this.shop_img = shop_img;
		this.merchant_uid = merchant_uid;
		this.create_time = create_time;
		this.pay_amount = pay_amount;
		this.deal_state = deal_state;
	}
	
	/**
	 * Exposes shop_img as the order's logo image.
	 */
	public String getLogo(){
		return shop_img ;
	}
}
