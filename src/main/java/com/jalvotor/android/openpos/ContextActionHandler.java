package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Any message runs CommonUtils.restartApp with the stored context. Message contents are
 * ignored.
 */
final class ContextActionHandler extends Handler {
	final Context context;
	
	ContextActionHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		CommonUtils.restartApp(context);
	}
}
