/*
 * Network callback that loads the collection list for the owning activity. onStart shows a wait
 * dialog only when loadType is 1; pull-to-refresh sets loadType to 2. onSuccess gives the raw body
 * to the activity for parsing, and finishLoading runs both after success and again in onFinish.
 */
package com.jalvotor.android.reconstruct.activities.mycollection;

import android.content.Context;

import cz.msebera.android.httpclient.Header;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

/**
 *
 * Description:
 * 我的收藏数据加载处理器
 */
class MyCollectionLoadHandler extends DialogResponseHandler {
    final MyCollectionActivity activity;

    MyCollectionLoadHandler(MyCollectionActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (activity.loadType == 1) {
            activity.showWaitDialog();
        }
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
        // Parse errors are caught and printed, so finishLoading below still runs.
        try {
            activity.parseCollectionData(responseBody);
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.finishLoading();
    }

    @Override
    public void onFinish() {
        activity.finishLoading();
    }
}
