/*
 * drawList has no element type, while recordList holds LotteryRecord items.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class LotteryRecordResponse extends LebeiBaseResponse{
    public List<?> drawList;
    public List<LotteryRecord> recordList;
}
