package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.widget.dialog.ShareDialogWithAnimation;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Receives a successful share from the share dialog and has the fragment report the platform and
 * thumbnail to the server, but only while a user is logged in; otherwise it only logs.
 */
class ShareResultListener implements ShareDialogWithAnimation.ShareSuccessListener {
    final MyFragment homePage;
    ShareResultListener(MyFragment homePage) {
        this.homePage = homePage;
    }

    @Override
    public void onSuccess(SHARE_MEDIA share_media, String thumbUrl) {
        // Login is checked when the callback fires, not when the dialog was opened.
        if(homePage.isLogin()) {
            homePage.reportShare(share_media, thumbUrl);
        }else{
            AppLog.debug(homePage.TAG3, "not call back because is not login");
        }
    }
}
