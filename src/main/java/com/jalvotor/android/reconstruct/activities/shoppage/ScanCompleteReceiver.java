/*
 * Receives broadcasts for StoreBeaconBaseActivity. When the action equals
 * ble_scanning_complete_action, ignoring case, it has the activity run isBeaconDetected, which
 * stops any running scan and compares the found addresses with the store's beacons; other actions
 * are only logged.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvotor.android.reconstruct.util.AppLog;

class ScanCompleteReceiver extends BroadcastReceiver {
    final StoreBeaconBaseActivity activity;

    ScanCompleteReceiver(StoreBeaconBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debug("StoreBeaconBaseActivity", "receiver received action=" + intent
                .getAction());
        if (intent.getAction().equalsIgnoreCase("ble_scanning_complete_action")) {
            activity.isBeaconDetected();
            AppLog.debug("StoreBeaconBaseActivity", "refreshing beaconState");
        }
    }

}
