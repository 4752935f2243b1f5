/*
 * Handles the server reply to a collect or un-collect request made from a ShopPageActivity. It
 * shows a toast with the outcome and, on success, flips the collect view's selected state. The
 * view's state before the reply decides the wording, so the label has to be read before the
 * toggle.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.content.Context;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

class CollectResponseHandler extends DialogResponseHandler {
    final ShopPageActivity activity;
    final View view;

    CollectResponseHandler(ShopPageActivity shopPageActivity, Context context, View source, View collectingView) {
        super(context, source);
        activity = shopPageActivity;
        view = collectingView;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        String action = null;
        // A selected view means the request undid a collection, so the cancel label is used; an
        // unselected view means a new collection.
        if (view.isSelected()) {
            action = activity.getString(R.string.cancel);
        } else {
            action = activity.getString(R.string.collect);
        }
        if (ApiRequests.checkResponse(response, activity)) {
            DialogUtil.showToast(activity, action + activity.getString(R.string.success));
            // The toggle and the need_refresh flag happen only when checkResponse accepts the
            // body, so a rejected request leaves the icon as it was.
            view.setSelected(!view.isSelected());
            UserInfoPreferences.putBoolean2("need_refresh", true, activity);

        } else {
            DialogUtil.showToast(activity, action + activity.getString(R.string.failure));
        }
        super.onSuccess(statusCode, headers, response);
    }
}
