/*
 * Callback for the goods order request. On success it first passes the body to the fragment's
 * parseGoodsOrder, then lets DialogResponseHandler do its own success handling. The fragment's
 * page count and total are therefore set before the base class acts.
 */
package com.jalvotor.android.reconstruct.activities.myorder;

import android.content.Context;

import cz.msebera.android.httpclient.Header;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class GoodsOrderResponseHandler extends DialogResponseHandler {
	final GoodsOrderListFragment fragment;
	
	GoodsOrderResponseHandler(GoodsOrderListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		fragment.parseGoodsOrder(responseBytes);
		super.onSuccess(statusCode, headers, responseBytes);
	}
}
