package com.jalvotor.android.reconstruct.activities.shopdetail;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

/**
 * Reply to adding or removing the store from the favourites: the heart and the stored flag follow
 * the new state.
 */
class FavoriteResponseHandler extends DialogResponseHandler {
    final StoreInfoActivity activity;

    FavoriteResponseHandler(StoreInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        boolean favorite = activity.favoriteFlag.equals(activity.storeInfo.shop_favorite);
        String action = activity.getString(favorite ? R.string.cancel : R.string.collect);
        if (ApiRequests.checkResponse(responseBody, activity)) {
            DialogUtil.showToast(activity, action + activity.getString(R.string.success));
            activity.storeInfo.shop_favorite = favorite ? activity.unfavoriteFlag : activity.favoriteFlag;
            activity.likeView.setSelected(!favorite);
            UserInfoPreferences.putBoolean2("need_refresh", true, activity);
        } else {
            DialogUtil.showToast(activity, action + activity.getString(R.string.failure));
        }
        super.onSuccess(statusCode, headers, responseBody);
    }
}
