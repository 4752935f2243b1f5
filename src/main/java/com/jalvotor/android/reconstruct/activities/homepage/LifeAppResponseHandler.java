/*
 * Connects a request's lifecycle to the fragment: it shows the loading indicator on start, hands
 * the response body to handleResponse before the parent's success handling runs, and hides the
 * loading indicator on finish.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

import cz.msebera.android.httpclient.Header;

class LifeAppResponseHandler extends DialogResponseHandler{
    final LifeAppFragment owner;

    LifeAppResponseHandler(LifeAppFragment fragment, Context context) {
        super(context);
        owner = fragment;
    }

    @Override
    public void onStart() {
        owner.showLoading3();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        owner.handleResponse(response);
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onFinish() {
        owner.hideLoading2();
    }
}
