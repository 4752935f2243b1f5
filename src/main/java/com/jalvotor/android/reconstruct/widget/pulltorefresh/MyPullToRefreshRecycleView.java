package com.jalvotor.android.reconstruct.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.jalvotor.android.reconstruct.widget.MyRecyclerView;

/** 账单首页的下拉刷新列表, 内容为MyRecyclerView, 头部可设内边距 */
public class MyPullToRefreshRecycleView extends PullToRefreshBase<MyRecyclerView> {

    public MyPullToRefreshRecycleView(Context context) {
        super(context);
    }

    public MyPullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MyRecyclerView createRefreshableView(Context context) {
        return new MyRecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }

    public void setHeaderPadding(int left, int top, int right, int bottom) {
        getHeaderLayout().setPadding(left, top, right, bottom);
    }

    /** 刷新结束; 成功与否收起的方式相同 */
    public void onRefreshComplete(boolean succeeded) {
        onRefreshComplete();
    }
}
