/*
 * Fades the top bar in as the bill list scrolls. The summed vertical scroll divided by the header
 * height gives a progress capped at 1. That progress sets the alpha of the bar colour, the title
 * alpha and the header margin's background.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

class TitleScrollListener extends RecyclerView.OnScrollListener {

    private final BillHomeFragment owner;

    TitleScrollListener(BillHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i1) {
        owner.scrollOffset += i1;

        float progress = owner.scrollOffset / owner.headerHeight;

        if (Float.compare(progress, 1f) > 0) {
            progress = 1f;
        }

        // A progress of 0.5 gives an alpha of (int) 127.5, which is 127; a progress of 1 gives a
        // fully opaque bar.
        int color = Color.argb(
                (int) (255 * progress), 255, 96, 86);
        owner.actionBar.setBarColor(color);
        owner.actionBar.setTitleAlpha(progress);
        owner.headerMargin.setBackgroundColor(color);
    }
}
