/*
 * Handler given to the no-update confirm dialog; it ignores every message, so nothing further
 * happens here when that dialog reports back.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class MoreWindowNoopHandler extends Handler {

	final MoreWindow moreWindow;

	MoreWindowNoopHandler(MoreWindow moreWindow) {
		this.moreWindow = moreWindow;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
