/*
 * Autocomplete field whose typeface weight and optional delete icon come from the F styleable
 * attributes. The icon is shown at the right only while the field is enabled, focused and
 * non-empty, and is refreshed on every text or focus change. A touch-down in a strip at the
 * field's right edge empties the text.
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
import android.widget.AutoCompleteTextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.FontManager;

public class CustomAutoCompleteEditText extends AutoCompleteTextView {
	private Drawable imgDel;
	private String TAG = "CustomEditText";
	private String inputText;

	/**
	 * This constructor skips font and icon setup, so imgDel stays null, no icon ever appears and
	 * touch-clearing never triggers.
	 */
	public CustomAutoCompleteEditText(final Context context) {
		super(context);
	}

	public CustomAutoCompleteEditText(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
		applyFontPatch(context, attributeSet);
		init(attributeSet);
	}

	public CustomAutoCompleteEditText(final Context context, final AttributeSet attributeSet, final int defStyle) {
		super(context, attributeSet, defStyle);
		applyFontPatch(context, attributeSet);
		init(attributeSet);
	}


	private void applyFontPatch(final Context context, final AttributeSet attributeSet) {
		if (attributeSet != null) {
			TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.F);
			// Index 1 of F holds the weight; 100 is used when the attribute is absent.
			int weight = a.getInteger(1, 100);
			this.setTypeface(FontManager.getTypeface(context, weight));
			a.recycle();
		}
	}

	private void init(AttributeSet attr) {
		TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.F);
		// Index 0 of F holds the delete icon; null when not set, which leaves the field without
		// one.
		imgDel = a.getDrawable(0);
		a.recycle();
		if (imgDel != null) {
			// The referenced icon must be a bitmap drawable, otherwise this cast throws
			// ClassCastException.
			Bitmap bitmap = ((BitmapDrawable) imgDel).getBitmap();
			imgDel = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, (int) getResources().getDimension(R.dimen.icon_dimen), (int) getResources().getDimension(R.dimen.icon_dimen), true)); // 将删除图标缩放到统一尺寸
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		// setDrawable decides from length(), so it runs after the base class has handled the
		// change.
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		inputText = text.toString().trim();
		setDrawable();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// Visibility is taken from isFocused() and isEnabled(), not from the focused argument.
		setDrawable();
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	private void setDrawable() {
		if (isEnabled()) {
			if (this.isFocused()) {
				// length() counts raw characters, so a single space already shows the icon even
				// though the trimmed text is empty.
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
		// isVisible() is the drawable's own flag, not whether it currently sits in the compound
		// slot; since the slot is empty only when unfocused or empty, clearing stays harmless.
		if (this.isFocused() && imgDel != null && isEnabled() && imgDel.isVisible()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				Rect rect = new Rect();
				getGlobalVisibleRect(rect);
				// The strip is as wide as action_bar_height; e.g. right 1000 and a 112 px height
				// leave left 888, so Rect.contains accepts x from 888 up to 999.
				rect.left = rect.right - (int) getResources().getDimension(R.dimen.action_bar_height);
				AppLog.debug(TAG, "rect left=" + rect.left + "rect right=" + rect.right);
				AppLog.debug(TAG, "event x=" + x);
				if (rect.contains(x, y))
					setText("");
			}
		}

		// Every touch still reaches the base class, including one that just cleared the text.
		return super.onTouchEvent(event);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
