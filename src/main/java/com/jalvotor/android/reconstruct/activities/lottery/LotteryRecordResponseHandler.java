/*
 * Handles a page of winning records for LotteryRecordActivity. The loadMode fixed at construction
 * decides whether the parsed recordList replaces the adapter contents or is appended to them.
 * onFinish ends a running pull-to-refresh, and the wait dialog appears at start only when the
 * adapter has no items yet.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.content.Context;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.entity.LotteryRecord;
import com.jalvotor.android.reconstruct.entity.LotteryRecordResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;

import java.util.List;

class LotteryRecordResponseHandler extends DialogResponseHandler {

  final LotteryRecordActivity activity;
  final int loadMode;

  LotteryRecordResponseHandler(final LotteryRecordActivity activity, Context context,
      int loadMode) {
    super(context);
    this.activity = activity;
    this.loadMode = loadMode;
  }

  @Override public void onStart() {
    // With rows already showing, a refresh or next-page load runs without the wait dialog.
    if (activity.recordAdapter.getItemCount() == 0) {
      activity.showWaitDialog();
    }
  }

  @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    GenericResult genericResponse =
        ApiRequests.parseTypedResponse(responseBody, LotteryRecordResponse.class, activity);
    if (genericResponse != null) {
      try {
        // An unsuccessful result changes nothing on screen.
        if (genericResponse.success) {
          List<LotteryRecord> list = ((LotteryRecordResponse) genericResponse.data).recordList;
          // mode 1 replaces the list, mode 0 appends to it
          if (loadMode == 1) {
            if (!ListUtils.isEmpty(list)) {
              activity.hintView.setVisibility(View.GONE);
              activity.recycleView.setVisibility(View.VISIBLE);
              activity.recordAdapter.setItems(list);
            } else {
              // An empty first page shows the hint and hides the list, but it still sets the empty
              // list so that rows from a previous load are cleared.
              activity.hintView.setVisibility(View.VISIBLE);
              activity.recycleView.setVisibility(View.GONE);
              activity.recordAdapter.setItems(list);
            }
          } else if (loadMode == 0) {
            if (activity.recordAdapter != null) {
              // Even an empty page is appended here, and the hint and list visibility stay as they
              // were.
              activity.recordAdapter.addItems(list);
            }
          } else {
            AppLog.debug(activity.logTag, "unknown load mode");
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override public void onFinish() {
    // This runs after both success and failure, so the refresh spinner stops either way.
    super.onFinish();
    if (activity.recycleView.isRefreshing()) {
      activity.recycleView.onRefreshComplete();
    }
  }

}
