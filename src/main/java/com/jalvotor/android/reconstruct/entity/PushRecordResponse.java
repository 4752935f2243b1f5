/*
 * Carries a list of push records, readable only through getList.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class PushRecordResponse extends LebeiBaseResponse {
    private List<PushRecordInfo> list;
    public List<PushRecordInfo> getList(){
        return list;
    }
}
