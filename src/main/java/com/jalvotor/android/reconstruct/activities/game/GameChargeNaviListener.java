/*
 * Action-bar listener for the charge screen: tapping the navigation button calls onBackPressed, so
 * it shows the same cancel dialog as the back key.
 */
package com.jalvotor.android.reconstruct.activities.game;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class GameChargeNaviListener extends CustomListenerAdapter{
	final GameChargeActivity activity;
	GameChargeNaviListener(GameChargeActivity activity){
		this.activity = activity;
	}
	/* (non-Javadoc)
	 * @see com.jalvotor.android.widget.topBar.CustomListenerAdapter#onNaviClick(android.view.View)
	 */
	@Override
	public void onNaviClick(View v) {
		activity.onBackPressed();
	}

}
