/*
 * Stores a page of section articles fetched for ModuleContentFragment. The mode chosen by loadPage
 * decides the handling: 1 reloads and toggles the hint and refresh views, and 0 loads more. Both
 * modes write the list into the database through BbsHelper under the fragment's local type. The
 * handler never changes adapter rows itself, so articles appear only once the fragment's loader
 * delivers the stored records.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.database.helper.BbsHelper;
import com.jalvotor.android.reconstruct.entity.NewsBBSInfo;
import com.jalvotor.android.reconstruct.entity.NewsResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;

import java.util.List;

class NewsResponseHandler extends DialogResponseHandler {
    final int mode;
    final ModuleContentFragment owner;
    
    NewsResponseHandler(ModuleContentFragment owner, Context context, int mode) {
        super(context);
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onStart() {
        // The loading view appears only when the list is empty, so a refresh over existing rows
        // shows no loading view.
        if (owner.adapter != null && owner.adapter.getItemCount() == 0) {
            owner.showLoading();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // A null result skips all handling.
        GenericResult result = ApiRequests.parseTypedResponse(responseBody, NewsResponse.class, owner.getActivity());
        if (result != null) {
            try {
                if (result.success) {
                    List<NewsBBSInfo> list = ((NewsResponse) result.data).list;
                    if (mode == 1) {
                        AppLog.debug(owner.TAG4, "mode reload");
                        if (!ListUtils.isEmpty(list)) {
                            owner.hintView.setVisibility(View.GONE);
                            owner.adapter.setOfficialLogoUrl(((NewsResponse) result.data).logoImgUrl);
                            owner.refreshView.setVisibility(View.VISIBLE);
                            // The final argument is true for a reload write; load more passes
                            // false.
                            BbsHelper.getInstance().insertBbsListAsync(owner.getActivity().getContentResolver(), list, owner.localType, true);
                        } else {
                            // An empty reload shows the hint and hides the list. No rows are
                            // written, so stored rows stay in the database.
                            owner.hintView.setVisibility(View.VISIBLE);
                            owner.refreshView.setVisibility(View.GONE);
                        }
                    } else if (mode == 0) {
                        AppLog.debug(owner.TAG4, "mode MODE_LOAD_MORE");
                        if (owner.adapter != null) {
                            // The logo URL is updated even when the page is empty, while rows are
                            // written only for a non-empty list.
                            owner.adapter.setOfficialLogoUrl(((NewsResponse) result.data).logoImgUrl);
                            if (!ListUtils.isEmpty(list)) {
                                BbsHelper.getInstance().insertBbsListAsync(owner.getActivity().getContentResolver(), list, owner.localType, false);
                            }
                        }
                    } else {
                        AppLog.debug(owner.TAG4, "unknown load mode");
                    }
                }
            } catch (Throwable e) {
                // Any error while handling the result, such as a failed cast of result.data, is
                // printed and dropped.
                e.printStackTrace();
            }
        }
        
    }
    
    @Override
    public void onFinish() {
        super.onFinish();
        // onRefreshComplete runs only while a pull-to-refresh is in progress.
        if (owner.refreshView.isRefreshing()) {
            owner.refreshView.onRefreshComplete();
        }
    }
    
}
