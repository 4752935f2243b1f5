/*
 * Order detail record in which most amounts arrive as strings. Int helpers parse total_amount and
 * discount_amount, while pay_amount is already a double.
 */
package com.jalvotor.android.data;

public class OrderDetailBean {
	public String merchant_uid;
	public String total_amount;
	public String discount_amount;
	public String deal_marks;
	public String create_time;
	public String pay_time;
	public String shop_phone;
	public String shop_name;
	public String shop_img;
	public String consume_code;
	public String receive_name;
	public String receive_mobile;
	public String receive_address;
	public double pay_amount;
	public String dis_dealid;
	public int F_credit;
	public int F_pay_type;
	public boolean is_credit;
	public String credit_comment;
	public String leshua_order_id;
	public int consume_way;
	public int consume_code_state;
	public int deal_state;
	
	/**
	 * Returns total_amount as an int, or 0 when it is null, non-numeric, decimal or beyond int
	 * range; for example "1999" gives 1999 and "19.99" gives 0.
	 */
	public int getTotalAmountInt(){
		int result = 0;
		try{
			result = Integer.parseInt(total_amount);
		}catch(Exception e){
			
		}
		return result;
	}
	
	/**
	 * Parses discount_amount with the same rules and the same fallback to 0.
	 */
	public int getDiscountAmoutInt(){
		int result = 0;
		try{
			result = Integer.parseInt(discount_amount);
		}catch(Exception e){
			
		}
		return result;
	}
}
