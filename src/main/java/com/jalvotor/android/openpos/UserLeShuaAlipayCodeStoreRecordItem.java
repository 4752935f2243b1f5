/*
 * Plain record of one Alipay code recharge; all five fields are public Strings.
 */
package com.jalvotor.android.openpos;

public class UserLeShuaAlipayCodeStoreRecordItem {
	public String machOrderId;
	public String rechargeAlipayCode;
	public String rechargeMobile;
	public String rechargeDate;
	public String rechargeAmount;
}
