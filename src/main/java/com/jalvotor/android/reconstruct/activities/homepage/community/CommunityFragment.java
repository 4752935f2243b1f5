/*
 * Builds the community tab: a horizontal strip of forum modules above a pull-to-refresh list of
 * discussions, each fed by its own CursorLoader over a content provider. Network requests started
 * by refreshData go to CommunityDataCallback and BBSModuleResponseHandler, while the adapters only
 * show what the loaders read. Tapping a discussion opens its detail screen for a result, and
 * returning reloads the discussion data. Pull-to-refresh reruns both requests.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseFragment;
import com.jalvotor.android.reconstruct.database.contract.ModuleContract;
import com.jalvotor.android.reconstruct.database.contract.NewsBbsContract;
import com.jalvotor.android.reconstruct.listener.OnItemClickListener;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CircleImageView;
import com.jalvotor.android.reconstruct.widget.CustomTextView;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.jalvotor.android.widget.topBar.CustomActionBar;

public class CommunityFragment extends BaseFragment implements LoaderManager.LoaderCallbacks,
        View.OnClickListener {

    CircleImageView avatarView;
    CustomTextView hintView;
    ImageView editView;
    PullToRefreshRecyclerView bbsList; //讨论列表
    RecyclerView horizontalList;//标签列表
    RecyclerView bbsRecyclerView;
    BBSModuleAdapter moduleAdapter; //标签列表的适配器
    BBSAdapter bbsAdapter;//讨论列表适配器
    CustomActionBar actionBar;

    /**
     * Guards initView so views, adapters, loaders and the first requests are set up once, even if
     * initView runs again for the same fragment.
     */
    private boolean initialized = false;
    /**
     * Loader ids; swapLoadedCursor uses them to route each finished cursor to its adapter.
     */
    private final int NEWS_LOADER_ID = 1;
    private final int BBS_LOADER_ID = 2;

    String logTag = "CommunityFragment";

    /**
     * Request code passed by BBSItemClickListener2 when opening a discussion and matched in
     * onActivityResult.
     */
    int refreshRequestCode = 1001;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw LoaderCallbacks interface delivers an Object, so the cursor is cast here.
        swapLoadedCursor(loader, (Cursor) data);
    }

    @Override
    public void initView(final View parentView) {
        if (!initialized) {
            avatarView = (CircleImageView) parentView.findViewById(R.id.iv_head);
            hintView = (CustomTextView) parentView.findViewById(R.id.tv_hint);
            editView = (ImageView) parentView.findViewById(R.id.iv_edit);
            actionBar = (CustomActionBar) parentView.findViewById(R.id.action_bar);
            actionBar.setTitle(getString(R.string.tab_community));
            actionBar.setLeftDrawable(R.drawable.icon_back_white);
            actionBar.setActionBarListener(new TitleBarListener(this));

            //设置水平标签列表
            horizontalList = (RecyclerView) parentView.findViewById(R.id.horizontal_list);
            //讨论列表
            bbsList = (PullToRefreshRecyclerView) parentView.findViewById(R.id.list_bbs);
            bbsRecyclerView = bbsList.getRefreshableView();
            bbsList.setOnRefreshListener(refreshListener);

            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
            horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horizontalList.setLayoutManager(horizontalLayoutManager);
            // Both adapters start with a null cursor and get rows only when the matching loader
            // finishes.
            moduleAdapter = new BBSModuleAdapter(getActivity(), null);
            horizontalList.setAdapter(moduleAdapter);
            //设置讨论列表
            LinearLayoutManager bbsLayoutManager = new LinearLayoutManager(getActivity());
            bbsRecyclerView.setLayoutManager(bbsLayoutManager);
            bbsAdapter = new BBSAdapter(getActivity(), null);
            bbsAdapter.setListener(itemClickListener);
            bbsRecyclerView.setAdapter(bbsAdapter);
            editView.setOnClickListener(this);
            hintView.setOnClickListener(this);

            String avatarUrl = UserInfoPreferences.getString("profile_image_url",
                    getActivity());
            // Only values starting with http are loaded. A missing, empty or other value falls
            // back to the default avatar.
            if (TextUtils.isEmpty(avatarUrl) || !avatarUrl.startsWith("http")) {
                avatarView.setImageResource(R.drawable.icon_default_circle);
            } else {
                ImageUtil.getInstance(getActivity(), 1).displayImage(getActivity(), avatarView, avatarUrl);
            }

            // Loaders start before the requests, so stored rows can appear without waiting for the
            // network.
            getLoaderManager().initLoader(NEWS_LOADER_ID, getArguments(), this);
            getLoaderManager().initLoader(BBS_LOADER_ID, getArguments(), this);
            refreshData();
            initialized = true;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    /**
     * A field initializer, so the listener exists before initView registers it.
     */
    PullToRefreshBase.OnRefreshListener<RecyclerView> refreshListener = new RefreshListener(this);

    /**
     * 刷新数据
     */
    final void refreshData() {
        // Starts both requests together. Each callback handles only its own response.
        loadBbsAndNews();
        loadSections();
    }

    /**
     * 获取讨论列表和精华帖子
     */
    private void loadBbsAndNews() {
        ApiRequests.requestArticleAll(new CommunityDataCallback(this, getActivity()));
    }

    /**
     * 加载标签列表数据
     */
    private void loadSections() {
        ApiRequests.requestForumTypes(new BBSModuleResponseHandler(this, getActivity()));
    }

    /**
     * Created along with the fragment, before initView passes it to bbsAdapter.
     */
    private OnItemClickListener itemClickListener = new BBSItemClickListener2(this);

    @Override
    public void onClick(View v) {
        // The hint text and the edit icon both open the publish screen. It is not started for a
        // result, so nothing reloads on return from it.
        switch (v.getId()) {
            case R.id.tv_hint:
            case R.id.iv_edit:
                startActivity(new Intent(getActivity(), PublishBBSActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Stays null for any id other than the two loader constants.
        Loader loader = null;
        AppLog.debug(logTag, "onCreateLoader");
        switch (id) {
            case NEWS_LOADER_ID:
                // Discussion rows: only records whose local_type column is 104, ordered by _id
                // ascending.
                loader = new CursorLoader(getActivity(),
                        NewsBbsContract.CONTENT_URI,
                        null,
                        "local_type = 104",
                        null,
                        "_id ASC ");
                break;
            case BBS_LOADER_ID:
                // Module rows: every record, ordered by create_time ascending.
                loader = new CursorLoader(getActivity(),
                        ModuleContract.CONTENT_URI,
                        null,
                        null,
                        null,
                        "create_time ASC ");
                break;
        }
        return loader;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        AppLog.debug(logTag, "onLoaderReset");
    }

    public void swapLoadedCursor(Loader<Cursor> loader, Cursor data) {
        AppLog.debug(logTag, "onLoadFinished id=" + loader.getId());
        // A cursor from an unknown loader is only logged and is not attached to any adapter.
        switch (loader.getId()) {
            case NEWS_LOADER_ID:
                AppLog.debug(logTag, "onLoadFinished NEWS Cursor count=" + data.getCount());
                bbsAdapter.swapCursor(data);
                break;
            case BBS_LOADER_ID:
                AppLog.debug(logTag, "onLoadFinished BBS Cursor count=" + data.getCount());
                moduleAdapter.swapCursor(data);
                break;
            default:
                AppLog.debug(logTag, "load what load = " + loader.getId());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loaders are released only when the fragment is destroyed, matching the one-time setup in
        // initView.
        getLoaderManager().destroyLoader(NEWS_LOADER_ID);
        getLoaderManager().destroyLoader(BBS_LOADER_ID);
    }


    //当从detail页面回退时刷新
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug(logTag, "requestCode=" + requestCode + "resultCode=" + resultCode);
        // Reloads on this request code regardless of resultCode. Only the discussion request runs;
        // the module strip is not reloaded.
        if (requestCode == refreshRequestCode) {
            AppLog.debug(logTag, "refresh New List");
            loadBbsAndNews();
        }
    }
}
