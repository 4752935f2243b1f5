package com.jalvotor.android.reconstruct.entity;

//获取信息简报（待确认订单个数）
public class LeBeiOrderResponse {

    /**
     * msgCount : 0
     * code : 0
     * message : SUCCESS
     */
    public int msgCount;
    /**
     * code 0 with message SUCCESS is the sample success reply.
     */
    public int code;
    public String message;

}
