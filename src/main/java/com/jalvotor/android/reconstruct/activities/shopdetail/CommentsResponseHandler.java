package com.jalvotor.android.reconstruct.activities.shopdetail;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

/**
 * Reply to the store's comments request.
 */
class CommentsResponseHandler extends DialogResponseHandler {
    final StoreInfoActivity activity;

    CommentsResponseHandler(StoreInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.onCommentsResponse(responseBody);
    }
}
