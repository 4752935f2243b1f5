/*
 * Plain holder of one order's fields as public strings, with no logic or checks.
 */
package com.jalvotor.android.openpos;

public class OrderItem {
	
	
	/**
	 * OrderCenterOrderDetail compares storeApplicationID with this same value.
	 */
	public static final String LEPASS_APPLICATINID = "500001";
    public String   machOrderId;
	public String   machId;
	public String applicationId;
	public String createTime;
	public String amount;
	public String payAmount;
	public String cardID;
	public String goodsName;
	public String goodsDetail;
	public String goodsProvider;
	public String  applicationUserId;
	public String soft;
}
