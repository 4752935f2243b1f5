/*
 * Lets the user pick a forum section from a list backed by a local cursor. setupList starts a
 * CursorLoader on the section table, ordered by section_id, and also calls loadPage to fetch the
 * forum list over the network. The rows shown always come from the cursor. Each cursor delivery
 * swaps the adapter's cursor and switches between the list and an empty hint, and a tap on the
 * hint fetches again.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseRecycleViewActivity;
import com.jalvotor.android.reconstruct.database.contract.SectionContract;
import com.jalvotor.android.reconstruct.listener.OnItemClickListener;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;

public class ChooseBBSSectionActivity extends BaseRecycleViewActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener {
    BBSSectionAdapter sectionAdapter;
    private String logTag = "ChooseBBSSectionActivity";
    /**
     * This is the only loader id; onCreateLoader returns null for any other.
     */
    private static final int SECTION_LOADER_ID = 1;

    private OnItemClickListener itemClickListener = new SectionSelectListener(this);

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        swapLoadedCursor(loader, data);
    }

    /**
     * pageNumber is ignored, and the whole section list is requested in one call.
     */
    @Override
    protected void loadPage(int pageNumber) {
        ApiRequests.requestForumList(new SectionLoadCallback(this, this));
    }

    @Override
    protected void setupList() {
        // Only the pull-from-start gesture is enabled, so the list has no load-more at the end.
        recycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        hintView.setOnClickListener(this);
        hintView.setText(R.string.leshua_lottery_empty3);
        // initLoader runs before sectionAdapter is created below, which is why swapLoadedCursor
        // checks the adapter for null.
        getSupportLoaderManager().initLoader(SECTION_LOADER_ID, null, this);

        actionBar.setTitle(getString(R.string.select_bbs_type));
        actionBar.setActionBarListener(new BackNavListener(this));
        sectionAdapter = new BBSSectionAdapter(this, null);
        recyclerView.setAdapter(sectionAdapter);
        recyclerView.setPadding(0, 0, 0, 0);
        sectionAdapter.setItemClickListener(itemClickListener);

        loadPage(1);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        AppLog.debug(logTag, "onCreateLoader " + id);
        CursorLoader loader;
        switch (id) {
            case SECTION_LOADER_ID:
                loader = new CursorLoader(this,
                        SectionContract.CONTENT_URI,
                        null,
                        null, null,
                        "section_id ASC ");
                break;
            default:
                loader = null;
                AppLog.debug(logTag, "default id=" + id);
                break;
        }
        return loader;
    }

    public void swapLoadedCursor(Loader<Cursor> loader, Cursor cursor) {
        AppLog.debug(logTag, "onLoadFinished cursor count=" + (cursor == null ? 0 : cursor.getCount()));
        // A null or empty cursor shows the hint and hides the list; at least one row shows the
        // list instead.
        if (cursor != null && cursor.getCount() > 0) {
            hintView.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);
        }
        if (sectionAdapter != null) {
            AppLog.debug(logTag, "mBBSSectionAdapter is not null ");
            sectionAdapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        AppLog.debug(logTag, "onLoaderReset");
        loader.abandon();
    }

    @Override
    public void onClick(View v) {
        // hintView is the only view given this listener here, so a tap on the empty hint repeats
        // the download.
        loadPage(1);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED; PublishBBSActivity reads a section only on
        // RESULT_OK, so it keeps its current one.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportLoaderManager().destroyLoader(SECTION_LOADER_ID);
    }
}
