/*
 * Handles the prize claim reply for WinLotteryActivity. The body is parsed as a BaseResponse.
 * Success sets hasResult and opens the success dialog with an empty hint, while failure opens the
 * failure dialog with the server message.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.data.BaseResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;

class WinLotteryResponseHandler extends DialogResponseHandler {

  final WinLotteryActivity activity;

  WinLotteryResponseHandler(final WinLotteryActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    GenericResult genericResult = ApiRequests.parseTypedResponseWithToast(responseBody, BaseResponse.class,
      activity.getApplicationContext(), false);
    try {
      // Any exception here, including one thrown while showing a dialog, is only printed.
      if (genericResult.success) {
        activity.hasResult = true;
        activity.showResult(true, "");
      } else {
        activity.showResult(false, genericResult.message);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
