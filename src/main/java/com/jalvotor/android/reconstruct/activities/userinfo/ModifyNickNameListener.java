/*
 * Top-bar listener for the nickname screen. The navigation button finishes the activity. The
 * second menu button submits the current text of the nickname input through submitNickname, which
 * does all validation.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class ModifyNickNameListener extends CustomListenerAdapter {

    ModifyNickNameListener(ModifyNickNameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View view) {
        activity.finish();
    }

    @Override
    public void onMenu2Click(View v) {
        activity.submitNickname(activity.getText(activity.nicknameInput));
    }

    private final ModifyNickNameActivity activity;
}
