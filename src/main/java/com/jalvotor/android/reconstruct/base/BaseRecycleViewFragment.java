/*
 * Base for fragments that show a pull-to-refresh RecyclerView under a custom action bar, with
 * base_pulltorefresh_recycleview as their layout. The first initView call with a non-null view
 * does the setup in this order: find the widgets, hide the refresh view and anchor image, wire
 * navigation back to goBack, wire the refresh listener, call initData, then call
 * loadPage(REFRESH). Later pulls return through BaseRecycleViewRefreshListener as
 * loadPage(REFRESH) or loadPage(LOAD_MORE).
 */
package com.jalvotor.android.reconstruct.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomBarListener;

public abstract class BaseRecycleViewFragment extends BaseFragment{

    protected RecyclerView recyclerView;
    protected CustomActionBar actionBar;
    public PullToRefreshRecyclerView refreshView;
    //底部提示TextView
    public TextView hintView;
    public ImageView anchorView;

    /**
     * Action codes for loadPage: 0 asks for more items and 1 asks for a reload.
     */
    protected final int LOAD_MORE = 0;
    protected final int REFRESH = 1;
    protected int pageSize = 10;
    protected int pageNum = 1;
    private String tag = "BaseRecycleViewFragment";
    /**
     * Limits the setup in initView to a single run, even if initView is called again.
     */
    private boolean initialized = false;



    private CustomBarListener navListener = new BaseRecycleViewNaviListener(this);
    PullToRefreshBase.OnRefreshListener2<RecyclerView> refreshListener = new BaseRecycleViewRefreshListener(this);

    @Override
    public void initView(View view) {
        if (view == null){
            AppLog.debug(tag,"view is null");
        }else if(!initialized) {
            refreshView = (PullToRefreshRecyclerView)view.findViewById(R.id.recycle_view);
            recyclerView = refreshView.getRefreshableView();
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setPadding(0,0,0,0);
            actionBar = (CustomActionBar)view.findViewById(android.support.design.R.id.action_bar);
            hintView = (TextView)view.findViewById(R.id.tv_hint);
            // The list starts hidden, and nothing in this class makes it visible again.
            refreshView.setVisibility(View.GONE);

            refreshView.setOnRefreshListener(refreshListener);
            actionBar.setActionBarListener(navListener);

            anchorView = (ImageView)view.findViewById(R.id.iv_anchor);
            anchorView.setVisibility(View.GONE);
            initData();
            // initData runs before the first loadPage, so whatever state it prepares is ready for
            // the initial REFRESH load.
            loadPage(REFRESH);
            initialized = true;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.base_pulltorefresh_recycleview;
    }

    protected abstract void initData();

    protected abstract void loadPage(int action);


}
