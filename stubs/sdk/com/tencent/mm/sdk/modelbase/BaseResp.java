/* Stand-in for the WeChat SDK's response base class: errCode 0 ok, -2 user cancel, -4 auth denied. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
