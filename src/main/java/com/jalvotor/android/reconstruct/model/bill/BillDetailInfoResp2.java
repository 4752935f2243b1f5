/*
 * Same shape as the cardInfo response, but getData returns a BillInfo2 read from the JSON key
 * billInfo.
 */
package com.jalvotor.android.reconstruct.model.bill;

import com.google.gson.annotations.SerializedName;
import com.jalvotor.android.reconstruct.model.BaseDataResp;

public class BillDetailInfoResp2 extends BaseDataResp {
    @SerializedName("billInfo")
    public BillInfo2 data;

    @Override
    public Object getData() {
        return data;
    }
}
