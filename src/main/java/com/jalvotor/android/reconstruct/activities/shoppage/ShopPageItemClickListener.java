/*
 * Opens the goods detail for the tapped photo's pager position by calling
 * ShopPageActivity.showGoodsDetail.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.view.View;

import com.jalvotor.android.reconstruct.activities.homepage.PhotoPagerAdapter;

class ShopPageItemClickListener implements PhotoPagerAdapter.OnPhotoClickListener {
    final ShopPageActivity activity;

    ShopPageItemClickListener(ShopPageActivity shopPageActivity) {
        activity = shopPageActivity;
    }

    @Override
    public void onPhotoClick(View v, int pos) {
        activity.showGoodsDetail(pos);
    }
}
