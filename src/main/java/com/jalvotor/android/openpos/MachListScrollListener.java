/*
 * Remembers the list's scroll state so the window can restore it with setSelectionFromTop.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AbsListView;

class MachListScrollListener implements AbsListView.OnScrollListener {
    final MachListWindow owner;

    MachListScrollListener(MachListWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The position is kept only when scrolling stops. The offset is the first visible child's
        // top, e.g. -30 when that row is 30 pixels up, or 0 with no children.
        if (scrollState == SCROLL_STATE_IDLE) {
            owner.listPosition = owner.machListView.getFirstVisiblePosition();
        }
        if (owner.machList != null) {
            View child = owner.machListView.getChildAt(0);
            owner.scrollOffset = (child == null) ? 0 : child.getTop();
        }
    }
}
