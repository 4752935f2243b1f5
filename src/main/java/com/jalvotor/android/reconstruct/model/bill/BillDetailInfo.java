/*
 * Plain record of one consumption entry: its description, date and amount, all kept as strings.
 */
package com.jalvotor.android.reconstruct.model.bill;

public class BillDetailInfo {
    public String description;
    public String consumeDate;
    public String consumeMoney;
}
