/*
 * Drives the lottery detail countdown. Each tick writes the remaining time, formatted by
 * CommonUtils, into the activity's time text, and the finish callback schedules one detail reload.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.CountDownHelper;

class CountdownListener implements CountDownHelper.Listener {
  final LotteryDetailActivity activity;

  CountdownListener(final LotteryDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onTick2(long remainTime) {
    AppLog.debug(activity.logTag, "remainTime=" + remainTime);
    activity.timeLeftText.setText(CommonUtils.formatDurationHms(remainTime, activity));
  }

  @Override public void onFinished() {
    // While isLoading is true a second finish does nothing; it turns true right after the
    // one-second reload is posted.
    if (!activity.isLoading) {
      activity.timeLeftText.setText(activity.getString(R.string.leshua_finish_time));
      activity.timeLeftText.postDelayed(new CountdownRefreshTask(this),
          1000);
      activity.isLoading = true;
    }
  }
}
