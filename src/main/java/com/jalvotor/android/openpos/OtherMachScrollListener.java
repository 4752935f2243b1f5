/*
 * Records the scroll spot of OtherMachListWindow's list so that a rebuilt list can return to it.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AbsListView;

class OtherMachScrollListener implements AbsListView.OnScrollListener{

	final OtherMachListWindow window;
	
	OtherMachScrollListener(OtherMachListWindow otherMachListWindow) {
		window = otherMachListWindow;
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * The first visible row is saved only when scrolling stops. The offset is refreshed on every
	 * state change from the first child's top, or 0 when no child is shown.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			 window.savedPosition = window.machListView.getFirstVisiblePosition();
         }
		 if(window.machs != null){
			 View v = window.machListView.getChildAt(0);
			 window.savedOffset = (v == null) ? 0 : v.getTop();
         }
	}
	

}
