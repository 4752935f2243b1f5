/*
 * Base for list screens. setupViews loads a shared pull-to-refresh layout, gives the inner
 * RecyclerView a vertical linear layout manager and wires the refresh and action-bar listeners,
 * then calls setupList for the adapter. The list starts hidden. Subclasses load data through
 * loadPage, with pageNumber starting at defaultPage and pageSize items per page.
 */
package com.jalvotor.android.reconstruct.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomBarListener;

/**
 * 列表显示Activity基类
 */
public abstract class BaseRecycleViewActivity extends BaseActivity {
    //本地分页参数
    protected final int firstPage = 0;
    protected final int defaultPage = 1;
    protected int pageSize = 10;
    /**
     * Starts at defaultPage, which is 1, not firstPage, which is 0.
     */
    protected int pageNumber = defaultPage;

    protected RecyclerView recyclerView;
    public PullToRefreshRecyclerView recycleView;
    public TextView hintView;
    protected CustomActionBar actionBar;
    /**
     * Both listeners are built at field initialization, so they exist before onCreate calls
     * setupViews.
     */
    private CustomBarListener actionBarListener = new RecycleViewNaviListener(this);
    PullToRefreshBase.OnRefreshListener2<RecyclerView> refreshListener = new RecycleViewRefreshListener(this);
    /**
     * 设置列表等UI控件
     */
    protected void setupViews(){
        setContentView(R.layout.base_pulltorefresh_recycleview);
        recycleView = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);
        recyclerView = recycleView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        hintView = (TextView) findViewById(R.id.tv_hint);
        // The list stays hidden until a subclass makes it visible.
        recycleView.setVisibility(View.GONE);
        recycleView.setOnRefreshListener(refreshListener);

        actionBar.setActionBarListener(actionBarListener);
        // Runs last, so setupList can use recyclerView and the other views found above.
        setupList();
    }

    /**
     * 新建，设置适配器
     * setAdapter(adapter)
     */
    protected abstract void setupList();

    protected void setupData() {

    }

    protected void releaseResources() {

    }

    /**
     * 加载列表数据
     * @param tmpPageNumber 要加载的分页
     */
    protected abstract void loadPage(int tmpPageNumber);
}
