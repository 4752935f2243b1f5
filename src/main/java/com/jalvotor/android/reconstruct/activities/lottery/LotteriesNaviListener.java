/*
 * Forwards a tap on the top bar's navigation control to the lottery list's onBackPressed, so it
 * acts like the back key.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class LotteriesNaviListener extends CustomListenerAdapter {

  final LotteriesActivity activity;

  LotteriesNaviListener(final LotteriesActivity activity) {
    this.activity = activity;
  }

  @Override public void onNaviClick(View v) {
    activity.onBackPressed();
  }
}
