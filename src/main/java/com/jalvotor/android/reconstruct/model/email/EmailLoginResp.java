package com.jalvotor.android.reconstruct.model.email;

import com.jalvotor.android.reconstruct.model.BaseDataResp;

public class EmailLoginResp extends BaseDataResp {

    @Override
    public Object getData() {
        return this;
    }
}
