/*
 * Handles the HTTP reply to the channel registration sent by PushHelper.uploadDeviceToken. When
 * ApiRequests.checkResponse accepts the body, it asks MsgManager to fetch push news for the uid
 * captured when the request was made. Failure replies are ignored.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.net.ApiRequests;

final class NewsResponseHandler extends AsyncHttpResponseHandler {

    final Context context;
    final String uid;

    NewsResponseHandler(Context context, String uid) {
        this.context = context;
        this.uid = uid;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // An HTTP success alone is not enough: checkResponse decides whether the body counts as
        // success.
        if (ApiRequests.checkResponse(response, context)) {

            MsgManager manager = MsgManager.getInstance(context);
            manager.fetchPushNews(uid);
            AppLog.debug(PushHelper.TAG, "getPushNews");
        } else {
            AppLog.debug(PushHelper.TAG, "not success ");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

    }
}
