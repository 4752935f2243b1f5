/*
 * Mutable payment fields, plus a shared static defaultFlag initialised to "1" that any code can
 * reassign.
 */
package com.jalvotor.android.openpos;

public class PaymentInfo {
	public String payType;
	public String reserved1;
	public String reserved2;
	public String reserved3;
	public String defaultPayWay;
	public String reserved4;
	
	public static String defaultFlag = "1";
}
