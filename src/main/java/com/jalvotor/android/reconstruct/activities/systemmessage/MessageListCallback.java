/*
 * Handles the response to one paged message request from SystemMessageActivity2 and writes
 * straight into that activity's adapter, hint view and list. A load mode of 1 replaces the list
 * contents and switches between the empty hint and the list, while a mode of 0 appends the page.
 * Parsing goes through ApiRequests.parseTypedResponse, and onFinish closes the pull-to-refresh
 * state.
 */
package com.jalvotor.android.reconstruct.activities.systemmessage;

import android.content.Context;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.entity.PushRecordInfo;
import com.jalvotor.android.reconstruct.entity.PushRecordResponse;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.AppLog;

import java.util.List;

class MessageListCallback extends DialogResponseHandler {
    final SystemMessageActivity2 activity;
    final int loadMode;

    MessageListCallback(SystemMessageActivity2 activity, Context context, int loadMode) {
        super(context);
        this.activity = activity;
        this.loadMode = loadMode;
    }

    @Override
    public void onStart() {
        // The parent's start handling runs only while the list is empty, so refreshes and
        // next-page loads over rows already shown skip it.
        if (activity.adapter.getItemCount() == 0)
            super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        GenericResult result = ApiRequests.parseTypedResponse(responseBody, PushRecordResponse.class, activity);
        if (result.success){
            PushRecordResponse response = (PushRecordResponse) result.data;
            // A failed parse or missing data leaves the screen as it was, and onFinish still ends
            // the refresh.
            if (response != null) {
                List<PushRecordInfo> list = response.getList();
                if (loadMode == 1){
                    if (!ListUtils.isEmpty(list)){
                        activity.hintView.setVisibility(View.GONE);
                        activity.recycleView.setVisibility(View.VISIBLE);
                        activity.adapter.setItems(list);
                    }
                    else {
                        activity.hintView.setVisibility(View.VISIBLE);
                        activity.recycleView.setVisibility(View.GONE);
                        // The empty result is still passed to setItems, so the adapter is given
                        // this reload's result even when it holds nothing.
                        activity.adapter.setItems(list);
                        AppLog.debug(activity.tag, "list is empty");
                    }
                } else if (loadMode == 0){
                    if (activity.adapter != null)
                        activity.adapter.addItems(list);
                }else
                    AppLog.debug(activity.tag, "unknown load mode");
            }
        }

    }

    @Override
    public void onFinish() {
        super.onFinish();
        // This check sits in onFinish rather than onSuccess, so the refresh indicator is stopped
        // whatever the response was.
        if (activity.recycleView.isRefreshing())
            activity.recycleView.onRefreshComplete();
    }
}
