/*
 * Handles the response to the combined discussion request started by CommunityFragment. The body
 * is parsed into a BBSAndNewResponse, and a non-empty list is handed to SaveSectionsTask on a
 * background thread. The fragment's pull-to-refresh spinner is ended once the request is over.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;
import android.os.AsyncTask;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.entity.BBSAndNewResponse;
import com.jalvotor.android.reconstruct.entity.SectionListInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;

import java.util.List;

class CommunityDataCallback extends DialogResponseHandler {
    final CommunityFragment fragment;

    CommunityDataCallback(CommunityFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        AppLog.debug(fragment.logTag, "onStart");
        // Skips the progress dialog when rows are already shown, so a pull-to-refresh over
        // existing content shows only the spinner.
        if (fragment.bbsAdapter.getItemCount() == 0) {
            //首页不显示已加载内容时才显示progress dialog
            super.onStart();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        AppLog.debug(fragment.logTag, "onSuccess");
        GenericResult result = ApiRequests.parseTypedResponse
                (responseBody, BBSAndNewResponse.class, fragment.getActivity());
        // A failed parse or an empty list changes nothing, so rows already on screen stay.
        if (result.success) {
            List<SectionListInfo> list = ((BBSAndNewResponse) result.data).list;
            if (!ListUtils.isEmpty(list)) {
                //异步处理
                AsyncTask.execute(new SaveSectionsTask(this, list));
            } else {
                AppLog.debug(fragment.logTag, "list is empty");
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        fragment.bbsList.onRefreshComplete();
        AppLog.debug(fragment.logTag, "onFailure");
    }

    @Override
    public void onFinish() {
        fragment.bbsList.onRefreshComplete();
        AppLog.debug(fragment.logTag, "onFinish");
    }
}
