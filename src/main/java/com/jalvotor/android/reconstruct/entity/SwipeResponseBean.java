/*
 * Extends BaseResponse with the generated pay order id and a merchant id.
 */
package com.jalvotor.android.reconstruct.entity;

import com.jalvotor.android.data.BaseResponse;

public class SwipeResponseBean extends BaseResponse{

    public String payorder_id;//swipe生成的订单号

    public String merchant_id;

}
