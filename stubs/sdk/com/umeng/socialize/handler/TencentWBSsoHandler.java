/*
 * Stand-in for the Umeng social SDK's Tencent Weibo SSO handler. No account is signed in here,
 * and authorising answers as a user who cancels.
 */
package com.umeng.socialize.handler;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler {

    public void onCreate(Context context, PlatformConfig.Platform config) {
    }

    public boolean isAuthorize(Context context) {
        return false;
    }

    public void authorize(Activity activity, UMAuthListener listener) {
        listener.onCancel(SHARE_MEDIA.TENCENT, UMAuthListener.ACTION_AUTHORIZE);
    }
}
