/*
 * Builds a settings-style row: a left image, left text, right text, right image, two dot
 * indicators and a divider, all inflated from layout_custom_choose into this RelativeLayout. The
 * two-argument constructor runs initView, which first converts the dip defaults to pixels, then
 * reads the styled attributes and applies text size, color, margin and text to both labels, the
 * divider color and the two optional images. The public setters change those child views
 * afterwards, so they rely on initView having run; the one-argument constructor never runs it and
 * leaves every child field null.
 */
package com.jalvotor.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.reconstruct.widget.CustomTextView;

/**
 * Title : CustomChooseItemLayout
 */
public class CustomChooseItemLayout extends RelativeLayout {

	private String TAG = CustomChooseItemLayout.class.getSimpleName();

	/** 默认的item高度 :dip */
	private int DEFAULT_ITEM_HEIGHT = 45;

	/** 默认的字体大小 :sp */
	private int DEFAULT_TEXT_SIZE = 14;

	/** 默认的图片 宽高 :dip */
	private int DEFAULT_IMAGE_SIZE = 15;

	/**
	 * Default right-image width and height in dip, used when the attributes at indexes 11 and 12
	 * are absent; converted to px in initDefaultSize.
	 */
	private int DEFAULT_IMAGE_WIDTH = 6;
	private int DEFAULT_IMAGE_HEIGHT = 11;

	/** 默认的左边距 :dip */
	private int DEFAULT_MARGIN = 15;

	/** 左侧图片 */
	private ImageView mImageViewLeft;

	/** 左侧文字 */
	private CustomTextView mTextViewLeft;

	/** 右侧文字 */
	private CustomTextView mTextViewRight;

	/** 右侧图片 */
	private ImageView mImageViewRight;

	/** 小红点 */
	private ImageView mImageViewDot;

	private CustomTextView mTvDot;

	private View mViewDivider;

	/** 根视图 */
	View mRootView;

	public CustomChooseItemLayout(Context context) {
		super(context);
	}

