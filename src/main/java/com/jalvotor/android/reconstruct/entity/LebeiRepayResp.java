package com.jalvotor.android.reconstruct.entity;

import com.jalvotor.android.data.BaseResponse;

/**
 * lebeiMoney stays a String such as "29.00"; parse it before arithmetic.
 */
public class LebeiRepayResp extends BaseResponse{

    /**
     * return_msg : 交易成功
     * return_code : 0
     * error_msg : 交易成功
     * sysServerTime : 20170907221501
     * busiRtnCode : 000000
     * merchantUid : 1453
     * lebeiMoney : 29.00
     * deal_id : 1509787281812
     */

    public String lebeiMoney;

}
