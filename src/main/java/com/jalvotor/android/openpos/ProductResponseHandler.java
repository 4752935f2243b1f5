/*
 * Passes a successful product-list HTTP response to SearchMainWindow.handleProductResponse, and
 * only afterwards runs the base dialog handler's own success handling with the same arguments.
 */
package com.jalvotor.android.openpos;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class ProductResponseHandler extends DialogResponseHandler
{
	final SearchMainWindow searchWindow;

	ProductResponseHandler(SearchMainWindow searchWindow, Context context)
	{
		super(context);
		this.searchWindow = searchWindow;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
	{
		searchWindow.handleProductResponse(responseBody);
		super.onSuccess(statusCode, headers, responseBody);
	}
}