	public CustomChooseItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Any exception while inflating or reading attributes is only printed, so the view can end
		// up partly set up.
		try {
			initView(attrs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView(AttributeSet attrs) {

		// Must come first: the defaults passed to the TypedArray getters below are treated as
		// pixels, so they are converted from dip before any attribute is read.
		initDefaultSize();

		LayoutInflater inflate = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		// Inflating with this as root attaches the children here and returns this layout itself,
		// so the lookups below search this view.
		mRootView = inflate.inflate(R.layout.layout_custom_choose, this);
		mImageViewLeft = (ImageView) mRootView.findViewById(R.id.drawble_left);
		mImageViewRight = (ImageView) mRootView.findViewById(R.id.drawble_right);
		mTextViewLeft = (CustomTextView) mRootView
				.findViewById(R.id.tv_left);
		mTextViewRight = (CustomTextView) mRootView
				.findViewById(R.id.tv_right);

		mImageViewDot = (ImageView) mRootView.findViewById(R.id.iv_dot);
		mTvDot = (CustomTextView) mRootView.findViewById(R.id.tv_dot);
		mImageViewDot.setVisibility(View.GONE);
		mTvDot.setVisibility(View.GONE);

		mViewDivider = mRootView.findViewById(R.id.divider);

		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.E);

		// Sizes are read as pixel dimensions and later applied with COMPLEX_UNIT_PX, so the
		// default must already be in pixels.
		int textSizeLeft = array.getDimensionPixelSize(0, DEFAULT_TEXT_SIZE);
		int textSizeRight = array.getDimensionPixelSize(4, DEFAULT_TEXT_SIZE);

		int textColorLeft = array.getColor(3, getResources().getColor(R.color.light_text_grey1));
		int textColorRight = array.getColor(5, getResources().getColor(R.color.divider_grey5));


		// getDimension returns a float that is cut to int; the value at index 14 becomes the right
		// text margin and index 13 the left.
		int marginRight = (int) array.getDimension(14, DEFAULT_MARGIN);
		int marginLeft = (int) array.getDimension(13, DEFAULT_MARGIN);

		String textLeft = array.getString(1);
		String textRight = array.getString(2);
		AppLog.debug(TAG, "leftText=" + textLeft +"rightText="+textRight);

		int leftImageH = (int) array.getDimension(9, DEFAULT_IMAGE_SIZE);
		int leftImageW = (int) array.getDimension(10, DEFAULT_IMAGE_SIZE);

		int leftImageLm = (int) array.getDimension(16, DEFAULT_IMAGE_SIZE);
		int rightImageRm = (int) array.getDimension(15, DEFAULT_IMAGE_SIZE);

		int dividerColor = array.getColor(6, getResources().getColor(R.color.divider_grey5));

		// setRightText sets a right margin here, but when no right drawable is given the layout
		// params built below replace it with common_margin.
		setLeftText(textSizeLeft, textColorLeft, marginLeft, textLeft);
		setRightText(textSizeRight, textColorRight, marginRight, textRight);

		int rightImageH = (int) array.getDimension(12, DEFAULT_IMAGE_HEIGHT);
		int rightImageW = (int) array.getDimension(11, DEFAULT_IMAGE_WIDTH);

		mViewDivider.setBackgroundColor(dividerColor);

		Drawable leftDrawable = array.getDrawable(7);
		Drawable rightDrawable = array.getDrawable(8);
		// Every attribute, drawables included, is read before the array is recycled; reading from
		// it afterwards is not allowed.
		array.recycle();
		// The left image is shown only when a drawable attribute is set; it then gets the
		// attribute size, its left margin and a right margin of 0.
		if (leftDrawable != null) {
			mImageViewLeft.setVisibility(View.VISIBLE);
			mImageViewLeft.setImageDrawable(leftDrawable);
			setLeftImageSize(leftImageH, leftImageW, leftImageLm, 0);
		} else {
			mImageViewLeft.setVisibility(View.GONE);
		}

		if (rightDrawable != null) {
			mImageViewRight.setVisibility(View.VISIBLE);
			mImageViewRight.setImageDrawable(rightDrawable);
			setRightImageSize(rightImageH, rightImageW, 0, rightImageRm);
		} else {
			mImageViewRight.setVisibility(View.GONE);
			// With no right image, fresh params pin the right text to the parent's right edge,
			// centred vertically, dropping whatever rules the inflated layout gave it.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.rightMargin = (int) getResources().getDimension(R.dimen.common_margin);
			mTextViewRight.setLayoutParams(params);
		}
	}

    /**
     * 设置右侧图片大小
     *
     * @param h
     * @param w
     */
    public void setRightImageSize(int h, int w) {
        // Does nothing while the image is hidden; margins are kept, unlike the four-argument
        // overload, which also sets both margins.
        if (mImageViewRight.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) mImageViewRight.getLayoutParams();
            imgParams.height = h;
            imgParams.width = w;
            mImageViewRight.setLayoutParams(imgParams);
        }
    }

