/*
 * Sends a tap on ForgetPasswordActivity's action bar navigation button to its onBackPressed, so
 * the tap pops one fragment or finishes the activity, exactly like the back key.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class ForgetPasswordNaviListener extends CustomListenerAdapter {
    final ForgetPasswordActivity activity;

    ForgetPasswordNaviListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View view) {
        activity.onBackPressed();
    }
}
