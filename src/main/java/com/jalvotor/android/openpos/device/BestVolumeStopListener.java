/*
 * Stops the running volume adaptation when the progress dialog's stop button is pressed. It first
 * closes the progress dialog, then picks the reader ID the same way the volume-test button does,
 * and either resets the ID-230 check or shuts down the ID-220 volume thread.
 */
package com.jalvotor.android.openpos.device;

import android.view.View;

import com.jalvotor.android.phone.GetLeposDeviceVolumeThread;

class BestVolumeStopListener implements View.OnClickListener {
    final DeviceManageWindow window;

    BestVolumeStopListener(final DeviceManageWindow deviceManageWindow) {
        window = deviceManageWindow;
    }


	@Override
	public void onClick(View v) {
		if (window.progressDialog != null && window.mainWindowContainer != null && !window.mainWindowContainer.isFinishing()) {
			window.progressDialog.dismiss();
			window.progressDialog = null;
	
		}
		
		// Balance-query mode (type 2) keeps its own default reader, so the ID must come from the
		// same field that doClick used to start the test.
		int device;
		if (window.device.DeviceInterfaceType == 2) {
			device = window.device.defaultQueryRemainingDeviceID;
		} else {
			device = window.device.defaultPayDeviceID;
		}
		
		if (device == 230) {
			window.resetTest();
		} else if (device == 220) {
			if (GetLeposDeviceVolumeThread.isOpened) {
				GetLeposDeviceVolumeThread.exit();
				GetLeposDeviceVolumeThread.waitExited();
			}
		}
		
	}
	
	
}
