/*
 * Handles the banner request response. It parses the body into LebeiTaskBannerResposne and hands
 * its data list to the task adapter of TasksActivity, and DialogResponseHandler supplies the rest
 * of the response handling.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.entity.LebeiTaskBannerResposne;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;

/**
 * 加载滚动栏的数据回调
 */
 class BannerCallback extends DialogResponseHandler{

final TasksActivity activity;
    BannerCallback(TasksActivity activity, Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        GenericResult<LebeiTaskBannerResposne> result = ApiRequests.parseTypedResponse(responseBody,
                LebeiTaskBannerResposne.class,
                activity);

        // A null parse result or an unsuccessful one leaves the banners as they were.
        if(result!= null && result.success){
            // Any exception from reading result.data or setting the banners is only printed, so a
            // malformed payload does not stop the callback.
            try {
                activity.taskAdapter.setBanners(result.data.dataList);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
