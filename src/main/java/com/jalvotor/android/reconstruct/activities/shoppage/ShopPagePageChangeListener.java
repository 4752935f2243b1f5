/*
 * Passes each newly selected pager index to ShopPageActivity.updateAdText; scroll progress and
 * scroll state changes are ignored.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.support.v4.view.ViewPager;

class ShopPagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ShopPageActivity activity;

    ShopPagePageChangeListener(ShopPageActivity shopPageActivity) {
        activity = shopPageActivity;
    }

    @Override
    public void onPageScrolled(int indexPos, float v, int i1) {

    }

    @Override
    public void onPageSelected(int indexPos) {
        activity.updateAdText(indexPos);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
