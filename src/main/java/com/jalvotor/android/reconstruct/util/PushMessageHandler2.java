/*
 * For each notification message, keeps the push library's default handling through super, then
 * refreshes all messages for the uid stored in UserInfoPreferences.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

final class PushMessageHandler2 extends UmengMessageHandler {

    @Override
    public void dealWithNotificationMessage(Context context, UMessage uMessage) {
        super.dealWithNotificationMessage(context, uMessage);
        AppLog.debug(PushHelper.TAG, "dealWithNotificationMessage");
        MsgManager msgManager = MsgManager.getInstance(context);
        String uid = UserInfoPreferences.getUid(context);
        msgManager.refreshAll(uid);
    }
}
