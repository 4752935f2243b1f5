/*
 * Routes a tap on LoginActivity's action bar navigation button to onBackPressed, so it pops one
 * fragment or finishes the activity, like the back key.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class LoginNaviListener extends CustomListenerAdapter {
    final LoginActivity activity;

    LoginNaviListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View v) {
        activity.onBackPressed();
    }
}
