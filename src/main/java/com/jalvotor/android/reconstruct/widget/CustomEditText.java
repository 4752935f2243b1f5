/*
 * Single-line edit field sharing the same setup as the autocomplete variant: F attribute index 1
 * picks a typeface weight through FontManager, and index 0 supplies a delete icon scaled to a
 * square of icon_dimen. Every text or focus change re-evaluates whether that icon sits in the
 * right slot. A touch-down near the right edge clears the text.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.FontManager;

public class CustomEditText extends EditText {
	/**
	 * Scaled copy of the attribute icon; null when the attribute is missing or the one-argument
	 * constructor was used.
	 */
	private Drawable imgDel;
	private String TAG = "CustomEditText";
	private String inputText;

	/**
	 * Neither font nor icon is applied here, so the field behaves like a plain EditText.
	 */
	public CustomEditText(final Context context) {
		super(context);
	}

	public CustomEditText(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
		applyFontPatch(context, attributeSet);
		init(attributeSet);
	}

	public CustomEditText(final Context context, final AttributeSet attributeSet, final int defStyle) {
		super(context, attributeSet, defStyle);
		applyFontPatch(context, attributeSet);
		init(attributeSet);
	}


	private void applyFontPatch(final Context context, final AttributeSet attributeSet) {
		if (attributeSet != null) {
			TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.F);
			// Falls back to weight 100 when the attribute is not given.
			int weight = a.getInteger(1, 100);
			this.setTypeface(FontManager.getTypeface(context, weight));
			a.recycle();
		}
	}

	private void init(AttributeSet attr) {
		TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.F);
		imgDel = a.getDrawable(0);
		a.recycle();
		if (imgDel != null) {
			// Only a bitmap drawable works here; any other drawable type makes the cast fail.
			Bitmap bitmap = ((BitmapDrawable) imgDel).getBitmap();
			// Both sides use icon_dimen, so a non-square source is stretched to a square.
			imgDel = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, (int) getResources().getDimension(R.dimen.icon_dimen), (int) getResources().getDimension(R.dimen.icon_dimen), true)); // 将删除图标缩放到统一尺寸
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Trimmed copy of the new text, refreshed on every change before the icon is updated.
		inputText = text.toString().trim();
		setDrawable();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		setDrawable();
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	private void setDrawable() {
		if (isEnabled()) {
			if (this.isFocused()) {
				// An empty field shows no icon even while focused; otherwise the scaled icon is
				// set with its intrinsic size.
				if (length() < 1)
					setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				else
					setCompoundDrawablesWithIntrinsicBounds(null, null, imgDel, null);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		} else
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are checked only while focused and enabled and an icon exists.
		if (this.isFocused() && imgDel != null && isEnabled() && imgDel.isVisible()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Raw coordinates are compared against the view's global visible rectangle.
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				Rect rect = new Rect();
				getGlobalVisibleRect(rect);
				// Narrows the rectangle to its rightmost action_bar_height pixels; e.g. right 720
				// and a 96 px height give left 624.
				rect.left = rect.right - (int) getResources().getDimension(R.dimen.action_bar_height);
				AppLog.debug(TAG, "rect left=" + rect.left + "rect right=" + rect.right);
				AppLog.debug(TAG, "event x=" + x);
				// Only a press inside that strip clears; the release is not checked.
				if (rect.contains(x, y))
					setText("");
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
