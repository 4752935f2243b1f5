package com.jalvotor.android.reconstruct.model.bill;

import com.google.a.a.c;
import com.jalvotor.android.reconstruct.model.BaseDataResp;

public class MissionAmountResp extends BaseDataResp {
    @c(a = "missionAmount")
    public String missionAmount;

    /**
     * Returns the response itself, and missionAmount stays an unparsed string.
     */
    @Override
    public Object getData() {
        return this;
    }
}
