/*
 * CustomTextView that draws a horizontal line across its full width, slightly below its vertical
 * middle, as a strike-through over the text. The line color and thickness come from resources.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.jalvotor.android.openpos.R;

/**
 * com.jalvotor.android.reconstruct.widget
 */
public class DeprecatedTextView extends CustomTextView{
    private String TAG = DeprecatedTextView.class.getSimpleName();
    private Paint mLinePaint = new TextPaint();
    public DeprecatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(getResources().getColor(R.color.light_text_grey1));
        mLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.line_height));
    }
    /**
     * Pixels the line sits below center. For example, height 40 puts it at y 23.
     */
    int offset = 3;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the line lies on top of the text.
        canvas.drawLine(0,getHeight()/2+offset,getWidth(),getHeight()/2+offset,mLinePaint);
    }
}
