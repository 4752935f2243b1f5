/*
 * Main-thread handler that carries out calls queued by WebBridge, choosing the action by message
 * code.
 */
package com.jalvotor.android.reconstruct.services;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BridgeHandler extends Handler {

	final WebBridge bridge;

	BridgeHandler(WebBridge bridge, Looper looper) {
		super(looper);
		this.bridge = bridge;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent;
		// The listener turns away calls from pages it did not mean to give the bridge.
		if (bridge.listener != null && !bridge.listener.acceptsBridgeCalls()) {
			// Rejected messages are dropped silently; with no listener set, every call goes
			// through.
			return;
		}
		switch (msg.what) {
		case WebBridge.DIAL:
			intent = new Intent();
			intent.setAction("android.intent.action.DIAL");
			// Builds a dial intent for the number the page passed, which opens the dialer with it
			// filled in instead of placing the call.
			intent.setData(Uri.parse("tel:" + msg.obj.toString()));
			bridge.context.startActivity(intent);
			break;
			case WebBridge.SHOW_LOGIN_ERROR_MSG:
				String errorMsg = (String)msg.obj;
				// Without a listener the error text is discarded.
				if (bridge.listener != null){
					bridge.listener.showLoginErrorMsg(errorMsg);
				}
				break;
		default:
			// Unknown codes are ignored.
			break;
		}
	}
}
