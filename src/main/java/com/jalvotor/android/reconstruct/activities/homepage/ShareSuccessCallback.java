/*
 * Share-dialog callback that forwards a completed share to MyLeshuaFragment.shareTo with the
 * chosen media and type, but only while the user is logged in; otherwise it just logs.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.widget.dialog.ShareDialogWithAnimation;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareSuccessCallback implements ShareDialogWithAnimation.ShareSuccessListener {
    final MyLeshuaFragment owner;

    ShareSuccessCallback(
            MyLeshuaFragment fragment
    ) {
        owner = fragment;
    }

    @Override
    public void onSuccess(SHARE_MEDIA media, String type) {
        if (owner.isLogin()) {
            owner.shareTo(media, type);
        } else {
            AppLog.debug(owner.logTag, "not call back because is not login");
        }
    }
}
