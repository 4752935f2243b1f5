/* Stand-in for the Tencent QQ open API's request callback. */
package com.tencent.tauth.http;

public interface Callback {
    void onSuccess(Object result);

    void onFail(int code, String message);
}
