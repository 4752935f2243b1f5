/*
 * Handles the lottery detail request by toggling LotteryDetailActivity's progress bar, hint text
 * and empty layout. A successful result goes to showDetail. An unsuccessful result or a network
 * failure hides the progress bar and shows a message in the hint text.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.view.View;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.entity.LotteryDetailResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;

class LotteryDetailResponseHandler extends AsyncHttpResponseHandler {
  final LotteryDetailActivity activity;

  LotteryDetailResponseHandler(final LotteryDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onStart() {
    // A null prizeInfo means no detail is shown yet, so only then does the loading state cover the
    // screen. Later reloads keep the current detail visible.
    if (activity.prizeInfo == null) {
      activity.hintText.setVisibility(View.GONE);
      activity.progressBar.setVisibility(View.VISIBLE);
      activity.emptyLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    GenericResult genericResponse =
        ApiRequests.parseTypedResponse(responseBody, LotteryDetailResponse.class, activity);
    try {
      if (genericResponse.success) {
        try {
          // A failure inside showDetail is only printed, and the empty layout is still hidden
          // afterwards.
          activity.showDetail((LotteryDetailResponse) genericResponse.data);
        } catch (Exception e) {
          e.printStackTrace();
        }
        activity.emptyLayout.setVisibility(View.GONE);
      } else {
        activity.progressBar.setVisibility(View.GONE);
        activity.hintText.setVisibility(View.VISIBLE);
        activity.hintText.setText(genericResponse.message);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
      Throwable error) {
    // Unlike an unsuccessful result, a network failure shows the generic getresponserror string
    // instead of a server message.
    activity.progressBar.setVisibility(View.GONE);
    activity.hintText.setVisibility(View.VISIBLE);
    activity.hintText.setText(activity.getString(R.string.getresponserror));
  }
}
