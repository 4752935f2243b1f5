/*
 * RelativeLayout that keeps the Context it was built with. In onDraw, after the normal drawing, it
 * decodes the icon_white_background drawable resource into a bitmap through that context's
 * resources.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.R;

/**
 * com.jalvotor.android.reconstruct.widget
 */
public class GaussionBackgroundLayout extends RelativeLayout{

    /**
     * Set by both constructors and used in onDraw to reach the resources.
     */
    Context mContext;
    public GaussionBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public GaussionBackgroundLayout(Context context) {
        super(context);
        this.mContext = context;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_white_background);
    }
}
