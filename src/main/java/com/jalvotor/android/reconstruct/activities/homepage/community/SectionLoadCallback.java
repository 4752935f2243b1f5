/*
 * Handles the section-list response for ChooseBBSSectionActivity. A non-empty list is written to
 * the content provider through SectionHelper and the list view is shown, while an empty list shows
 * the hint instead. The pull-to-refresh spinner is ended when the request finishes.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.database.helper.SectionHelper;
import com.jalvotor.android.reconstruct.entity.BBSSectionInfo;
import com.jalvotor.android.reconstruct.entity.BBSSectionResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.ListUtils;

import java.util.List;

class SectionLoadCallback extends DialogResponseHandler {
    final ChooseBBSSectionActivity activity;

    SectionLoadCallback(ChooseBBSSectionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        //不显示progressDialog
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        GenericResult result = ApiRequests.parseTypedResponse
                (responseBody, BBSSectionResponse.class, activity);
        // When parsing fails, neither view's visibility changes.
        if (result.success) {
            List<BBSSectionInfo> list = ((BBSSectionResponse) result.data).list;
            if (!ListUtils.isEmpty(list)) {
                activity.hintView.setVisibility(View.GONE);
                activity.recycleView.setVisibility(View.VISIBLE);
                // Rows go to the content resolver, not straight to an adapter.
                SectionHelper.getInstance().insertSections(activity.getContentResolver(), list);
            } else {
                activity.hintView.setVisibility(View.VISIBLE);
                activity.recycleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFinish() {
        activity.recycleView.onRefreshComplete();
    }
}
