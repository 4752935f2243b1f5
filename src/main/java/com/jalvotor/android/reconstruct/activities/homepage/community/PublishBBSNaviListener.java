/*
 * Maps the publish screen's top bar: the navigation button closes the screen and the second menu
 * button submits the post.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class PublishBBSNaviListener extends CustomListenerAdapter {
    final PublishBBSActivity activity;
    PublishBBSNaviListener(PublishBBSActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public void onNaviClick(final View v) {
        activity.finish();
    }

    @Override
    public void onMenu2Click(final View v) {
        activity.submitPost();
    }
}
