/*
 * Message handler that ignores the message content: every message hides the activity's wait dialog
 * and then starts a new collection load.
 */
package com.jalvotor.android.reconstruct.activities.mycollection;

import android.os.Handler;
import android.os.Message;

/**
 *
 * Description:
 * 我的收藏刷新处理器
 */
class MyCollectionRefreshHandler extends Handler {
    final MyCollectionActivity activity;

    MyCollectionRefreshHandler(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideWaitDialog();
        activity.loadCollections();

    }
}
