/*
 * Handles the response to a module-list request for CommunityFragment. On success the parsed
 * BBSModuleInfo list is saved through ModuleHelper. On finish or failure the fragment's bbsList
 * pull-to-refresh is ended. The handler writes only to the database and to the refresh widget,
 * never to an adapter.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.database.helper.ModuleHelper;
import com.jalvotor.android.reconstruct.entity.BBSModuleInfo;
import com.jalvotor.android.reconstruct.entity.BBSModuleResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.ListUtils;

import java.util.List;

class BBSModuleResponseHandler extends DialogResponseHandler {
    final CommunityFragment owner;
    
    BBSModuleResponseHandler(CommunityFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }
    
    /**
     * Left empty, so starting the request shows nothing and the base class's onStart is not run.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        GenericResult result = ApiRequests.parseTypedResponse(responseBody, BBSModuleResponse.class, owner.getActivity());
        if (result.success) {
            List<BBSModuleInfo> list = ((BBSModuleResponse) result.data).list;
            // An empty or missing list writes nothing. Nothing is deleted here, so previously
            // stored modules remain.
            if (!ListUtils.isEmpty(list)) {
                ModuleHelper.getInstance().insertModuleListAsync(owner.getActivity().getContentResolver(), list);
            }
        }
    }

    @Override
    public void onFinish() {
        owner.bbsList.onRefreshComplete();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        owner.bbsList.onRefreshComplete();
    }
}
