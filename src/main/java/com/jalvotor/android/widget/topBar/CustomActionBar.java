/*
 * Custom action bar built from an inflated layout with a left navigation icon, two right icons, an
 * optional right text button, a title and a divider. The constructors read styled attributes once
 * and apply them to the child views. They then post a task that makes this class the click
 * listener of those views and enlarges the touch areas of the visible ones. onClick routes clicks
 * by view id to a CustomBarListener, which is read on each click and so may be set at any time.
 */
package com.jalvotor.android.widget.topBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.reconstruct.widget.TouchDelegateComposite;

/**
 *基本ActionBar结构定义
 */
public class CustomActionBar extends RelativeLayout implements View.OnClickListener {

	protected TextView mTitle;
	protected ImageView mLeftMenu;
	protected ImageView mRightMenu2;
	protected ImageView mRightMenu1;
	private View mViewDivider;
	protected CustomBarListener mActionBarListener;
	private Drawable mLeftDrawable, mRightDrawable1, mRightDrawable2;
	private View mActionView;
	private Context mContext;
	/**
	 * Defaults used when the attributes are absent; isRightMenu2Visible is also overwritten each
	 * time isMenu2Visible runs.
	 */
	private boolean isRightMenu1Visible = false, isRightMenu2Visible = true;
	private String TAG = CustomActionBar.class.getSimpleName();
	private Drawable mDividerDrawable;
	private String mTitleStr;
	TextView mTvRight2;
	private String mRightText;
	private int rightTextColor = 0;
	/**
	 * Last color passed to setBarColor; stays 0 when a background drawable attribute was applied
	 * instead.
	 */
	int mBarColor = 0;

