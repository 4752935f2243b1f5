/*
 * Extends BaseResponse with a reward amount and its formatted name, and prints only these two
 * fields in toString.
 */
package com.jalvotor.android.reconstruct.entity;

import com.jalvotor.android.data.BaseResponse;

public class LebeiBaseResponse extends BaseResponse{
    public int lebei_number;//具体奖励的数字量
    public String lebei_type;//奖励格式化后的名称

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LebeiBaseResponse{");
        sb.append("lebei_number=").append(lebei_number);
        // Wraps lebei_type in single quotes; a null type prints as null.
        sb.append(", lebei_type='").append(lebei_type).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
