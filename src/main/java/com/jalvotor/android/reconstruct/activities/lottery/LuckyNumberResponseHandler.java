/*
 * Handles the reply to a lucky-number request from LotteryDetailActivity. On success it marks the
 * activity's result as changed, puts the returned number on the join button and disables it, and
 * toasts the lebei amount spent. It then reloads the detail and refreshes points through
 * PointsManager. A nonzero prizeTaskCount schedules a second toast through PrizeTaskRunnable one
 * second later.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.content.Context;
import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.entity.LuckyNumberResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.points.PointsManager;

class LuckyNumberResponseHandler extends DialogResponseHandler {

  final LotteryDetailActivity activity;

  LuckyNumberResponseHandler(final LotteryDetailActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    GenericResult genericResponse =
        ApiRequests.parseTypedResponse(responseBody, LuckyNumberResponse.class, activity);
    try {
      if (genericResponse.success) {
        // Set before the data check, so a successful reply with no data still reports a changed
        // result.
        activity.isResultChanged = true;
        LuckyNumberResponse data = (LuckyNumberResponse) genericResponse.data;
        if (data != null) {
          String luckyNumber = data.luckyNumber;
          activity.joinNowText.setText(
              String.format(activity.getString(R.string.leshua_lucky_number), luckyNumber));
          activity.joinNowText.setBackgroundResource(
              R.drawable.button_round_rectangle_orange_disabled2);
          activity.lotteryHintText.setText(activity.getString(R.string.leshua_lottery_wait));
          activity.joinNowText.setEnabled(false);

          // drawLebeiType labels the toast when present; otherwise the leshua_lottery_consume
          // string is used.
          CommonUtils.showAmountToastWithHint(activity, data.lebei_number,
            !TextUtils.isEmpty(data.drawLebeiType) ? data.drawLebeiType :
              activity.getString(R.string.leshua_lottery_consume));
          activity.loadDetail();
          if (data.prizeTaskCount != 0) {
            // Posted on the join button with a 1000 ms delay, after the spent-amount toast. A zero
            // count skips it.
            activity.joinNowText.postDelayed(new PrizeTaskRunnable(this,data),1000);
          }
          PointsManager.getInstance(activity.getApplicationContext(),activity.device).queryPoints();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
