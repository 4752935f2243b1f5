/*
 * Handler given to the rating thanks dialog. On any message, fromType 4 sets the is_need_refresh
 * preference and opens window 0; otherwise MyOrderWindow is marked to reload goods on tab 1 and
 * window 211 opens.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

class RatingResultHandler extends Handler {
	final UserRatingWindow owner;
	
	RatingResultHandler(UserRatingWindow owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (OrderDetailWindow2.fromType == 4) { 
			UserInfoPreferences.putBoolean2("is_need_refresh", true, owner.mainWindowContainer);
			owner.mainWindowContainer.openWindow(0, true);
		}
		
		else {
			MyOrderWindow.needGoodsReload = true;
			MyOrderWindow.currentTab = 1;
			owner.mainWindowContainer.openWindow(211, false);
		}
	}
}
