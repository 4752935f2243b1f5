/*
 * Runs when the "devices matched" dialog is confirmed. It swaps the shared dialog for a connecting
 * dialog, arms a connect timeout and starts the reader/writer manager with the container's
 * handlers.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.CommonChooseDialog;

import java.util.Timer;

class AdaptConnectHandler extends Handler{

		final AdaptResultHandler handler;
		
		AdaptConnectHandler(AdaptResultHandler win){
			super();
			handler = win;
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (handler.owner.dialog != null && handler.owner.mainWindowContainer != null
					&& !handler.owner.mainWindowContainer.isFinishing()) {
				handler.owner.dialog.dismiss();
				handler.owner.dialog = null;
			}
			handler.owner.dialog = new CommonChooseDialog(handler.owner.mainWindowContainer, R.layout.connecting_device2);
			handler.owner.dialog.show();
			// Timer(true) runs on a daemon thread; ConnectTimeoutTask fires once after
			// device.connectWaitTime ms unless the timer is cancelled first.
			handler.owner.timer = new Timer(true);
			// ConnectTimeoutTask is an inner class of ActiveDevice2Window, hence the owner.new
			// form.
			handler.owner.connectTask = handler.owner.new ConnectTimeoutTask();
			handler.owner.timer.schedule(handler.owner.connectTask, handler.owner.device.connectWaitTime);
			handler.owner.device.initializeIxdevoReaderWriterManager(handler.owner.mainWindowContainer.handlerM,
					handler.owner.mainWindowContainer.taskHandler);
		}

}
