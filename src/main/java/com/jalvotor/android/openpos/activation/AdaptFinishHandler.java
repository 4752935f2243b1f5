/*
 * Confirm handler of the 适配成功 dialog built by AdaptResultHandler: it drops the shared dialog, then
 * starts activation on the window.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

class AdaptFinishHandler extends Handler{

		final AdaptResultHandler handler;
		
		AdaptFinishHandler(AdaptResultHandler win){
			super();
			handler = win;
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			// The isFinishing check avoids dismissing a dialog whose activity is already closing.
			if (handler.owner.dialog != null && handler.owner.mainWindowContainer != null
					&& !handler.owner.mainWindowContainer.isFinishing()) {
				handler.owner.dialog.dismiss();
				handler.owner.dialog = null;
			}

			handler.owner.activateDevice();
		}

}
