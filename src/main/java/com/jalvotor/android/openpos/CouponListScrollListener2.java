/*
 * Scroll listener for the card bag window's coupon list; both callbacks are empty, so scrolling
 * that list runs no code here.
 */
package com.jalvotor.android.openpos;

import android.widget.AbsListView;

class CouponListScrollListener2 implements AbsListView.OnScrollListener {
	final com.jalvotor.android.openpos.CardBagWindow.CouponListAdapter outer$;
	
	CouponListScrollListener2(com.jalvotor.android.openpos.CardBagWindow.CouponListAdapter couponlistadapter) {
       super();
       outer$ = couponlistadapter;
   }

	 public void onScroll(AbsListView view, int firstVisibleItem,
             int visibleItemCount, int totalItemCount) {
     }

     public void onScrollStateChanged(AbsListView view, int scrollState) {
     }
}
