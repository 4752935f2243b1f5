/*
 * Base response with a return code and message; its only constructor requires both, so subclasses
 * must pass them up.
 */
package com.jalvotor.android.reconstruct.entity;

public class ChargeBaseResponse {
    public String retcode;
    public String retmsg;

    public ChargeBaseResponse(String retcode, String retmsg) {
        super();
        this.retcode = retcode;
        this.retmsg = retmsg;
    }


}
