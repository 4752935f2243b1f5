/*
 * Only logs each media-eject broadcast under the IXDEVO tag; it changes no state and never uses
 * the stored container.
 */
package com.jalvotor.android.openpos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class MediaEjectReceiver extends BroadcastReceiver {
	final MainWindowContainer container;
	MediaEjectReceiver(MainWindowContainer container){
		this.container = container;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		 Log.d("IXDEVO", "ACTION_MEDIA_EJECT");
	}

}
