package com.jalvotor.android.reconstruct.model.email;

import com.google.gson.annotations.SerializedName;
import com.jalvotor.android.reconstruct.model.BaseDataResp;

import java.util.List;

public class EmailAccountListResp extends BaseDataResp {

    @SerializedName("emailList")
    public List<EmailAccountInfo> emailList;

    @Override
    public Object getData() {
        return emailList;
    }
}
