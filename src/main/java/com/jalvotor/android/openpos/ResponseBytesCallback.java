/*
 * HTTP response handler that passes the body of a successful response to the order detail window's
 * handleProductResponse.
 */
package com.jalvotor.android.openpos;

import android.content.Context;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

import cz.msebera.android.httpclient.Header;

class ResponseBytesCallback extends DialogResponseHandler {

	ResponseBytesCallback(OrderDetailWindow2 mainWindow, Context context) {
		super(context);
		this.owner = mainWindow;
	}

	final OrderDetailWindow2 owner;

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final byte[] response) {
		// The window handles the bytes before the parent dialog handler's own success handling
		// runs.
		owner.handleProductResponse(response);
		super.onSuccess(statusCode, headers, response);
	}

}
