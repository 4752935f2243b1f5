package com.jalvotor.android.data;

/**
 * 提交订单返回的 data 数据信息
 *
 */
public class SubmitOrderSeccussBean {
	/**
	 * Public fields with no constructor; unset ones stay null or 0.0.
	 */
	public String leshua_order_id; //订单ID
	public String deal_id; //订单详情ID
	public double pay_amount;  //订单支付总价
	public String merchant_uid; //商户号
	public String dis_dealid;
	public String shop_name;
	public String shop_img;
}
