/*
 * Plain holder of public string fields for one address entry, with a shared static IS_DEFAULT
 * value.
 */
package com.jalvotor.android.openpos;

public class UserBuyPosAddrItem {
	public String buyPosAddrId;
	public String buyPosName;
	public String buyPosMobile;
	public String buyPosCity;
	public String buyPosAddr;
	public String isDefalt;
	public static String IS_DEFAULT = "1";
}
