/*
 * Response with a total amount and a head image, both strings; getData returns the response
 * itself.
 */
package com.jalvotor.android.reconstruct.model.bill;

import com.jalvotor.android.reconstruct.model.BaseDataResp;

public class BillBaseInfoResp extends BaseDataResp {
    public String totalMoney;
    public String headImg;

    @Override
    public Object getData() {
        return this;
    }
}
