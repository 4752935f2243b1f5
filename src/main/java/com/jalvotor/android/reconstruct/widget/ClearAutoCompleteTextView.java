/*
 * Autocomplete text field that shows a clear icon at its right edge while it has focus and holds
 * text, and empties itself when that icon is tapped. init picks the icon, hides it, and registers
 * the view as its own focus and text listener. From then on, onFocusChange and onTextChanged both
 * route through setClearIconVisible to swap only the right compound drawable. A static helper also
 * builds a horizontal shake animation for the field.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;

import com.jalvotor.android.openpos.R;

/**  
 * 一键清出的EditText
 */
public class ClearAutoCompleteTextView extends AutoCompleteTextView implements TextWatcher, View.OnFocusChangeListener {

	/**
	 * Kept even while hidden so setClearIconVisible can put it back into the right slot.
	 */
	private Drawable clearDrawable;
	/**
	 * Set in onFocusChange; onTextChanged only toggles the icon while this is true.
	 */
	private boolean hasFoucs;

	public ClearAutoCompleteTextView(Context context) {
		this(context, null);
	}

	public ClearAutoCompleteTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		// 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.icon_clear3);
		}
		// setCompoundDrawables uses the drawable's own bounds, so without these the icon would be
		// drawn with zero size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变的监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (getCompoundDrawables()[2] != null) {

				// The hit area lies between the start of the right drawable and the right padding;
				// e.g. width 300, total right padding 60, right padding 10 gives x in (240, 290).
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					// Clearing fires onTextChanged, which hides the icon once the length drops to
					// 0 while focused.
					this.setText("");
				}
			}
		}

		// The event is still passed on so normal cursor and selection handling runs.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0 ? true : false);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏
	 * 
	 * @param visible
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		// Left, top and bottom drawables are kept; only the right slot is swapped.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (hasFoucs) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 晃动动画
	 * 
	 * @param counts 1秒钟晃动多少下
	 * @return
	 */
	public static Animation shakeAnimation(int counts) {
		// CycleInterpolator runs a sine wave, so the view swings between -10 and +10 pixels,
		// counts times within the 1000 ms duration.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	/**
	 * 启动这个晃动动画
	 */
	public void setShakeAnimation() {
		// Five full swings over one second.
		this.setAnimation(shakeAnimation(5));
		this.startAnimation(getAnimation());
	}
}
