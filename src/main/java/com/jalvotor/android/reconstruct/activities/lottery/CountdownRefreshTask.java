/*
 * Reloads the lottery detail when run; CountdownListener posts it one second after the countdown
 * finishes.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

class CountdownRefreshTask implements Runnable {
  final CountdownListener listener;

  CountdownRefreshTask(final CountdownListener listener) {
    this.listener = listener;
  }

  @Override public void run() {
    listener.activity.loadDetail();
  }
}
