/*
 * Forwards a tap on the top bar's navigation control to the lottery detail's onBackPressed, so it
 * acts like the back key.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class LotteryDetailNaviListener extends CustomListenerAdapter {

  final LotteryDetailActivity activity;

  LotteryDetailNaviListener(final LotteryDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onNaviClick(View v) {
    activity.onBackPressed();
  }

}
