/*
 * Receives the HTTP result of the shop product request. On success it passes the raw body to the
 * window for parsing, then lets the dialog-aware base class finish its own success handling.
 */
package com.jalvotor.android.openpos;

import android.content.Context;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

import cz.msebera.android.httpclient.Header;

class EnvelopDetailResponseHandler extends DialogResponseHandler {
	final EnvelopDetailWindow envelopWindow;

	EnvelopDetailResponseHandler(EnvelopDetailWindow envelopWindow, Context mContext) {
		super(mContext);
		this.envelopWindow = envelopWindow;
	}

	@Override
	public void onSuccess(int statusCode,
			Header[] headers, byte[] orgn) {
		envelopWindow.handleProductResponse(orgn);
		super.onSuccess(statusCode, headers, orgn);
	}
}
