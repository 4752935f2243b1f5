package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/** 圆角图片, 圆角半径5dp */
public class RoundCornerImageView extends RoundedImageView {

    private static final float RADIUS_DP = 5f;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCornerRadius(RADIUS_DP * getResources().getDisplayMetrics().density);
    }
}
