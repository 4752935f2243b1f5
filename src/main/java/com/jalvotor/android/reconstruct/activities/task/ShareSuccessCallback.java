/*
 * Reports a completed share to the server through TasksActivity, but only for a logged-in user;
 * otherwise the share is only logged.
 */
package com.jalvotor.android.reconstruct.activities.task;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.widget.dialog.ShareDialogWithAnimation;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享成功后上报结果的回调函数
 */
class ShareSuccessCallback implements ShareDialogWithAnimation.ShareSuccessListener{
    final TasksActivity activity;
    ShareSuccessCallback(TasksActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(SHARE_MEDIA media, String resultMessage) {
        // Checked on each callback and nothing is queued, so logging in later does not report
        // earlier shares.
        if(activity.isLogin())
            activity.reportShareResult(media, resultMessage);
        else
            AppLog.debug( activity.tag,"not call back because is not login");
    }
}