	/**
	 * 设置左侧图片大小
	 *
	 * @param h
	 * @param w
	 */
	public void setLeftImageSize(int h, int w,int lm,int rm) {
		// Applies only to a visible image; lm and rm replace both horizontal margins, so pass the
		// current ones to keep them.
		if (mImageViewLeft.getVisibility() == View.VISIBLE) {
			RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) mImageViewLeft.getLayoutParams();
			imgParams.leftMargin = lm;
			imgParams.rightMargin = rm;
			imgParams.width = w;
			imgParams.height = h;
			mImageViewLeft.setLayoutParams(imgParams);
		}

	}

	/**
	 * 设置右侧图片大小
	 *
	 * @param h
	 * @param w
	 */
	public void setRightImageSize(int h, int w,int lm,int rm) {
		if (mImageViewRight.getVisibility() == View.VISIBLE) {
			RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) mImageViewRight.getLayoutParams();
			imgParams.leftMargin = lm;
			imgParams.rightMargin = rm;
			imgParams.width = w;
			imgParams.height = h;
			mImageViewRight.setLayoutParams(imgParams);
		}
	}

    /**
     * 设置左侧图片大小
     *
     * @param h
     * @param w
     */
    public void setLeftImageSize(int h, int w) {
        if (mImageViewLeft.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) mImageViewLeft.getLayoutParams();
            imgParams.height = h;
            imgParams.width = w;
            mImageViewLeft.setLayoutParams(imgParams);
        }
    }

	@Deprecated
	public void showRedDot(boolean isVisibility) {
		if (isVisibility) {
			if (mImageViewDot != null) {
				mImageViewDot.setVisibility(View.GONE);
			}
		} else {
			if (mImageViewDot != null) {
				mImageViewDot.setVisibility(View.GONE);
			}
		}
	}

    /**
     * True when either the image dot or the text dot is currently VISIBLE; both start GONE.
     */
    public boolean isRedDotVisible() {
        if ((mImageViewDot != null || mTvDot != null) && (mImageViewDot.getVisibility() == View.VISIBLE || mTvDot.getVisibility() == View.VISIBLE)) {
            return true;
        }
        return false;
    }

    public View getRedDotView() {
        return mTvDot;
    }

	/**
	 * 设置右侧图片
	 *
	 * @param resId
	 */
	public void setRightImageRes(int resId) {
		// Unlike the size setters, setting an image makes a hidden image visible, so call this
		// before setRightImageSize when the row began without one.
		if (mImageViewRight.getVisibility() == View.GONE) {
			mImageViewRight.setVisibility(View.VISIBLE);
		}
		mImageViewRight.setImageResource(resId);
	}

	public void setLeftImageRes(int resId) {
		if (mImageViewLeft.getVisibility() == View.GONE) {
			mImageViewLeft.setVisibility(View.VISIBLE);
		}
		mImageViewLeft.setImageResource(resId);
	}

	public void setLeftTextColor(int color) {
		mTextViewLeft.setTextColor(color);
	}

	/**
	 * Only the left margin is changed; the other layout rules and margins of the text stay as they
	 * are.
	 */
	public void setLeftTextMargin(int m1) {
		RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) mTextViewLeft.getLayoutParams();
		imgParams.leftMargin = m1;
		mTextViewLeft.setLayoutParams(imgParams);
	}

	public void setRightTextMargin(int m1) {
		RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) mTextViewRight.getLayoutParams();
		imgParams.rightMargin = m1;
		mTextViewRight.setLayoutParams(imgParams);
	}

	/**
	 * Uses the single-argument setTextSize, so the number is taken in that method's default unit
	 * rather than as pixels like the private setters.
	 */
	public void setLeftTextSize(int sizeSp) {
		mTextViewLeft.setTextSize(sizeSp);
	}

	public void setRightTextColor(int color) {
		mTextViewRight.setTextColor(color);
	}

	/**
	 * 设置左侧文字
	 */
	private void setLeftText(int sizePx, int color, int m02, String text) {
		// Size is given in raw pixels because it came from getDimensionPixelSize.
		mTextViewLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
		mTextViewLeft.setTextColor(color);
		mTextViewLeft.setText(text);
		setLeftTextMargin(m02);
	}

	private void setRightText(int sizePx, int color, int m01, String text) {
		mTextViewRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
		mTextViewRight.setTextColor(color);
		mTextViewRight.setText(text);
		setRightTextMargin(m01);
	}

	public void setRightText(String str) {
		mTextViewRight.setText(str);
	}

    public void setRightText(CharSequence str) {
        mTextViewRight.setText(str);
    }

	public void setLeftText(String str) {
		mTextViewLeft.setText(str);
	}

	/**
	 * 设置右侧文字大小
	 *
	 * @param sizeSp
	 */
	public void setRightTextSize(int sizeSp) {
		mTextViewRight.setTextSize(sizeSp);
	}

	/**
	 * 默认常量由dip转换成px
	 */
	private void initDefaultSize() {

		// Each field is converted in place, so this must run once per instance; a second call
		// would convert pixel values again.
		DEFAULT_ITEM_HEIGHT = DensityUtil.dpToPx(getContext(), DEFAULT_ITEM_HEIGHT);
		DEFAULT_TEXT_SIZE = DensityUtil.dpToPx(getContext(), DEFAULT_TEXT_SIZE);
		DEFAULT_IMAGE_SIZE = DensityUtil.dpToPx(getContext(), DEFAULT_IMAGE_SIZE);
		DEFAULT_MARGIN = DensityUtil.dpToPx(getContext(), DEFAULT_MARGIN);
		DEFAULT_IMAGE_HEIGHT = DensityUtil.dpToPx(getContext(), DEFAULT_IMAGE_HEIGHT);
		DEFAULT_IMAGE_WIDTH = DensityUtil.dpToPx(getContext(), DEFAULT_IMAGE_WIDTH);

	}
}
