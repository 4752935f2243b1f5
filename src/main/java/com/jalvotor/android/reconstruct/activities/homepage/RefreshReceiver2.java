/*
 * Broadcast receiver for MyLeshuaFragment that logs each received action and, for
 * life_app_refresh_action, asks the fragment to refresh its swipe-limit item.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvotor.android.reconstruct.util.AppLog;

class RefreshReceiver2 extends BroadcastReceiver {
    final MyLeshuaFragment owner;

    RefreshReceiver2(
            MyLeshuaFragment fragment
    ) {
        owner = fragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.errorWithSuffix(owner.logTag, "action", action);
        // The match ignores case; any other action is only logged.
        if (action.equalsIgnoreCase("life_app_refresh_action")) {
            owner.refreshSwipeLimitItem();
        }
    }
}
