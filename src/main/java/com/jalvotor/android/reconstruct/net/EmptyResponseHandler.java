/*
 * Response handler that ignores both success and failure, for requests whose outcome the caller
 * does not use, while still filling the abstract callbacks.
 */
package com.jalvotor.android.reconstruct.net;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 一个空的不处理异步返回状态的ResponseHandler
 */
public class EmptyResponseHandler extends AsyncHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// EMPTY
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// EMPTY
	}


}
