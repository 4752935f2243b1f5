/*
 * Routes a tap on the top bar's navigation button to the activity's back handling, so it acts like
 * the system back key.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

/**
 * 点击导航栏左侧按钮时 返回
 */
class ShopInfoNavListener extends CustomListenerAdapter{
    final ShopInfoTaskActivity activity;
    ShopInfoNavListener(ShopInfoTaskActivity activity){
        this.activity = activity;
    }
    @Override
    public void onNaviClick(View fromView) {
        activity.onBackPressed();
    }
}
