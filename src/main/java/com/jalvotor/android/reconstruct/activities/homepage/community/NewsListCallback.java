/*
 * Handles one page of the community post list for a content fragment. It shows the fragment's
 * loading view only when the list is still empty, writes the received posts to the local database
 * under the fragment's localType instead of touching the adapter, and ends the pull-to-refresh
 * state.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.database.helper.BbsHelper;
import com.jalvotor.android.reconstruct.entity.NewsBBSInfo;
import com.jalvotor.android.reconstruct.entity.NewsResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;

import java.util.List;

class NewsListCallback extends DialogResponseHandler {
    final ModuleContentFragment owner;

    NewsListCallback(ModuleContentFragment _owner, Context _context) {
        super(_context);
        this.owner = _owner;
    }

    @Override
    public void onStart() {
        // Skips the base start behaviour; loading is shown only when an adapter exists and has no
        // rows.
        if (owner.adapter!=null && owner.adapter.getItemCount()==0)
            owner.showLoading();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        final GenericResult result = ApiRequests.parseTypedResponse(responseBody, NewsResponse.class, owner.getActivity());
        try {
            if (result!=null && result.success) {
                NewsResponse res = (NewsResponse) result.data;
                List<NewsBBSInfo> list = res.list;
                // Written asynchronously, with the owner's localType as the category and false
                // passed as the last flag.
                BbsHelper.getInstance().insertBbsListAsync(owner.getActivity().getContentResolver(), list, owner.localType, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Completes the refresh only if one is running.
        if (owner.refreshView.isRefreshing()) owner.refreshView.onRefreshComplete();
    }
}