	public CustomActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initActionBar(attrs);
	}

	public CustomActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initActionBar(attrs);
	}

	/**
	 * Inflation must come first because every findViewById below looks up children of the inflated
	 * layout.
	 */
	private void initActionBar(AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_actionbar2, this);
		TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.CustomActionBar);
		/*
		 * 获取属性
		 */
		Drawable bg = a.getDrawable(5);
		int titleColor = a.getColor(7, getResources().getColor(R.color.share_text_grey));
			// If a read here throws, the fields not yet read keep their initial values (no
			// drawables or text, icon 1 hidden, icon 2 shown) and construction still continues.
			try {
				mTitleStr = a.getString(6);
				mRightText = a.getString(8);
				rightTextColor = a.getColor(9, getResources().getColor(R.color.theme_red));
				mLeftDrawable = a.getDrawable(2);
				mRightDrawable1 = a.getDrawable(3);
				mRightDrawable2 = a.getDrawable(4);
				mDividerDrawable = a.getDrawable(10);
				isRightMenu1Visible = a.getBoolean(0, false);
				isRightMenu2Visible = a.getBoolean(1, true);
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, e.getMessage());
			}
		// Recycled before the views are touched; the TypedArray must not be read after this.
		a.recycle();

		mLeftMenu = (ImageView) findViewById(R.id.iv_navigate);
		mRightMenu2 = (ImageView) findViewById(R.id.iv_menuicon2);
		mRightMenu1 = (ImageView) findViewById(R.id.iv_menuicon1);
		mViewDivider = findViewById(R.id.divider);
		mTvRight2 = (TextView) findViewById(R.id.tv_right2);
		mActionView = findViewById(R.id.mContainer);
		// Without a background attribute the bar falls back to the theme color through
		// setBarColor, which also records it for getBarColor.
		if (bg == null)
		{
			setBarColor(getResources().getColor(R.color.theme_blue));//默认
		}else
		{
			mActionView.setBackgroundDrawable(bg);
		}
			mLeftMenu.setImageDrawable(mLeftDrawable);
			mRightMenu1.setImageDrawable(mRightDrawable1);
			mRightMenu2.setImageDrawable(mRightDrawable2);
			if (!TextUtils.isEmpty(mRightText))
			{
				setRightText2(mRightText, rightTextColor);
			}
			if (mDividerDrawable != null)//分割线
			{
				mViewDivider.setBackgroundDrawable(mDividerDrawable);
				mViewDivider.setVisibility(View.VISIBLE);
			}else
			{
				mViewDivider.setVisibility(View.GONE);
			}
			mTitle = (TextView) findViewById(R.id.tv_title);
			mTitle.setText(mTitleStr);
			mTitle.setTextColor(titleColor);
			if (isRightMenu1Visible)
			{
				mRightMenu1.setVisibility(View.VISIBLE);
			} else
			{
				mRightMenu1.setVisibility(View.GONE);
			}
			// This runs after setRightText2; when right text is set, icon 2 stays hidden. INVISIBLE
			// keeps its space in the layout.
			if (TextUtils.isEmpty(mRightText))
			{
				mRightMenu2.setVisibility(isRightMenu2Visible ? View.VISIBLE : View.INVISIBLE);
			}
		// Must exist before the posted task runs, since setListenerTouchDelegate adds to it
		// without a null check.
		mDelegates = new TouchDelegateComposite(this);
		// Posted so hit rects are read after the first layout, when they are no longer empty. A
		// view hidden at that moment never gets an enlarged touch area.
		post(new Runnable() {
			@Override
			public void run() {
				setListenerTouchDelegate(mLeftMenu);
				setListenerTouchDelegate(mRightMenu2);
				setListenerTouchDelegate(mRightMenu1);
				setListenerTouchDelegate(mTvRight2);
			}
		});
	}

	public void setActionBarListener(CustomBarListener actionBarListener) {
		mActionBarListener = actionBarListener;
	}

	/**
	 * Unlike the Drawable overload, this one also makes the icon visible.
	 */
	public void setLeftDrawable(int res)
	{
		if (mLeftMenu != null)
		{
			mLeftMenu.setVisibility(View.VISIBLE);
			mLeftMenu.setImageResource(res);
		}
	}
	
	public void setLeftDrawable(Drawable d)
	{
		if (mLeftMenu != null)
		{ 
			mLeftMenu.setImageDrawable(d);
		}
	}
	
	public void setRightDrawable1(int res)
	{
		if (mRightMenu1 != null)
		{
			mRightMenu1.setImageResource(res);
		}
	}
	
	public void setRightDrawable1State(boolean selected)
	{
		if (mRightMenu1 != null)
		{
			mRightMenu1.setSelected(selected);
		}
	}
	
	/**
	 * One composite shared by all enlarged views; each setListenerTouchDelegate call adds one more
	 * delegate to it.
	 */
	TouchDelegateComposite mDelegates;
	/**
	 * 增大点击区域的方法
	 */
	final void setListenerTouchDelegate(final View v) {
		// A hidden view still gets the click listener but no enlarged touch area.
		if (v == null)
			return;
		v.setOnClickListener(this);
		if (v.getVisibility() == View.GONE || v.getVisibility() == View.INVISIBLE)
			return;
		final Rect bounds = new Rect();
		v.getHitRect(bounds);
			// Grows the hit rect by 80 px right and down, and by 20 px left and up only when that
			// edge is above 20: (30,25,70,65) becomes (10,5,150,145), while (10,10,60,60) becomes
			// (10,10,140,140).
			bounds.right += 80;
			bounds.bottom += 80;
			if (bounds.left > 20) {
				bounds.left -= 20;
			}
			if (bounds.top > 20) {
				bounds.top -= 20;
			}
		TouchDelegate delegate = new TouchDelegate(bounds, v);
		mDelegates.addDelegate(delegate);
		// The composite is installed on the view's parent, whose coordinate space is the one
		// getHitRect reports in.
		if (View.class.isInstance(v.getParent())) {
			((View) v.getParent()).setTouchDelegate(mDelegates);
		}
	}
	
	/**
	 * 是否显示右侧的菜单
	 * @param visibility
	 */
	public void setRightVisibility(int visibility)
	{
		if (mRightMenu2 != null)
		{
			mRightMenu2.setVisibility(visibility);
		}
	}
	/**
	 * 填充右侧菜单的图片 默认可见
	 * @param res
	 */
	public void setRightDrawable2(int res)
	{
		if (mRightMenu2 != null)
		{
			mRightMenu2.setImageResource(res);
			mRightMenu2.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 填充右侧菜单的图片 默认可见
	 * @param d
	 */
	public void setRightDrawable2(Drawable d)
	{
		if (mRightMenu2 != null)
		{
			mRightMenu2.setVisibility(View.VISIBLE);
			mRightMenu2.setImageDrawable(d);
		}
	}
	/**
	 * 判断菜单2是否开启
	 * @return 菜单2图标或右侧文字是否可见
	 */
	public boolean isMenu2Visible()
	{
		// Counts as visible when either icon 2 or the right text is VISIBLE; INVISIBLE and GONE
		// both count as hidden.
		boolean bvisible = false;
		boolean bTextViewRight2 = false;
		if (mRightMenu2 != null)
		{
			bvisible = mRightMenu2.getVisibility() == View.VISIBLE ? true :false;
		}
		if (mTvRight2 != null)
		{
			bTextViewRight2 = mTvRight2.getVisibility() == View.VISIBLE ? true : false;
		}
		isRightMenu2Visible = bvisible || bTextViewRight2;
		return isRightMenu2Visible;
	}
	
	
	
	
	/**
	 * 填充背景
	 * @param color
	 */
	public void setBarColor(int color)
	{
		mBarColor  = color;
		if (mActionView != null)
		{
			mActionView.setBackgroundColor(color);
		}
	}
	
	public int getBarColor()
	{
		return mBarColor;
	}
	
	public void setTitle(String title)
	{
		if (mTitle != null)
		{
			mTitle.setText(title);
		}
	}
	/**
	 * 右侧文字按钮
	 */
	public void setRightText2(String str, int color)
	{
		// Icon 2 is set GONE so the text takes its place; both end up calling onMenu2Click.
		if (mTvRight2 != null)
		{
			mTvRight2.setVisibility(View.VISIBLE);
			mRightMenu2.setVisibility(View.GONE);
			mTvRight2.setText(str);
			mTvRight2.setTextColor(color);
		}
	}
	
	/**
	 * 设置标题文字颜色
	 * @param color
	 */
	public void setTitleTextColor(int color)
	{
		if (mTitle != null)
		{
			mTitle.setTextColor(color);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Icon 2 and the right text both map to onMenu2Click, so a listener tells them apart only
		// by the view passed in; with no listener set, clicks are ignored.
		switch (v.getId()) {
		case R.id.iv_navigate:
			if (mActionBarListener != null)
				mActionBarListener.onNaviClick(v);
			break;
		case R.id.iv_menuicon1:
			if (mActionBarListener != null)
				mActionBarListener.onMenu1Click(v);
			break;
		case R.id.iv_menuicon2:
			if (mActionBarListener != null)
				mActionBarListener.onMenu2Click(v);
			break;
		case R.id.tv_right2:
			if (mActionBarListener != null)
				mActionBarListener.onMenu2Click(v);
		default:
			break;
		}
	}
	
	private static final int LOGO_WIDTH_DIP = 50;
	private static final int LOGO_HEIGHT_DIP = 19;
	
	/**
	 * 用logo替换title
	 */
	public void setTitleLogo(int res)
	{
		if (mTitle != null)
		{
			mTitle.setText("");
			// Replaces the title's layout params with a fresh 50 by 19 dip box centered in the
			// parent, dropping any rules from the layout file; the logo is shown as the background
			// with the text cleared.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(mContext, LOGO_WIDTH_DIP), DensityUtil.dipToPx(mContext, LOGO_HEIGHT_DIP));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			mTitle.setLayoutParams(params);
			mTitle.setBackgroundResource(res);
		}
	}
	
	/**
	 * 设置标题文字隐藏效果
	 * @param a-0-1f
	 */
	public void setTitleAlpha(float a)
	{
		// The value follows View.setAlpha: 0 is fully transparent, 1 opaque.
		if (mTitle != null)
		{
			mTitle.setAlpha(a);
		}
	}
}
