/*
 * Receives broadcasts for a ShopPageActivity and sets the state of the first right drawable on its
 * action bar from the is_selected extra.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvotor.android.reconstruct.util.AppLog;

class ShopPageCartReceiver extends BroadcastReceiver {
    final ShopPageActivity activity;

    ShopPageCartReceiver(ShopPageActivity shopPageActivity) {
        activity = shopPageActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.debug(activity.logTag, "action", action);

        // A missing extra counts as false; the intent action is only logged and does not change
        // the outcome.
        boolean collected = intent.getBooleanExtra("is_selected", false);

        activity.actionBar.setRightDrawable1State(collected);

    }
}
