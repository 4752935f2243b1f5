/*
 * Handles two top bar buttons for the web view activity: navigation goes back through
 * onBackPressed.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class WebTopBarListener extends CustomListenerAdapter {

	WebTopBarListener(CommonWebViewActivity activity) {
		this.activity = activity;
	}
	
	final CommonWebViewActivity activity;
	
	@Override
	public void onNaviClick(View id) {
		activity.onBackPressed(); // 返回web上一级菜单
	}
	
	@Override
	public void onMenu2Click(View id) {
		// The second menu button hands UrlConfig.lbDetailUrl to ActivityUtil.openWebView, using
		// this activity as the context.
		ActivityUtil.openWebView(activity, UrlConfig.lbDetailUrl);
	}
}
