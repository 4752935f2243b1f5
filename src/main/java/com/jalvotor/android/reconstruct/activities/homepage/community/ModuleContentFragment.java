/*
 * Shows the articles of one section in a RecyclerView that reads from the local database, while
 * network requests fill that database. initData reads the local type and section id from the
 * arguments and sets up the action bar, adapter, hint view and publish anchor. It then starts
 * loader 1, whose cursor of NewsBbsContract rows for that type and section bindCursor pushes into
 * the adapter. loadPage requests a page from the server with a NewsResponseHandler that stores the
 * result, so new rows reach the screen through the loader rather than through direct adapter
 * calls. Type 102 enables the publish anchor, and type 103 hides the author row and uses its own
 * empty hint.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseRecycleViewFragment;
import com.jalvotor.android.reconstruct.database.contract.NewsBbsContract;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.widget.topBar.CustomBarListener;

public class ModuleContentFragment extends BaseRecycleViewFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    
    String TAG4 = "ModuleContentFragment";
    protected final int PAGE_SIZE = 200;
    private final int MODE_RELOAD = 1;
    
    public static final String LOCAL_TYPE_KEY = "local_type";
    public static final String SECTION_ID_KEY = "section_id";
    public static final String SECTION_NAME_KEY = "section_name";
    
    /**
     * Request code for the detail screen; a result with this code triggers refreshList.
     */
    final int REQUEST_DETAIL = 101;
    
    int localType;
    private int sectionId;
    private String sectionName; //for actionbar title
    
    ModuleContentAdapter adapter;
    
    RecyclerView.OnScrollListener scrollListener = new AnchorScrollListener(this);
    
    ModuleContentAdapter.OnItemClickListener itemClickListener = new BBSItemClickListener(this);
    
    CustomBarListener naviClickListener = new NaviClickListener(this);
    
    @Override
    protected void initData() {
        // The arguments are read only inside this branch. Without an action bar, localType and
        // sectionId stay 0 and the loader queries type 0, section 0.
        if (actionBar != null) {
            if (getArguments() != null) {
                Bundle args = getArguments();
                localType = args.getInt(LOCAL_TYPE_KEY, 0);
                sectionId = args.getInt(SECTION_ID_KEY, 0);
                sectionName = args.getString(SECTION_NAME_KEY);
                actionBar.setTitle(sectionName);
                AppLog.debug(TAG4, "mtype=" + localType + "sectionId=" + sectionId);
            }
            actionBar.setTitleTextColor(getResources().getColor(R.color.white));
            actionBar.setLeftDrawable(getResources().getDrawable(R.drawable.icon_back_white));
            actionBar.setActionBarListener(naviClickListener);
            actionBar.setBarColor(getResources().getColor(R.color.theme_red));
        }
        
        adapter = new ModuleContentAdapter(getActivity(), null);
        // Type 103 hides the author row on every card; all other types show it.
        adapter.setShowUserInfo(localType != 103);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(scrollListener);
        hintView.setVisibility(View.VISIBLE);
        hintView.setOnClickListener(this);
        if (localType == 103) {
            hintView.setText(R.string.leshua_lottery_empty3);
        } else if (localType == 102) {
            hintView.setText(R.string.leshua_bbs_hint);
        }
        
        // Only type 102 shows the publish anchor. It starts fully opaque so that
        // AnchorScrollListener can fade it out while the list scrolls.
        if (anchorView != null && localType == 102) { //bbs fragment has a anchor view
            anchorView.setAlpha(1);
            anchorView.setVisibility(View.VISIBLE);
            anchorView.setOnClickListener(this);
        } else {
            anchorView.setVisibility(View.GONE);
        }
        AppLog.debug(TAG4, "anchor visibility =" + anchorView.getVisibility() + " alpha =" + anchorView.getAlpha());
        
        refreshView.setVisibility(View.VISIBLE);
        refreshView.setBackgroundResource(R.color.text_grey3);
        //CACHE
        getLoaderManager().initLoader(1, getArguments(), this);
        // pageSize is set after the loader starts. loadPage sends it along with pageNum, so each
        // server request asks for 5 articles.
        pageSize = 5;
    }
    
    @Override
    public void onClick(View v) {
        if (v == hintView) {
            // Tapping the empty hint reloads the list from page 1.
            loadPage(MODE_RELOAD);
        } else if (v == anchorView) {
            Intent data = new Intent(getActivity(), PublishBBSActivity.class);
            // The publish screen receives this fragment's own arguments: local type, section id
            // and section name.
            data.putExtras(getArguments());
            startActivity(data);
        }
    }
    
    @Override
    protected void loadPage(int mode) {
        // Mode 1 (reload) restarts at page 1, and mode 0 (load more) advances one page. Any other
        // mode is logged and re-requests the current page. The handler receives the same mode and
        // uses it to decide how to store the result.
        if (mode == 1) {
            pageNum = 1;
        } else if (mode == 0) {
            pageNum++;
        } else {
            AppLog.debug(TAG4, "unknown load mode");
        }
        ApiRequests.requestSectionArticles(pageNum, pageSize, sectionId, new NewsResponseHandler(this, getActivity(), mode));
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
        CursorLoader cursorLoader = null;
        final StringBuilder sbSelect = new StringBuilder();
        switch (id) {
        case 1:
            // Rows are filtered by local type and section id, both compared as quoted strings, for
            // example local_type = '102' AND section_id = '7'. They are sorted by stick, then
            // is_official, then create_time, all descending.
            sbSelect.append("local_type").append(" = ").append("'").append(localType).append("'");
            sbSelect.append(" AND " + "section_id" + " = ").append("'").append(sectionId).append("'");
            cursorLoader = new CursorLoader(getActivity(), NewsBbsContract.CONTENT_URI, null, sbSelect.toString(), null, "stick DESC ,is_official DESC ,create_time DESC ");
            break;
        default:
            // Any other id returns a null loader.
            AppLog.debug(TAG4, "default id=" + id);
            break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        bindCursor(loader, cursor);
    }

    public void bindCursor(Loader<Cursor> loader, Cursor cursor) {
        AppLog.debug(TAG4, "cursor count=" + (cursor != null ? cursor.getCount() : 0));
        // A null or empty cursor shows the hint and hides the refresh view. The cursor is swapped
        // into the adapter in either case.
        if (cursor != null && cursor.getCount() > 0) {
            hintView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.swapCursor(cursor);
        }
    }
    
    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loader 1 is destroyed so it stops delivering cursors once the fragment is gone.
        getLoaderManager().destroyLoader(1);
    }
    
    private void refreshList() {
        AppLog.debug(TAG4, "refreshing list");
        // Re-requests the current pageNum rather than page 1, and the response goes to
        // NewsListCallback instead of NewsResponseHandler.
        ApiRequests.requestSectionArticles(pageNum, pageSize, sectionId, new NewsListCallback(this, getActivity()));
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(TAG4, "requestCode=" + requestCode + "resultCode=" + resultCode);
        if (requestCode == REQUEST_DETAIL) {
            // Any result code triggers the refresh, including a detail screen that was cancelled.
            refreshList();
        }
    }
    
}
