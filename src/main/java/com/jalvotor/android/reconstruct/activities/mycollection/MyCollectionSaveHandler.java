/*
 * Response callback for a collection save request. On success the activity parses the body first,
 * and only then does DialogResponseHandler run its own success handling. The activity's state is
 * therefore already updated when the base class acts.
 */
package com.jalvotor.android.reconstruct.activities.mycollection;

import android.content.Context;

import cz.msebera.android.httpclient.Header;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

/**
 *
 * Description:
 * 我的收藏保存结果处理器
 */
class MyCollectionSaveHandler extends DialogResponseHandler {
    final MyCollectionActivity activity;

    MyCollectionSaveHandler(MyCollectionActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
        activity.parseSaveResponse(responseBody);
        super.onSuccess(statusCode, headers, responseBody);
    }
}
