/*
 * Passes the nearby-shops HTTP response into the fragment and keeps its loading UI in step with
 * the request. onStart shows loading only for an initial load on a visible fragment. onSuccess
 * sends the body to handleNearbyResponse and turns any exception there into a connection-error
 * toast, while onFailure shows that toast directly. Both then call finishLoading.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;

class NearbyResponseHandler extends AsyncHttpResponseHandler
{
    final NearbyDiscountFragment fragment;

    NearbyResponseHandler (NearbyDiscountFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onStart ()
    {
        super.onStart();
        AppLog.debug(NearbyDiscountFragment.LOG_TAG, "isVisible=" + fragment.isVisible());
        if (fragment.loadState == NearbyDiscountFragment.STATE_INIT && fragment.isVisible())
            fragment.showLoading();
    }

    @Override
    public void onSuccess (int statusCode, Header[] headers, byte[] responseBody)
    {
        try
        {
            fragment.handleNearbyResponse(responseBody);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            DialogUtil.showToast(fragment.getActivity(), fragment.getString(R.string.connect_error));
        }
        fragment.finishLoading();
    }

    @Override
    public void onFailure (int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        AppLog.debug(NearbyDiscountFragment.LOG_TAG, "on_failure");
        DialogUtil.showToast(fragment.getActivity(), fragment.getString(R.string.connect_error));
        fragment.finishLoading();
    }

    @Override
    public void onFinish ()
    {
        super.onFinish();
        // Resetting here means the next request counts as an initial load unless its caller sets
        // loadState first.
        fragment.loadState = NearbyDiscountFragment.STATE_INIT;
        fragment.finishLoading();
    }

}
