/*
 * Records where the AdvMerchantWindow list was scrolled to. When scrolling goes idle it saves the
 * first visible position, and on every scroll-state change it saves the first child's top offset.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ListScrollStateListener implements OnScrollListener {
	final AdvMerchantWindow listHolder;

	ListScrollStateListener(AdvMerchantWindow listHolder) {
		this.listHolder = listHolder;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			listHolder.firstVisiblePosition = listHolder.listView.getFirstVisiblePosition();
		}
		if (listHolder.listView != null) {
			View itemView = listHolder.listView.getChildAt(0);
			// getTop is negative when the first row is partly scrolled off the top; a list with no
			// children stores 0.
			listHolder.scrollOffset = itemView == null ? 0 : itemView.getTop();
		}
	}
}
