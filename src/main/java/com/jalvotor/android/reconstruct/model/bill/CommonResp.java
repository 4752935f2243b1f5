/*
 * Response with no fields of its own; getData returns the response itself.
 */
package com.jalvotor.android.reconstruct.model.bill;

import com.jalvotor.android.reconstruct.model.BaseDataResp;

public class CommonResp extends BaseDataResp{
    @Override
    public Object getData() {
        return this;
    }
}
