/*
 * Records the coupon list's scroll position in the owner, so showCoupons can restore it with
 * setSelectionFromTop when the list is shown again.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AbsListView;

class CouponListScrollListener implements AbsListView.OnScrollListener {
    final CouponListWindow owner;

    CouponListScrollListener(final CouponListWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        int top = 0;
        // The first visible row is saved only when scrolling comes to rest.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.owner.savedPosition = this.owner.listView
                    .getFirstVisiblePosition();
        }
        if (this.owner.coupons != null) {

            // The pixel top of the first on-screen child is saved on every state change. It is
            // negative when that row is partly scrolled off the top, and 0 when there is no child.
            final View v = this.owner.listView.getChildAt(0);
            top = (v == null) ? 0 : v.getTop();

            this.owner.savedOffset = top;
        }
    }
}
