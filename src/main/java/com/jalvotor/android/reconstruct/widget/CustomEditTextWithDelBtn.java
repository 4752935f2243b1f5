/*
 * Edit text that shows a clear icon at its right edge and empties itself when that icon is tapped.
 * Whenever the text or focus changes, setDrawable shows the icon only if the view is enabled,
 * focused and not empty, and hides it otherwise. onTouchEvent independently checks that the view
 * is enabled and focused, then clears the text when a press lands near the right edge. Clearing
 * goes through setText, which triggers onTextChanged and so hides the icon again.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.DensityUtil;

/**
 * com.jalvotor.android.reconstruct.widget
 * eidtView 的小叉叉
 */
public class CustomEditTextWithDelBtn extends AppCompatEditText {
    private Context mContext;
    private Drawable imgDel;
    private String inputText;

    public CustomEditTextWithDelBtn(Context context) {
        this(context, null);
    }

    public CustomEditTextWithDelBtn(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomEditTextWithDelBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs);
    }

    /**
     * Takes the icon from styleable index 0, or from the ic_edit_delete drawable if none is given.
     * It also sets a 3dp gap between the text and the icon.
     */
    private void init(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CustomEditTextWithDelBtn);
        imgDel = typedArray.getDrawable(0);
        if (imgDel == null)
            imgDel = mContext.getResources().getDrawable(R.drawable.ic_edit_delete);
        typedArray.recycle();
        setCompoundDrawablePadding(DensityUtil.dp2px(getContext(), 3));
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(s, start, lengthBefore, lengthAfter);
        // The trimmed copy is stored, but visibility below is decided by length(), so text made
        // only of spaces still shows the icon.
        inputText = s.toString().trim();
        setDrawable();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // setDrawable reads isFocused(), so the icon's visibility follows the focus state the view
        // reports at this point.
        setDrawable();
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Only the right compound drawable is ever set. All three failing cases (disabled, unfocused,
     * empty) clear it, so the icon shows only in the one remaining case.
     */
    private void setDrawable() {
        if (isEnabled()) {
            if (isFocused()) {
                if (length() < 1) {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, imgDel, null);
                }
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isFocused() && imgDel != null && isEnabled() && imgDel.isVisible()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                // Raw screen coordinates are used so they match the global visible rect below.
                int eventX = (int) event.getRawX();
                int eventY = (int) event.getRawY();
                Rect rect = new Rect();
                getGlobalVisibleRect(rect);
                // The hit area is the rightmost 50 px of the view's on-screen rectangle, over its
                // full height, not the drawable's own bounds.
                rect.left = rect.right - 50;
                if (rect.contains(eventX, eventY)) {
                    setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
