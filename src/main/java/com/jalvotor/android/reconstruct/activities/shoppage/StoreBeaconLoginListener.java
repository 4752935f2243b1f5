/*
 * Responds to beacon detection for a StoreBeaconBaseActivity by reading the user_logined flag from
 * UserInfoPreferences; it takes no other action.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import com.jalvotor.android.reconstruct.util.BeaconManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

class StoreBeaconLoginListener implements BeaconManager.BeaconListener {
    final  StoreBeaconBaseActivity activity;

    StoreBeaconLoginListener(StoreBeaconBaseActivity storeBeaconBaseActivity) {
        activity = storeBeaconBaseActivity;
    }

    @Override
    public void onBeaconDetected() {
        UserInfoPreferences.getBoolean2("user_logined", activity);
    }
}
