/*
 * Listens for account changes and reloads the owning fragment's data on both logout and successful
 * login, so the fragment's contents follow the signed-in user.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.reconstruct.model.UserInfo;
import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;
import com.jalvotor.android.reconstruct.util.AppLog;

class LoginStateListener extends UserInfoNotifier.UserInfoListenerAdapter {

    private final BillHomeFragment owner;

    LoginStateListener(BillHomeFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onLogout(UserInfo userInfo) {
        AppLog.debug(owner.tag,"list is empty");
        owner.refreshData();
    }

    @Override
    public void onLoginSuc() {
        owner.refreshData();
    }
}
