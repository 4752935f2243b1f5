/*
 * Runs the choice made on the full-adapt prompt. On what 0 it swaps that prompt for a
 * non-cancelable progress dialog with a 停止 button and starts the normal check on the owner's
 * checkVersion. Any other value stops the device and returns.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.ComonProgressDialog;

class AdaptNormalCheckHandler extends Handler{

			final AdaptResultHandler handler;
			
			AdaptNormalCheckHandler(AdaptResultHandler win){
				super();
				handler = win;
			}
			
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					if (handler.owner.dialog != null && handler.owner.mainWindowContainer != null
							&& !handler.owner.mainWindowContainer.isFinishing()) {
						handler.owner.dialog.dismiss();
						handler.owner.dialog = null;
					}
					handler.owner.progressDialog = new ComonProgressDialog(
							handler.owner.mainWindowContainer, R.style.commonDialog, R.layout.testing_device2);
					handler.owner.progressDialog.setButton("停止", handler.owner.clickListener);
					handler.owner.progressDialog.setCancelable(false);
					handler.owner.progressDialog.show();
					// checkVersion comes from the fast check started in AdaptCheckVersionHandler;
					// when it is null the progress dialog still appears but no normal check
					// begins.
					if (handler.owner.checkVersion != null) {
						handler.owner.checkVersion.startnormalCheckVersion();
					}
				} else {
					handler.owner.stopDeviceAndBack();
				}
			}

}
