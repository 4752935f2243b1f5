/*
 * Action bar listener for the order tab page. A tap on the navigation (left) button calls the
 * fragment's goBack.
 */
package com.jalvotor.android.reconstruct.activities.myorder;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class OrderActionBarListener extends CustomListenerAdapter {
	
	final OrderTabFragment fragment;
	
	OrderActionBarListener(OrderTabFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onNaviClick(View v) {
		fragment.goBack();
	}
}
