/*
 * Broadcast receiver bound to a MyFragment: it logs every action it gets under the owner's TAG3
 * and, only for "life_app_refresh_action" with case ignored, calls the owner's
 * refreshDeviceManagerVisibility.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvotor.android.reconstruct.util.AppLog;

class RefreshReceiver extends BroadcastReceiver {
    final MyFragment owner;

    RefreshReceiver(MyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.errorWithSuffix(owner.TAG3, "action", action);
        // Same literal as MyLeshuaFragment.REFRESH_ACTION; any other action is only logged.
        if(action.equalsIgnoreCase("life_app_refresh_action")) {
            owner.refreshDeviceManagerVisibility();
        }
    }
}
