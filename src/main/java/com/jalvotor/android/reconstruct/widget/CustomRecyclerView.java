/*
 * RecyclerView subclass with both usual constructors. Its fling override passes the velocities
 * straight to the superclass unchanged.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * com.jalvotor.android.reconstruct.widget
 */
public class CustomRecyclerView extends RecyclerView {

    float FLING_SCALE_DOWN_FACTOR =1;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, velocityY);
    }
}
