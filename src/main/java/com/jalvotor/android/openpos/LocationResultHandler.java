/*
 * Answers the location request from CollectedShopsWindow: any message closes the loading dialog
 * and calls loadNearbyFavorites, which itself checks whether the coordinates are usable.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class LocationResultHandler extends Handler {
	final CollectedShopsWindow owner;
	
	LocationResultHandler(CollectedShopsWindow collectedshopswindow) {
       super();
       owner = collectedshopswindow;
   }

	@Override
	public void handleMessage(Message msg) {
		owner.mainWindowContainer.dismissLoading();
		owner.loadNearbyFavorites();
	}
}
