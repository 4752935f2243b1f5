/*
 * Extends BaseResponse with a list of TransRecordInfo rows plus count, year, month and amount, all
 * kept as strings.
 */
package com.jalvotor.android.reconstruct.entity;

import com.jalvotor.android.data.BaseResponse;

import java.util.List;

public class TransRecordResponse extends BaseResponse {
    public List<TransRecordInfo> orders;
    public String total_count;
    public String year;
    public String month;
    public String total_amount;
}
