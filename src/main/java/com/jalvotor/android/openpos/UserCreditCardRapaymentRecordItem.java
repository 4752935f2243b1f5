/*
 * Plain record of one credit card repayment; every field, amount and date included, is a String.
 */
package com.jalvotor.android.openpos;

public class UserCreditCardRapaymentRecordItem {
	public String machOrderId;
	public String repaymentCardNo;
	public String repaymentBankName;
	public String repaymentName;
	public String repaymentDate;
	public String repaymentStatue;
	public String repaymentAmount;
}
