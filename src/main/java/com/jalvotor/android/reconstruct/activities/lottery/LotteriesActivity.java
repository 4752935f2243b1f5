/*
 * Shows a grid of lotteries fetched from the server and refreshes it when a screen it launched
 * reports a change. setupViews wires the grid, its empty view, the item-click and action-bar
 * listeners and a LotteriesLoadHandler, then starts the first load. Parsed replies reach the
 * adapter through onResponseData. When a screen started with request code 101 returns RESULT_OK,
 * the list is reloaded, and needsRefresh makes the back button report RESULT_OK to whatever opened
 * this screen.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.content.Intent;
import android.widget.AdapterView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.LotteryListResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomBarListener;

public class LotteriesActivity extends BaseActivity {

    CustomActionBar actionBar;
    StickyGridHeadersGridView headerGridView;

    LotteriesAdapter lotteryAdapter;
    String logTag = "LotteriesActivity";

    private AsyncHttpResponseHandler responseHandler;
    /**
     * Only results that carry this request code trigger a reload in onActivityResult.
     */
    private final int lotteryRequestCode = 101;
    /**
     * Once set by a successful child result it stays true, so back reports RESULT_OK after
     * anything changed.
     */
    private boolean needsRefresh = false;

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_lotteries);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        headerGridView = (StickyGridHeadersGridView) findViewById(R.id.mHeaderGridView);

        actionBar.setActionBarListener(actionBarListener);
        lotteryAdapter = new LotteriesAdapter(this);
        headerGridView.setEmptyView(findViewById(R.id.tv_empty));
        headerGridView.setAdapter(lotteryAdapter);
        headerGridView.setOnItemClickListener(itemClickListener);
        responseHandler = new LotteriesLoadHandler(this, this);

        loadLotteries();
    }

    /**
     * Sends the stored user id when logged in and an empty string otherwise. The reply goes to the
     * shared responseHandler created in setupViews, so this must not run before that handler
     * exists.
     */
    private void loadLotteries() {
        if (isLogin()) {
            ApiRequests.requestAd(responseHandler, UserInfoPreferences.getUid(this));
        } else {
            ApiRequests.requestAd(responseHandler, "");
        }
    }

    @Override
    public void onResponseData(byte[] responseData) {
        GenericResult result = ApiRequests.parseTypedResponse(responseData, LotteryListResponse.class, this);
        // Only a successful result replaces the adapter data, so a failed reply leaves the grid as
        // it was. An exception here, such as a failed cast or a null response, is printed and
        // ignored.
        try {
            if (result.success) {
                LotteryListResponse response = (LotteryListResponse) (result.data);
                lotteryAdapter.setData(response.getAllLotteries());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupData() {
    }

    @Override
    protected void releaseResources() {
    }


    @Override
    public void onBackPressed() {
        // Reports RESULT_OK only after a child screen reported a change; otherwise the caller gets
        // the default result.
        if (needsRefresh) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * These are set as field initialisers, so they already exist when setupViews attaches them.
     */
    CustomBarListener actionBarListener = new LotteriesNaviListener(LotteriesActivity.this);
    AdapterView.OnItemClickListener itemClickListener = new LotteriesItemClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(logTag, "requestCode=" + requestCode + "resultCode=" + resultCode);
        if (requestCode == lotteryRequestCode) {
            if (resultCode == RESULT_OK) {
                needsRefresh = true;
                loadLotteries();
            }
        }
    }
}
