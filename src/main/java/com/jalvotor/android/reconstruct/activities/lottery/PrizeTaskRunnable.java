/*
 * Shows a delayed amount toast for the prizeTaskCount of a lucky-number response. The toast is
 * labeled with lebei_type, or with the leshua_lottery_send string when lebei_type is empty.
 * LuckyNumberResponseHandler posts it one second after its own toast.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.text.TextUtils;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.entity.LuckyNumberResponse;

class PrizeTaskRunnable implements Runnable {

  final LuckyNumberResponseHandler handler;
  final LuckyNumberResponse response;

  PrizeTaskRunnable(final LuckyNumberResponseHandler handler, final LuckyNumberResponse response) {
    this.handler = handler;
    this.response = response;
  }

  @Override public void run() {
    CommonUtils.showAmountToastWithHint(handler.activity, response.prizeTaskCount,
      !TextUtils.isEmpty(response.lebei_type) ? response.lebei_type :
        handler.activity.getString(R.string.leshua_lottery_send));
  }
}
