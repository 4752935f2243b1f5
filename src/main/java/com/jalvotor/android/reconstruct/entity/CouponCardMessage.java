/*
 * Message carrying a coupon code, user openid, balance, timestamp and signature, all as strings.
 */
package com.jalvotor.android.reconstruct.entity;

public class CouponCardMessage {
	public String code;//用户优惠券编号
	public String openid;//用户openId
	public String balance;
	public String timestamp;
	public String signature;

	
}
