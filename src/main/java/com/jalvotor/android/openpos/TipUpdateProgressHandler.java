/*
 * Handler for the update dialog that shows the server's tip text, with the same steps as the
 * standard one. On message 1 it builds a spinner ProgressDialog in the shared field and requests
 * the version file through downloadResponseHandler.
 */
package com.jalvotor.android.openpos;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.reconstruct.net.ApiRequests;

class TipUpdateProgressHandler extends Handler {

	final MoreWindow moreWindow;

	TipUpdateProgressHandler(MoreWindow moreWindow) {
		this.moreWindow = moreWindow;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Replaces any earlier dialog object in the shared field; showing it is left to the
			// response handler's onStart.
			moreWindow.progressDialog = new ProgressDialog(moreWindow.mainWindowContainer);
			moreWindow.progressDialog.setTitle(moreWindow.mainWindowContainer.getResources().getString(R.string.download_title));
			moreWindow.progressDialog.setMessage(moreWindow.mainWindowContainer.getResources().getString(R.string.download_content));
			moreWindow.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			ApiRequests.downloadXml(moreWindow.downloadResponseHandler);
		}
	}

}
