/*
 * Mutable public fields for one payee's account, name, bank and bank line number.
 */
package com.jalvotor.android.openpos;

public class PayeeInfo {

	public String account;
	public String name;
	public String bankLineNo;
	public String reserved;
	public String bank;
}
