/*
 * Forwards broadcasts to the fragment and rebuilds its grid only for the life-app refresh action.
 * Any other action, such as a connectivity change, is only logged.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvotor.android.reconstruct.util.AppLog;

class LifeAppRefreshReceiver extends BroadcastReceiver{
    final LifeAppFragment owner;

    LifeAppRefreshReceiver(LifeAppFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.errorWithSuffix(owner.TAG2, "action", action);
        if(action.equalsIgnoreCase(LifeAppFragment.ACTION_LIFE_APP_REFRESH)){
            owner.refreshItems();
        }
    }
}
