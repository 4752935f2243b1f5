/*
 * Extends the base charge response with response time, redirect URL, token and request app id and
 * time fields.
 */
package com.jalvotor.android.reconstruct.entity;

public class ChargeResponse extends ChargeBaseResponse {

    public String rspTime;
    public String goUrl;
    public String toKen;
    public String reqAppId;
    public String reqTime;

    public ChargeResponse(String retcode, String retmsg) {
        super(retcode, retmsg);
    }


}
