/*
 * Lists prize records for one prize type and flag, page by page, in the RecyclerView provided by
 * BaseRecycleViewActivity. setupData reads the type and flag from the extras set by
 * LotteryDetailActivity. setupList attaches the adapter and loads the first page. loadPage builds
 * each request and tells LotteryRecordResponseHandler which load mode produced it.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseRecycleViewActivity;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

public class LotteryRecordActivity extends BaseRecycleViewActivity {

    LotteryRecordAdapter recordAdapter;
    int prizeType;
    String prizeFlag = "";
    String logTag = "LotteryRecordActivity";

    @Override
    protected void setupList() {
        recordAdapter = new LotteryRecordAdapter(this);
        if (null != recyclerView) {
            recyclerView.setAdapter(recordAdapter);
        }
        recordAdapter.setClickListener(itemClickListener);
        actionBar.setTitle(getString(R.string.leshua_lottery_record));
        // Mode 1 starts from the first page.
        loadPage(1);
    }

    @Override
    protected void setupData() {
        prizeType = getIntent().getIntExtra(LotteryDetailActivity.PRIZE_TYPE_KEY, 0);
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // default.
        prizeFlag = getIntent().getStringExtra(LotteryDetailActivity.PRIZE_FLAG_KEY);
        AppLog.debug(logTag, "prizeType=" + prizeType + "prizeFlag=" + prizeFlag);
    }

    @Override
    protected void releaseResources() {
        if (null != recordAdapter) {
            recordAdapter.clear();
        }
    }

    @Override
    protected void loadPage(int loadMode) {
        // Logged-out users send an empty user id.
        String uid = "";
        if (isLogin()) {
            uid = UserInfoPreferences.getUid(this);
        }
        // 1 reloads from the first page, 0 loads the next page
        if (loadMode == 1) {
            pageNumber = 1;
        } else if (loadMode == 0) {
            // For example, after page 2 has loaded, mode 0 requests page 3.
            pageNumber++;
        } else {
            // Any other mode leaves pageNumber unchanged but still sends the request.
            AppLog.debug(logTag, "unknown load mode");
        }

        ApiRequests.requestPrizeList(prizeType, prizeFlag, uid, pageNumber, pageSize,
                new LotteryRecordResponseHandler(this, this, loadMode));
    }

    View.OnClickListener itemClickListener = new LotteryRecordClickListener(LotteryRecordActivity.this);
}
