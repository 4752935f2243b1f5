package com.jalvotor.android.reconstruct.activities.lottery;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.data.BaseResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;

/**
 * Reply to the prize address sent from WinLotteryActivity2: shows the success or failure dialog.
 */
class PrizeAddressResponseHandler extends DialogResponseHandler {

  final WinLotteryActivity2 activity;

  PrizeAddressResponseHandler(final WinLotteryActivity2 activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    GenericResult genericResult = ApiRequests.parseTypedResponseWithToast(responseBody, BaseResponse.class,
      activity.getApplicationContext(), false);
    if (genericResult.success) {
      activity.resultSuccess = true;
      activity.showResult(true, "");
    } else {
      activity.showResult(false, genericResult.message);
    }
  }
}
