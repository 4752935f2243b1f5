/*
 * Records the list's scroll place in CollectedShopsWindow so that initWindow can restore it when
 * the window is shown again.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AbsListView;

class CollectedShopsScrollListener implements AbsListView.OnScrollListener {
	final CollectedShopsWindow owner;
	
	CollectedShopsScrollListener(CollectedShopsWindow collectedshopswindow) {
       super();
       owner = collectedshopswindow;
   }
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == SCROLL_STATE_IDLE) {
			// The first visible position is saved only once scrolling stops.
			owner.listPosition = owner.listView.getFirstVisiblePosition();
		}

		if (owner.listView != null) {
			View c = owner.listView.getChildAt(0);
			// The first child's pixel offset pairs with listPosition in setSelectionFromTop, and
			// is 0 when the list has no children.
			owner.listTop = (c == null) ? 0 : c.getTop();
		}
	}
}
