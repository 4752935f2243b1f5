package com.jalvotor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of the shop page, on which the add-to-cart animation draws its moving views.
 */
public class ResizeRelativeLayout extends RelativeLayout {

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
