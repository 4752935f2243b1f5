/*
 * A RecyclerView that refuses to intercept a move that is mainly horizontal and longer than the
 * touch slop, leaving that move to the touched child. All other events use RecyclerView's own
 * intercept decision.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyRecyclerView extends RecyclerView {

    private String TAG = "MyRecycleView";


    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The slop is set only in this constructor. Built with the one-argument constructor, it
        // stays 0, so any horizontal-dominant move passes the test.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    float mDownX;
    float mDownY;
    float mLastX;
    float mLastY;
    int mTouchSlop;
    boolean isSlop = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onInterceptTouchEvent ACTION_DOWN ");
                mDownX = ev.getX();
                // The last-point fields are written only on down, so dx and dy below are always
                // measured from the down point.
                mLastX = mDownX;
                mDownY = ev.getY();
                mLastY = mDownY;
                intercept = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mLastX;
                float dy = ev.getY() - mLastY;
                Log.d(TAG, "onInterceptTouchEvent ACTION_MOVE intercepted");
                // With a slop of 16, dx 30 and dy 10 is not intercepted, while dx 10 goes to
                // super.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    // super is not called for this move, so RecyclerView's own intercept logic
                    // never sees it.
                    intercept = false;
                    Log.d(TAG, "onInterceptTouchEvent ACTION_MOVE intercepted");
                } else {
                    intercept = super.onInterceptTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.d(TAG, "onInterceptTouchEvent ACTION_CANCEL ");
                intercept = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onInterceptTouchEvent ACTION_UP ");
                intercept = super.onInterceptTouchEvent(ev);
                break;
            default:
                intercept = super.onInterceptTouchEvent(ev);
                break;
        }
        return intercept;
    }
}
