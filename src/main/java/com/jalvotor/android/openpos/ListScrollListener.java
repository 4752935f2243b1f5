/*
 * Records the coupon list's scroll state in CardBagWindow. couponPosition is updated only when
 * scrolling stops, while couponOffset gets the first child's top pixel on every state change.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
	final CardBagWindow owner;
	ListScrollListener(CardBagWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			owner.couponPosition = owner.couponListView.getFirstVisiblePosition();
		}
		if (owner.couponListView != null) {
			View v = owner.couponListView.getChildAt(0);
			// An empty list has no child 0, which gives offset 0.
			owner.couponOffset = (v == null ? 0 : v.getTop());
		}
	}
};
