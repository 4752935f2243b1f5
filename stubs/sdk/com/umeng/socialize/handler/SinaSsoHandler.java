/* Stand-in for the Umeng social SDK's Sina Weibo SSO handler. */
package com.umeng.socialize.handler;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;

public class SinaSsoHandler {

    public void onCreate(Context context, PlatformConfig.Platform config) {
    }
}
