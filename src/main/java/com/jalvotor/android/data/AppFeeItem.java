/*
 * Holds one fee rule for a product and pay way, with every value kept as a string. It stores an
 * amount range given by lower and upper limits, a notice message, and the user's commission rate
 * along with its minimum and maximum commission. Nothing here parses or checks the values, so
 * callers convert them and handle null or empty fields themselves.
 */
package com.jalvotor.android.data;

public class AppFeeItem {
	private String product_id;
	private String lower_limit;
	private String upper_limit;
	private String notify_msg;
	/**
	 * Rate, minimum and maximum are stored apart; nothing here clamps a computed commission to the
	 * limits.
	 */
	private String user_commission_rate;
	private String user_min_commission;
	private String user_max_commission;
	private String pay_way;

	public String getProduct_id() {
		return product_id;
	}

	public String getLower_limit() {
		return lower_limit;
	}

	public void setLower_limit(String lower_limit) {
		this.lower_limit = lower_limit;
	}

	public String getPay_way() {
		return pay_way;
	}

	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getUpper_limit() {
		return upper_limit;
	}

	public void setUpper_limit(String upper_limit) {
		this.upper_limit = upper_limit;
	}

	public String getNotify_msg() {
		return notify_msg;
	}

	public void setNotify_msg(String notify_msg) {
		this.notify_msg = notify_msg;
	}

	public String getUser_commission_rate() {
		return user_commission_rate;
	}

	public void setUser_commission_rate(String user_commission_rate) {
		this.user_commission_rate = user_commission_rate;
	}

	public String getUser_min_commission() {
		return user_min_commission;
	}

	public void setUser_min_commission(String user_min_commission) {
		this.user_min_commission = user_min_commission;
	}

	public String getUser_max_commission() {
		return user_max_commission;
	}

	public void setUser_max_commission(String user_max_commission) {
		this.user_max_commission = user_max_commission;
	}
}
