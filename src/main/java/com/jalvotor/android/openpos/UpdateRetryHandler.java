/*
 * Handles the answer to the forced-update dialog that WelcomeResponseHandler opens when the device
 * supplies tip text. For what 1 it prepares a non-cancelable spinner ProgressDialog, sends Back to
 * UpdateRetryKeyListener, and requests the update XML with welcome.responseHandler as the
 * callback. Any other answer exits the app through CommonUtils.exitApp.
 */
package com.jalvotor.android.openpos;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.reconstruct.net.ApiRequests;

class UpdateRetryHandler extends Handler {
	final WelcomeResponseHandler welcomeHandler;
	
	UpdateRetryHandler(WelcomeResponseHandler welcomeHandler) {
		this.welcomeHandler = welcomeHandler;
	}
	
	@Override
    public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// The dialog is kept on welcome so the response handler can show it on start and
			// dismiss it on failure or finish.
			welcomeHandler.welcome.progressDialog = new ProgressDialog(welcomeHandler.welcome);
			welcomeHandler.welcome.progressDialog.setTitle(welcomeHandler.welcome.getResources().getString(R.string.download_title));
			welcomeHandler.welcome.progressDialog.setMessage(welcomeHandler.welcome.getResources().getString(R.string.download_content));
			welcomeHandler.welcome.progressDialog.setCancelable(false);
            welcomeHandler.welcome.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            welcomeHandler.welcome.progressDialog.setOnKeyListener(new UpdateRetryKeyListener(this));
			ApiRequests.downloadXml(welcomeHandler.welcome.responseHandler);
		} else {
			// No skip path here: refusing a forced update closes the app.
			CommonUtils.exitApp(welcomeHandler.welcome.activity,welcomeHandler.welcome.device,welcomeHandler.welcome.deviceIndex);
		}
    }
}
