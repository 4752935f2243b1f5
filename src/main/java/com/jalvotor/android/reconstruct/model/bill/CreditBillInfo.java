/*
 * One credit bill entry: its issue, total repay amount, month and bill id.
 */
package com.jalvotor.android.reconstruct.model.bill;

public class CreditBillInfo {
    public String billIssues;
    public String totalRepayMoney;
    public String month;

    public Integer billId;
}
