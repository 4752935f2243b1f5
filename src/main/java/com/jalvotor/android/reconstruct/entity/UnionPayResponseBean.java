/*
 * Plain fields for tn, order and channel order ids, uid, uin, and the error code, message and tip.
 */
package com.jalvotor.android.reconstruct.entity;

public class UnionPayResponseBean {
    public String tn;
    public String order_id;
    public int uid;
    public String channel_order_id;
    public String uin;

    public int error_code;
    public String error_msg;
    public String error_tip;
}
