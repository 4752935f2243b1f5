/*
 * Holds a recharge price and coupon as boxed Integers, which may be null.
 */
package com.jalvotor.android.data;

public class TelRechargeData {
	public Integer price;
	public Integer coupon;
}
