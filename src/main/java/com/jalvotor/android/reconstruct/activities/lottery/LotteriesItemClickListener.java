/*
 * Opens the detail screen for a tapped lottery cell. It takes the LotteryItemHolder from the
 * cell's tag, puts its LotteryInfo id in the lottery_id extra and starts LotteryDetailActivity for
 * a result with request code 101.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.entity.LotteryInfo;
import com.jalvotor.android.reconstruct.util.AppLog;

class LotteriesItemClickListener implements AdapterView.OnItemClickListener {

  final LotteriesActivity activity;

  LotteriesItemClickListener(final LotteriesActivity activity) {
    this.activity = activity;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    LotteriesAdapter.LotteryItemHolder itemHolder = CommonUtils.getViewTagOfType(view,
        LotteriesAdapter.LotteryItemHolder.class);
    // A view without a holder tag is ignored silently, and a holder without data only logs.
    if (itemHolder != null) {
      LotteryInfo lotteryInfo = itemHolder.lotteryInfo;
      if (lotteryInfo != null) {
        int lotteryId = lotteryInfo.id;
        Intent intent = new Intent(activity, LotteryDetailActivity.class);
        intent.putExtra("lottery_id", lotteryId);
        // The result comes back to LotteriesActivity under request code 101.
        activity.startActivityForResult(intent, 101);
      } else {
        AppLog.debug(activity.logTag, "lottery info is null");
      }
    }
  }
}
