/*
 * Routes the top bar's navigation button to the activity's onBackPressed, so it acts like the
 * system back key.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class WebNaviListener extends CustomListenerAdapter {

	WebNaviListener(CommonWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNaviClick(View id) {
		activity.onBackPressed(); // 返回web上一级菜单
	}
	
	final CommonWebViewActivity activity;
}
