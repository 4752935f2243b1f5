/*
 * Reacts to the pre-test dialog for reader 230. Message 1 shows a progress dialog with the shared
 * stop button, clears the device log file and starts a fast version check that posts its results
 * to the window's chooseDialogHandler.
 */
package com.jalvotor.android.openpos.device;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeShua230CheckVersion;
import com.jalvotor.android.widget.ComonProgressDialog;

class CheckVersionHandler extends Handler {
    final DeviceManageWindow window;

    CheckVersionHandler(final DeviceManageWindow deviceManageWindow) {
        window = deviceManageWindow;
    }

	@Override
	public void handleMessage(Message msg) {
		
		if(msg.what == 1){
			window.progressDialog = new ComonProgressDialog( window.mainWindowContainer, R.style.commonDialog, R.layout.testing_device2);
			window.progressDialog.setButton("停止", window.stopClickListener);
			window.progressDialog.setCancelable(false); 			
			window.progressDialog.show();
			window.mainWindowContainer.deleteDeviceLogFile();
			// An earlier check is stopped before it is replaced, so it is not left running beside
			// the new one.
			if (window.checkVersion != null) {
				window.checkVersion.onStop();
				window.checkVersion = null;
			}
			window.checkVersion = new LeShua230CheckVersion( window.mainWindowContainer, window.device, window.chooseDialogHandler);
			window.checkVersion.startFastCheckVersion();
		}
		
	}
	
}
