/*
 * Response carrying missionAmount as a string; getData returns the response itself, so callers
 * read the field from it.
 */
package com.jalvotor.android.reconstruct.model.bill;

import com.google.gson.annotations.SerializedName;
import com.jalvotor.android.reconstruct.model.BaseDataResp;

public class MissionAmountResp extends BaseDataResp {
    @SerializedName("missionAmount")
    public String missionAmount;

    @Override
    public Object getData() {
        return this;
    }
}
