package com.jalvotor.android.reconstruct.activities.shopdetail;

/**
 * A tapped page of the photo pager opens the photo popup at that photo.
 */
class PhotoPagerCallback implements PhotoPagerAdapter.Callback {
    final StoreInfoActivity activity;

    PhotoPagerCallback(StoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoClick(int position) {
        activity.showPhotoPopup(position);
    }
}
