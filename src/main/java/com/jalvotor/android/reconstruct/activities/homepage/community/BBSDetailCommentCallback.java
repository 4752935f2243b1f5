/*
 * Handles the comment list request for the detail screen. The position field picks the mode: 1
 * replaces the list and the reply count, as on pull-down or after posting a reply, while 0 appends
 * the next page, as on pull-up. Pull-to-refresh is ended when the request finishes, whatever the
 * outcome.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.entity.BBSCommentResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.ListUtils;

class BBSDetailCommentCallback extends DialogResponseHandler {
    final BBSDetailActivity activity;
    final int position;
    BBSDetailCommentCallback(BBSDetailActivity _activity, Context context, int _position) {
        super(context);
        this.activity = _activity;
        this.position = _position;
    }

    @Override
    public void onStart() {
        // The base start behaviour runs only while the adapter reports no rows at all.
        if (activity.adapter.getItemCount() == 0) {
            super.onStart();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        final GenericResult result = ApiRequests.parseTypedResponse(responseBody, BBSCommentResponse.class, activity);
        try {
            if (result!=null && result.success) {
                final BBSCommentResponse response = (BBSCommentResponse) result.data;
                // An empty or missing page changes nothing, so the rows already shown and the last
                // count stay in place.
                if (!ListUtils.isEmpty(response.list)) {
                    // Replace mode stores the response first, so the rebind caused by setItems
                    // already shows the new count.
                    if (position == 1) {
                        activity.adapter.setCommentResponse(response);
                        activity.adapter.setItems(response.list);
                    } else if (position == 0) {
                        // Nudges the list down 50 pixels before the new rows are added, so the
                        // appended comments start to come into view.
                        activity.recyclerView.scrollBy(0, 50);
                        activity.adapter.addItems(response.list);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Runs after success and failure alike, so the refresh spinner is always dismissed.
        activity.refreshView.onRefreshComplete();
    }
}
