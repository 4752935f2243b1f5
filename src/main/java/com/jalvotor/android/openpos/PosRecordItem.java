package com.jalvotor.android.openpos;

/**
 * Plain holder for one POS order record; every field is a public String with no conversion or
 * checks.
 */
public class PosRecordItem {
	public String orderId;
	public String createTime;
	public String posType;
	public String count;
	public String buyPosPostageValue;// 运费
	public String money;
	public String buyType;
	public String status;
	public String deliver;
	public String recived;
}
