/*
 * Entry activity for WeChat SDK callbacks. Creation, requests and responses are all passed to the
 * Umeng WXCallbackActivity base. The only addition is a debug log line written after each
 * response.
 */
package com.jalvotor.android.openpos.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    private String logTag = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResp(BaseResp arg0) {
        super.onResp(arg0);
        Log.d(logTag, "haha");
    }

    @Override
    public void onReq(BaseReq arg0) {
        super.onReq(arg0);
    }


}
