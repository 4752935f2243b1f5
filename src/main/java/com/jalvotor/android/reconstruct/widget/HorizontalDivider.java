/*
 * Draws a divider drawable under each visible child of a RecyclerView, spanning the parent's width
 * inside its left and right padding. The drawable comes from the theme's listDivider attribute or
 * from a given drawable resource id, and onDraw repositions and paints that one drawable once per
 * child.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvotor.android.reconstruct.util.AppLog;

public class HorizontalDivider extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private String TAG="HorizontalDivider";

    public HorizontalDivider(Context context) {
        // Index 0 of the TypedArray is listDivider, the only entry in ATTRS. The array is recycled
        // right after it is read.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    public HorizontalDivider(Context context, int drawableId) {
        divider=ContextCompat.getDrawable(context,drawableId);
    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The horizontal bounds are the same for every child, so they are computed once before the
        // loop.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            AppLog.debug(TAG,"Intrinsic width="+divider.getIntrinsicWidth());
            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height. For example, a child bottom of 200 with a margin of 8
            // and a height of 2 gives bounds from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
