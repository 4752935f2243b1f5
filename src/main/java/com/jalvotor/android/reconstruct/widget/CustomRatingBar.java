/*
 * Horizontal row of star ImageViews used as a rating display. The constructor reads the star size,
 * count and drawables from attributes, then adds starCount empty stars. Each star has its own
 * click listener, which acts only after setmClickable(true). The listener then fills stars up to
 * the tapped one and reports that count to the listener. setStar is the single place that changes
 * which stars look filled.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvotor.android.openpos.R;

public class CustomRatingBar extends LinearLayout {

    public float starImageSize;
    public int starCount;
    public Drawable starEmptyDrawable;
    public Drawable starFillDrawable;
    /**
     * Starts false in the constructor, so stars ignore taps by default.
     */
    public boolean mClickable;

    public OnRatingChangeListener onRatingChangeListener;

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setmClickable(boolean mClickable) {
        this.mClickable = mClickable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(false);
        setEnabled(false);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
        // The size comes in px, with a 20 px default. The count defaults to 5. Either drawable is
        // null if its attribute is absent.
        starImageSize = typedArray.getDimension(0, 20f);
        starCount = typedArray.getInteger(1, 5);
        starEmptyDrawable = typedArray.getDrawable(2);
        starFillDrawable = typedArray.getDrawable(3);
        typedArray.recycle();
        mClickable = false;
        // 设置StarView
        for (int i = 0; i < starCount; i++) {
            ImageView star = getStarImageView(context, attrs);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickable) {
                        // The child index is zero-based, so tapping the third star gives a rating
                        // of 3.
                        setStar(indexOfChild(view) + 1);
                        if (onRatingChangeListener != null)
                            onRatingChangeListener.onRatingChange(indexOfChild(view) + 1);
                    }
                }
            });
            addView(star);
        }
    }

    /**
     * Each star is a square of the rounded size, with 5 px of right padding as spacing, and starts
     * with the empty drawable. This also sets the row's own gravity to horizontal center each time
     * it is called.
     */
    private ImageView getStarImageView(Context context, AttributeSet attrs) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                Math.round(starImageSize), Math.round(starImageSize));
        imageView.setLayoutParams(params);
        imageView.setPadding(0, 0, 5, 0);
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMaxWidth(10);
        imageView.setMaxHeight(10);
        imageView.setClickable(false);
        setGravity(Gravity.CENTER_HORIZONTAL);
        return imageView;
    }

    /**
     * Clamps to 0 through starCount, then fills children below that count and empties the rest.
     * For example, with 5 stars, setStar(7) fills all 5. setStar(3) fills children 0 to 2 and
     * empties 3 and 4.
     */
    public void setStar(int starCount) {
        if(starCount>this.starCount){
            starCount = this.starCount;
        }
        if(starCount<0){
            starCount = 0;
        }
        for (int i = 0; i < starCount; i++) {
            ImageView star = (ImageView) getChildAt(i);
            star.setImageDrawable(starFillDrawable);
        }
        for (int i = this.starCount-1; i >= starCount; i--) {
            ImageView star = (ImageView) getChildAt(i);
            star.setImageDrawable(starEmptyDrawable);
        }

    }

    /**
     * Receives the one-based count of the tapped star.
     */
    public interface OnRatingChangeListener {
        void onRatingChange(int ratingCount);
    }
}
