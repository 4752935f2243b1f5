/*
 * Response holding a merchant order id and a pay order id; getData returns the response itself.
 */
package com.jalvotor.android.reconstruct.model.bill;

import com.jalvotor.android.reconstruct.model.BaseDataResp;

public class RepayOrderResp extends BaseDataResp{
    public String merchantOrderId;
    public String payOrderId;

    @Override
    public Object getData() {
        return this;
    }
}
