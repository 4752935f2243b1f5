/*
 * Placeholder layout for empty content, with an image, a hint text and an action button inflated
 * from layout_emptylayout. init fills these from attributes and adds the inflated tree as the only
 * child it creates. A tap on the action view goes through onClick to the EmptyActionListener set
 * by setListener. The setters change the image, texts and action background afterward.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.DensityUtil;

/**
 * com.jalvotor.android.reconstruct.widget
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {
    Context mContext;
    ImageView mImageView;
    TextView mTextViewHint;
    TextView mTextViewAction;

    private String mHintText;
    private String mActionText;

    private int mDefaultTextStyle = R.style.SmallWhiteTextView2;
    private int mDefaultTextBackground = R.drawable.button_roundcorner_brown2;
    EmptyActionListener mActionListener;

    public void setListener(EmptyActionListener listener) {
        this.mActionListener = listener;
    }

    public EmptyLayout(Context context) {
        super(context);
        init(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);
    }

    /**
     * Every constructor ends here. Without attributes, the inflated layout's own image, texts and
     * background stay unchanged.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        View v = View.inflate(context, R.layout.layout_emptylayout, null);
        mImageView = (ImageView) v.findViewById(R.id.iv_hint);
        mTextViewHint = (TextView) v.findViewById(R.id.tv_hint);
        mTextViewAction = (TextView) v.findViewById(R.id.tv_action);
        mTextViewAction.setOnClickListener(this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyLayout, 0, 0);
            // Styleable indices: 0 is the hint text, 1 is the action text, 2 is the action
            // background and 3 is the image.
            mHintText = typedArray.getString(0);
            mActionText = typedArray.getString(1);
            Drawable bkg = typedArray.getDrawable(2);
            Drawable defaultImgResource = typedArray.getDrawable(3);
            if (defaultImgResource != null) {
                mImageView.setImageDrawable(defaultImgResource);
            }
            if (!TextUtils.isEmpty(mHintText)) {
                mTextViewHint.setText(mHintText);
            }
            // Unlike the hint, this is set even when null or empty, replacing the layout's own
            // action text.
            mTextViewAction.setText(mActionText);
            if (bkg != null) {
                mTextViewAction.setBackgroundDrawable(bkg);
            } else {
                mTextViewAction.setBackgroundResource(mDefaultTextBackground);
            }
            int topPadding = DensityUtil.dp2px(mContext, 7);
            int bottomPadding = DensityUtil.dp2px(mContext, 10);
            // setPadding takes left, top, right and bottom, so the 7dp value goes to the sides and
            // 10dp to top and bottom. It comes after the background, because setting a background
            // can replace the view's padding.
            mTextViewAction.setPadding(topPadding, bottomPadding, topPadding, bottomPadding);
            typedArray.recycle();
        }
        addView(v);
    }

    @Override
    public void onClick(View v) {

        // Clicks with no listener set are ignored.
        if (mActionListener != null) {
            mActionListener.onEmpty(v);
        }
    }

    public void setActionText(String actionText) {
        if (mTextViewAction != null) {
            mTextViewAction.setText(actionText);
        }
    }

    public void setHintText(String hintText) {
        if (mTextViewHint != null) {
            mTextViewHint.setText(hintText);
        }
    }

    public void setEmptyImage(int emptyImg) {
        if (mImageView != null) {
            mImageView.setImageResource(emptyImg);
        }
    }

    /**
     * Padding is set again after the background for the same reason as in init, here with 13dp
     * sides and 10dp top and bottom.
     */
    public void setActionBackground(int resourceId) {
        if (mTextViewAction != null) {
            mTextViewAction.setBackgroundResource(resourceId);
            int topPadding = DensityUtil.dp2px(mContext, 13);
            int bottomPadding = DensityUtil.dp2px(mContext, 10);
            mTextViewAction.setPadding(topPadding, bottomPadding, topPadding, bottomPadding);
        }
    }

    public interface EmptyActionListener {
        void onEmpty(View view);
    }
}
