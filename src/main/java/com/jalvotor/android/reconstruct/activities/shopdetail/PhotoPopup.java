package com.jalvotor.android.reconstruct.activities.shopdetail;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows the store's photos full screen, one page each; a tap on a photo closes it.
 */
class PhotoPopup extends Dialog implements PhotoPagerAdapter.Callback {
    private final ViewPager pager;
    private final PhotoPagerAdapter adapter;

    PhotoPopup(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        pager = new ViewPager(context);
        adapter = new PhotoPagerAdapter(context);
        adapter.setCallback(this);
        pager.setAdapter(adapter);
        setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void setImageUrls(List<String> urls) {
        adapter.setPhotoUrls(urls);
    }

    void setCurrentPosition(int position) {
        pager.setCurrentItem(position, false);
    }

    @Override
    public void onPhotoClick(int position) {
        dismiss();
    }
}
