/* Stand-in for the Umeng social SDK's SMS share handler: the share answers as a user who cancels. */
package com.umeng.socialize.handler;

import android.app.Activity;

import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsHandler {

    public void share(Activity activity, ShareContent content, UMShareListener listener) {
        listener.onCancel(SHARE_MEDIA.SMS);
    }
}
