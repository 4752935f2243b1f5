/*
 * Runs the choice made on the quick-adapt prompt. On what 0 it replaces the prompt with a
 * non-cancelable progress dialog, clears the device log file and starts a fast version check on a
 * new LeShua230CheckVersion. Any other value stops the device and returns.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeShua230CheckVersion;
import com.jalvotor.android.widget.ComonProgressDialog;

class AdaptCheckVersionHandler extends Handler{

			final AdaptUnsupportedHandler handler;
			
			AdaptCheckVersionHandler(AdaptUnsupportedHandler win){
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
					// setCancelable(false) means the back key cannot close this dialog; its 停止
					// button goes to owner.clickListener.
					handler.owner.progressDialog = new ComonProgressDialog(
							handler.owner.mainWindowContainer, R.style.commonDialog, R.layout.testing_device2);
					handler.owner.progressDialog.setButton("停止", handler.owner.clickListener);
					handler.owner.progressDialog.setCancelable(false);
					handler.owner.progressDialog.show();
					handler.owner.mainWindowContainer.deleteDeviceLogFile();
					// The check reports to owner.mainHandler, and it is kept on the owner so
					// AdaptNormalCheckHandler can later start the normal check on the same object.
					handler.owner.checkVersion = new LeShua230CheckVersion(handler.owner.mainWindowContainer,
							handler.owner.device, handler.owner.mainHandler);
					handler.owner.checkVersion.startFastCheckVersion();
				} else {
					handler.owner.stopDeviceAndBack();
				}
			}
}
