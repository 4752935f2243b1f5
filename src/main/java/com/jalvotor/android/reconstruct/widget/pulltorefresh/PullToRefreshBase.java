package com.jalvotor.android.reconstruct.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载容器: 竖直排列头部、可刷新的视图T与底部。
 * 内容在顶部时下拉、在底部时上拉, 拉过阈值后松开即进入刷新状态并通知监听器,
 * 调用onRefreshComplete后收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 头部和底部的提示文字 */
    public interface ILoadingLayout {
        void setPullLabel(CharSequence label);

        void setReleaseLabel(CharSequence label);

        void setRefreshingLabel(CharSequence label);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;
    private CharSequence pullLabel = "下拉刷新";
    private CharSequence releaseLabel = "松开刷新";
    private CharSequence refreshingLabel = "正在加载...";

    private Mode mode = Mode.PULL_FROM_START;
    private Mode pulling;
    private boolean refreshing;
    private float startY;
    private int distance;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        header = newLoadingView(context);
        footer = newLoadingView(context);
        refreshableView = createRefreshableView(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView newLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context);

    /** 内容已在顶部, 可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 内容已在底部, 可以上拉 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                pullLabel = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                releaseLabel = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                refreshingLabel = label;
            }
        };
    }

    protected TextView getHeaderLayout() {
        return header;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** true显示头部的刷新状态(不通知监听器), false收起 */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            showRefreshing(Mode.PULL_FROM_START);
        } else {
            onRefreshComplete();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        pulling = null;
        setLoadingSize(header, 0);
        setLoadingSize(footer, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startY = ev.getY();
            pulling = null;
            return false;
        case MotionEvent.ACTION_MOVE:
            return startPullIfReady(ev.getY());
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startY = ev.getY();
            pulling = null;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (startPullIfReady(ev.getY())) {
                distance = (int) Math.abs(ev.getY() - startY) / 2;
                TextView view = pulling == Mode.PULL_FROM_START ? header : footer;
                view.setText(distance >= threshold ? releaseLabel : pullLabel);
                setLoadingSize(view, distance);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pulling != null) {
                if (distance >= threshold) {
                    showRefreshing(pulling);
                    notifyRefresh(pulling);
                } else {
                    onRefreshComplete();
                }
                distance = 0;
            }
            return true;
        default:
            return true;
        }
    }

    private boolean startPullIfReady(float y) {
        if (pulling != null) {
            return true;
        }
        if (refreshing) {
            return false;
        }
        float dy = y - startY;
        if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
            pulling = Mode.PULL_FROM_START;
        } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
            pulling = Mode.PULL_FROM_END;
        }
        return pulling != null;
    }

    private void showRefreshing(Mode from) {
        refreshing = true;
        TextView view = from == Mode.PULL_FROM_END ? footer : header;
        view.setText(refreshingLabel);
        setLoadingSize(view, threshold);
    }

    private void notifyRefresh(Mode from) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void setLoadingSize(TextView view, int height) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
        view.setVisibility(height > 0 ? VISIBLE : GONE);
    }
}
