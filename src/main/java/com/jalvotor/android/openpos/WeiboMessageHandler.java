/*
 * For what 0, passes the message object as text to saveShareDialogSetting; other what values are
 * ignored, and a null obj arrives as the string null through String.valueOf.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class WeiboMessageHandler extends Handler {
	final WeiboMain weiboMain;
	
	WeiboMessageHandler(WeiboMain weiboMain) {
		this.weiboMain = weiboMain;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 0:
				weiboMain.saveShareDialogSetting(String.valueOf(msg.obj));
				break;
		}
	}
}
