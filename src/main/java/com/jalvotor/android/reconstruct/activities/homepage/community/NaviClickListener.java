/*
 * Handles the action bar's navigation icon for ModuleContentFragment by opening the home page
 * through ActivityUtil with the fragment's activity.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.view.View;

import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class NaviClickListener extends CustomListenerAdapter {
    final ModuleContentFragment owner;
    
    NaviClickListener(ModuleContentFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onNaviClick(View v) {
        ActivityUtil.startHomePage(owner.getActivity());
    }
}
