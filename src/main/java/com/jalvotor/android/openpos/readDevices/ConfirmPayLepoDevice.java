/*
 * Hands a handler to LeposReadCardThread when the window initializes; the handler reads each
 * message's what code but does nothing else.
 */
package com.jalvotor.android.openpos.readDevices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.phone.LeposReadCardThread;

public class ConfirmPayLepoDevice extends TabContent {

	/**
	 * The no-argument Handler binds to the Looper of the thread constructing this object.
	 */
	Handler mReadPwdHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int tip = msg.what;
		}
	};
	
	public ConfirmPayLepoDevice(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, 2130903134);
	}

	@Override
	public void initWindow() {
		LeposReadCardThread.setPwdHandler(mReadPwdHandler);
	}

}
