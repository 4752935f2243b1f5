/*
 * Receives the nearby-shop list reply for NearbyShopFragment. On success it hands the body to
 * handleShopListResponse; a thrown exception or an HTTP failure shows an error toast instead.
 * Every path ends in finishLoading, so a pull refresh is completed.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;

class ShopListHandler extends AsyncHttpResponseHandler {
    final NearbyShopFragment owner;

    ShopListHandler(NearbyShopFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (owner.refreshMode == NearbyShopFragment.LOAD_INITIAL && owner.isVisible()) {
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Exceptions from parsing or from updating views are caught here, so the finishLoading
            // call below still runs.
            owner.handleShopListResponse(responseBody);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppLog.debug(NearbyShopFragment.TAG5, "throwing an exception");
            DialogUtil.showToastById(owner.hostActivity, R.string.getresponserror);
        }
        // finishLoading runs here and again in onFinish; by then the list is no longer refreshing,
        // so the second call only hides the indicator.
        owner.finishLoading();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        AppLog.debug(NearbyShopFragment.TAG5, "failure");
        DialogUtil.showToastById(owner.hostActivity, R.string.getresponserror);
        owner.finishLoading();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        owner.finishLoading();
        if (NearbyShopFragment.isFirstLoad) {
            // The static flag is cleared once the first request in the process finishes, whether
            // it succeeded or failed.
            NearbyShopFragment.isFirstLoad = false;
        }
    }
}
