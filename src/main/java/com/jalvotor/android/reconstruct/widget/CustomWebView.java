/*
 * WebView that can keep a parent from taking its touch gestures and can report whether it can
 * scroll horizontally. When setInterceptEvent(true) has been called, touches near the top make
 * dispatchTouchEvent ask the parent not to intercept. ExtendedViewPager calls canScrollHor so a
 * page swipe goes to the web content while it can still scroll.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.reconstruct.util.AppLog;

public class CustomWebView extends WebView {
    private String TAG = CustomWebView.class.getSimpleName();
    private boolean isInterceptEvent = false;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class RedirectWebViewClient extends WebViewClient {}

    private static int mRedirectedCount = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppLog.debug(TAG,"x="+ev.getX()+"y="+ev.getY());
        // Applies only to events whose y is under 400 px in this view's coordinates; lower touches
        // follow normal parent interception.
        if(isInterceptEvent&&ev.getY()<400) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setInterceptEvent(boolean force) {
        isInterceptEvent = force;
    }


    /**
     * The scrollable range is the content range minus the visible extent. For example, range 1000
     * and extent 400 give 600. A negative direction checks offset > 0. Otherwise the check is
     * offset < 599. Content that fits exactly gives range 0 and returns false.
     */
    public boolean canScrollHor(int direction) {
        final int offset = computeHorizontalScrollOffset() ;
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range-1;
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AppLog.debug(TAG,"l="+l+"t="+t+"oldl="+oldl+"oldt="+oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
