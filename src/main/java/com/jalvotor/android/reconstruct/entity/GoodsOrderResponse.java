/*
 * Holds one page of goods orders in list, with the page count, the total row count in DATA_SUM and
 * the error code, tip and message.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class GoodsOrderResponse {
    /**
     * pageCount : 6
     * error_code : 0
     * error_tip : null
     * error_msg : null
     * DATA_SUM : 59
     */

    public int pageCount;
    public String error_code;
    public String error_tip;
    public String error_msg;
    public int DATA_SUM;
    public List<GoodsOrderBean> list;

}
