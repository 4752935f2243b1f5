/*
 * Sends the community tab's top-bar navigation button to the home page through
 * ActivityUtil.startHomePage instead of a back press.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.view.View;

import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class TitleBarListener extends CustomListenerAdapter {
    final CommunityFragment fragment;

    TitleBarListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View view) {
        ActivityUtil.startHomePage(fragment.getActivity());
    }
}
