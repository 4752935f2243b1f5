/*
 * On click, stops the reader manager's sending, then closes the window's progress dialog if one is
 * open and the activity is not finishing.
 */
package com.jalvotor.android.openpos.device;

import android.view.View;

class VolumeTestCancelListener implements View.OnClickListener {
    final DeviceManageWindow window;

    VolumeTestCancelListener(final DeviceManageWindow deviceManageWindow) {
        window = deviceManageWindow;
    }

	@Override
	public void onClick(View v) {
		window.device.stopSendDataByIxdevoReaderWriterManager();
		if (window.progressDialog != null && window.mainWindowContainer != null && !window.mainWindowContainer.isFinishing()) {
			window.progressDialog.dismiss();
			window.progressDialog = null;
	
		}
		
	}
}
