/*
 * Response whose getData returns the BillInfo read from the JSON key cardInfo, not from a key
 * named data.
 */
package com.jalvotor.android.reconstruct.model.bill;

import com.google.gson.annotations.SerializedName;
import com.jalvotor.android.reconstruct.model.BaseDataResp;

public class BillDetailInfoResp extends BaseDataResp {
    @SerializedName("cardInfo")
    public BillInfo data;

    @Override
    public Object getData() {
        return data;
    }
}
