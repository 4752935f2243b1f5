/*
 * Sends the custom top bar's navigation click to the search activity's back handling, so it acts
 * like the back key.
 */
package com.jalvotor.android.reconstruct.activities.search;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class ActionBarBackListener extends CustomListenerAdapter{
	final SearchShopActivity activity;
	
	ActionBarBackListener(SearchShopActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onNaviClick(View view) {
		activity.onBackPressed();
	}
	
	
}
