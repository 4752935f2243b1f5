/*
 * Click handler that dismisses the activate window's progress dialog and stops the lepos volume
 * thread if it is open.
 */
package com.jalvotor.android.openpos.activation;

import android.view.View;

import com.jalvotor.android.phone.GetLeposDeviceVolumeThread;

class VolumeCloseClickListener implements View.OnClickListener {
	final CardReaderActivateWindow owner;
	VolumeCloseClickListener(CardReaderActivateWindow cardReaderActivateWindow) {
		owner=cardReaderActivateWindow;
	}
	@Override
	public void onClick(View v) {
		if (owner.progressDialog != null)
			owner.progressDialog.dismiss();
		// exit is followed by waitExited, so the thread has finished before the click returns.
		if (GetLeposDeviceVolumeThread.isOpened) {
			GetLeposDeviceVolumeThread.exit();
			GetLeposDeviceVolumeThread.waitExited();
		}
	}
}
