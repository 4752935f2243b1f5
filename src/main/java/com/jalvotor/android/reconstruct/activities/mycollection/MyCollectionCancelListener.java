/*
 * Handles the cancelling of a collection entry at a given index. It removes that entry from the
 * activity's list, redraws the list through the adapter, and stores a need_refresh flag in user
 * preferences.
 */
package com.jalvotor.android.reconstruct.activities.mycollection;

import com.jalvotor.android.reconstruct.listener.OnIndexChangedListener;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

/**
 *
 * Description:
 * 我的收藏取消监听器
 */
class MyCollectionCancelListener implements OnIndexChangedListener {
    final MyCollectionActivity activity;

    MyCollectionCancelListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        if (activity.collectionList != null && activity.adapter != null) {
            int size = activity.collectionList.size();
            // Out-of-range indexes return early, which also skips setting the flag. For example,
            // with 3 items, an index of 3 or -1 changes nothing.
            if ((index <= -1) || (index >= size)) {
                return;
            }
            activity.collectionList.remove(index);
            AppLog.debug("collection_canceled", "已经取消");
            activity.adapter.notifyDataSetChanged();
        }
        // This is also reached when the list or adapter is null, so the flag is set even though
        // nothing was removed.
        UserInfoPreferences.putBoolean2("need_refresh", true, activity);
    }
}
