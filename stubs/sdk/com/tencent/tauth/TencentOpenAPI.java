/*
 * Stand-in for the Tencent QQ open API. No QQ account is signed in here, so a lookup fails.
 */
package com.tencent.tauth;

import com.tencent.tauth.http.Callback;

public class TencentOpenAPI {

    public static void userInfo(String accessToken, String appId, String openId, Callback callback) {
        callback.onFail(-1, "not signed in");
    }
}
