/*
 * Draws a vertical dashed line down the view. Each dash and each gap is dashHeight tall, and color
 * and dash height come from attributes. A stroke twice the view width is centered on x 0, so the
 * visible part exactly fills the view's width.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.jalvotor.android.openpos.R;

public class DashGapView extends View {
    int dashHeight = 15;

    Paint mDashPaint = new TextPaint();
    public DashGapView(Context context) {
        super(context);
    }

    public DashGapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        if(attrs!=null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DashGapView);
            // The dash color defaults to 0, which is transparent, when the attribute is absent.
            int dashColor = typedArray.getColor(0, 0);
            dashHeight = (int) typedArray.getDimension(1,dashHeight);
            mDashPaint.setColor(dashColor);
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        mDashPaint.setStrokeWidth(getWidth()*2);

        // Starts one dash height down and steps by two dash heights. With dashHeight 15 and height
        // 100, dashes cover 15–30, 45–60 and 75–90.
        for(int i = dashHeight;i<height; i=dashHeight+i+dashHeight){
            canvas.drawLine(0,i,0,i+dashHeight,mDashPaint);
        }

    }
}
