/*
 * Opens LotteryDetailActivity for a tapped winning record. The record is read from the row tag set
 * by LotteryRecordAdapter, and its prize_id goes in the lottery_id extra. Unlike the lottery grid,
 * no result is requested.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.content.Intent;
import android.view.View;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.entity.LotteryRecord;
import com.jalvotor.android.reconstruct.util.AppLog;

class LotteryRecordClickListener implements View.OnClickListener {

  final LotteryRecordActivity activity;

  LotteryRecordClickListener(final LotteryRecordActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    LotteryRecord record = CommonUtils.getViewTagOfType(v, LotteryRecord.class);
    // A row without a LotteryRecord tag only logs.
    if (record != null) {
      int lotteryId = record.prize_id;
      Intent intent = new Intent(activity, LotteryDetailActivity.class);
      intent.putExtra("lottery_id", lotteryId);
      activity.startActivity(intent);
    } else {
      AppLog.debug(activity.logTag, "lottery info is null");
    }
  }
}
