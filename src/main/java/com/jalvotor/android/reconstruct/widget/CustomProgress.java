/*
 * Horizontal progress bar with a percentage label drawn to its right. onMeasure sizes the view and
 * computes the shared rects: the bar takes the width left after reserving room for the text "100%"
 * plus two paddings. onDraw paints a filled rounded track and a 1 px border in border_color. It
 * then draws the label and a gradient fill whose width is that progress fraction of the track.
 * setProgress stores the value and invalidates, so the next onDraw reflects it.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DensityUtil;

/**
 * com.jalvotor.android.reconstruct.widget
 */
public class CustomProgress extends View {
    private String TAG = CustomProgress.class.getSimpleName();


    Paint mOuterPaint = new Paint();
    Paint mInnerPaint = new Paint();
    Paint mPaint = new Paint();
    TextPaint mTextPaint = new TextPaint();
    RectF rect = new RectF();
    RectF rectInProgress = new RectF();

    /**
     * Minimum width in dp. init converts it to px, but only the two-argument constructor runs
     * init.
     */
    private int min_size = 160;

    private static final int COLORDRAWABLE_DIMENSION = 1;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Used only to measure the reserved label width, so the bar length stays the same whatever the
     * current percentage.
     */
    String text = "100%";


    int leftPadding = 16;
    int progress = 0;
    int radius = 10;
    int textSize = 46;
    int progressHeight = 36;
    int textColor = Color.RED;
    int progressColor = Color.RED;
    int progressDefaultColor = Color.BLUE;

    private String suffix = "%";

    int textRightPadding = 10;
    int mStartColor = getResources().getColor(R.color.progress_start_color);
    int mEndColor = getResources().getColor(R.color.progress_end_color);
    private GradientDrawable mBackShadowDrawableLR;

    /**
     * Label text, such as "42%" for progress 42.
     */
    public String getSuffixText() {
        return progress + suffix;
    }

    public CustomProgress(Context context) {
        super(context);
    }

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        // Styleable indices 0 to 5 give the text size, bar height, text color, progress color,
        // track color and left padding. A missing attribute keeps the field default above.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomProgress);
        textSize = typedArray.getDimensionPixelSize(0, textSize);
        progressHeight = typedArray.getDimensionPixelSize(1, progressHeight);
        textColor = typedArray.getColor(2, textColor);
        progressColor = typedArray.getColor(3, progressColor);
        progressDefaultColor = typedArray.getColor(4, progressDefaultColor);
        leftPadding = typedArray.getDimensionPixelSize(5,leftPadding);


        mTextPaint.setTextSize(textSize);
        try {
            // Loading the font can fail, for example if the asset is missing. The exception is
            // printed, and the paint keeps its default typeface.
            Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "font/Lato_Regular.ttf");
            mTextPaint.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTextPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(textColor);

        mInnerPaint.setColor(progressColor);
        mInnerPaint.setStrokeCap(Paint.Cap.ROUND);
        mInnerPaint.setStyle(Paint.Style.FILL);
        mInnerPaint.setAntiAlias(true);

        min_size = DensityUtil.dp2px(getContext(), min_size);
        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Width follows the usual spec rules: the exact size, the smaller of min_size and the
        // limit, or min_size when unspecified.
        int desired = min_size;
        int desiredHeight =  textSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        int max_hight = textSize;
        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(desired, widthSize);
        } else {
            width = desired;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(desiredHeight, heightSize);
            } else {
                height = desiredHeight;
            }
        } else
            height = heightSize;

        Log.d(TAG, "progressHeight=" + progressHeight + "height=" + height+ "textHeight="+textSize);

        // The height is raised to at least the text size and the bar height, even past an EXACTLY
        // or AT_MOST spec. For example, a 30 px spec with a 36 px bar gives 36.
        height = Math.max(Math.max(max_hight, progressHeight), height);
        radius = progressHeight/2;
        // Centers the bar vertically. For example, height 60 and bar height 36 give top 12 and
        // bottom 48.
        int top = Math.abs(height - progressHeight) / 2;
        // For example, width 500, a 60 px "100%" label, leftPadding 16 and textRightPadding 10
        // leave a bar right edge at 414.
        int right = width - ((int) mTextPaint.measureText(text) + leftPadding+textRightPadding);
        rect.set(0, top, right, top + progressHeight);
        rectInProgress.set(0, top, right, top + progressHeight);
        setMeasuredDimension(width, height);
    }

    /**
     * Values above 100 wrap modulo 100: 150 becomes 50 and 200 becomes 0. Values of 100 or less
     * are stored as given.
     */
    public void setProgress(int progress) {
        if (progress > 100) {
            this.progress = progress % 100;
        } else {
            this.progress = progress;
        }

        AppLog.debug(TAG,"progressText="+getSuffixText());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mOuterPaint.setColor(progressDefaultColor);
        mOuterPaint.setColor(progressDefaultColor);

        mOuterPaint.setStrokeCap(Paint.Cap.ROUND);
        mOuterPaint.setStyle(Paint.Style.FILL);
        // The track is filled first, then stroked with a 1 px border over the same rounded rect.
        canvas.drawRoundRect(rect, radius, radius, mOuterPaint);

        mOuterPaint.setStyle(Paint.Style.STROKE);
        mOuterPaint.setStrokeWidth(1);
        mOuterPaint.setAntiAlias(true);
        mOuterPaint.setColor(getResources().getColor(R.color.border_color));
        canvas.drawRoundRect(rect, radius, radius, mOuterPaint);

        if (!TextUtils.isEmpty(getSuffixText())) {

            // ascent is negative, so the sum roughly measures the glyph height with its sign
            // flipped. Subtracting it from getHeight() and halving centers the baseline
            // vertically.
            float textHeight = mTextPaint.descent() + mTextPaint.ascent();
            canvas.drawText(getSuffixText(), rect.right + leftPadding, (getHeight() - textHeight) / 2, mTextPaint);
        }


        // Fill width scales the bar's right edge. For example, right 400 and progress 25 give 100.
        rectInProgress.right = (int) (rect.right * progress) / 100;

        // The gradient runs from x 0 to the fill's current right edge. The full start-to-end color
        // range is therefore always visible, however short the fill is.
        mInnerPaint.setShader(new LinearGradient(0, 0, rectInProgress.right, 0, mStartColor, mEndColor, Shader.TileMode.MIRROR));
        canvas.drawRoundRect(rectInProgress, radius, radius, mInnerPaint);

    }
}
