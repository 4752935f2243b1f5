/*
 * Handles the lottery list request. The base start behavior runs only while the adapter is empty,
 * so reloads over existing cells skip it, and a success hands the raw response bytes to
 * LotteriesActivity.onResponseData.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class LotteriesLoadHandler extends DialogResponseHandler {

  final LotteriesActivity activity;

  LotteriesLoadHandler(final LotteriesActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override public void onStart() {
    if (activity.lotteryAdapter.getCount() == 0) {
      super.onStart();
    }
  }

  @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    activity.onResponseData(responseBody);
  }
}
