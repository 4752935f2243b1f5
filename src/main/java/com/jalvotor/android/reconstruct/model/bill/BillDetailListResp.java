/*
 * Response whose getData returns the list of BillDetailInfo read from the JSON key dataList; it
 * stays null when that key is absent.
 */
package com.jalvotor.android.reconstruct.model.bill;

import com.google.gson.annotations.SerializedName;
import com.jalvotor.android.reconstruct.model.BaseDataResp;

import java.util.List;

public class BillDetailListResp extends BaseDataResp {
    @SerializedName("dataList")
    public List<BillDetailInfo> data;

    @Override
    public Object getData() {
        return data;
    }
}
