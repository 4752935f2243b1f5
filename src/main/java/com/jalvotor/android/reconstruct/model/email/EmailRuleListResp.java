package com.jalvotor.android.reconstruct.model.email;

import com.google.gson.annotations.SerializedName;
import com.jalvotor.android.reconstruct.model.BaseDataResp;

import java.util.List;

public class EmailRuleListResp extends BaseDataResp {

    @SerializedName("ruleList")
    public List<EmailRuleInfo> data;

    @Override
    public Object getData() {
        return data;
    }
}
