/*
 * Handles the article detail request. It shows the activity's wait dialog at the start, stores the
 * parsed detail on the activity, passes it to the adapter for the header row, and ends
 * pull-to-refresh when the request finishes.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.entity.NewsDetailResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;

class BBSDetailNewsCallback extends DialogResponseHandler {
    final BBSDetailActivity activity;
    BBSDetailNewsCallback(BBSDetailActivity _activity, Context context) {
        super(context);
        this.activity = _activity;
    }

    @Override
    public void onStart() {
        // Replaces the base start behaviour with the activity's own wait dialog.
        activity.showWaitDialog();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        final GenericResult result = ApiRequests.parseTypedResponse(responseBody, NewsDetailResponse.class, activity);
        try {
            if (result!=null && result.success) {
                // Stored on the activity before the adapter is updated. If the article is missing,
                // the log line below throws, the exception is caught, and the adapter keeps its
                // old header.
                activity.newsDetail = (NewsDetailResponse) result.data;
                AppLog.debug(activity.logTag, " content before 0 ="+activity.newsDetail.article.content );

                activity.adapter.setNewsDetail(activity.newsDetail);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Called on success and failure alike, so the refresh gesture always completes.
        activity.refreshView.onRefreshComplete();
    }
}
