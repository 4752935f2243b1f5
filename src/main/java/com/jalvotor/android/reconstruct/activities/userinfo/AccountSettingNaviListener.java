/*
 * Top-bar listener for the account settings screen: a tap on the navigation button finishes the
 * activity given to the constructor, which closes that screen.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class AccountSettingNaviListener extends CustomListenerAdapter {

    AccountSettingNaviListener(AccountSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View view) {
        activity.finish();
    }

    private final AccountSettingActivity activity;
}
