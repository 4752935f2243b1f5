/*
 * Response whose getData returns dataList, the list of BillInfo entries, or null when none were
 * set.
 */
package com.jalvotor.android.reconstruct.model.bill;

import com.jalvotor.android.reconstruct.model.BaseDataResp;

import java.io.Serializable;
import java.util.List;

public class BillInfoListResp extends BaseDataResp implements Serializable {
    public List<BillInfo> dataList;

    @Override
    public Object getData() {
        return dataList;
    }
}
