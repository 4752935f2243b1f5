/*
 * Text view that picks its typeface from a custom integer attribute through FontManager. The two
 * constructors that receive attributes apply it, but not in the layout editor. The context-only
 * constructor keeps the default typeface.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.FontManager;

public class CustomTextView extends AppCompatTextView {
    private String TAG = CustomTextView.class.getSimpleName();

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()){
            applyFontPatch(context, attrs);
        }
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()){
            applyFontPatch(context, attrs);
        }
    }

    /**
     * 根据属性中的字体样式设置字体
     *
     * @param context 上下文
     * @param attrs 属性集
     */
    private void applyFontPatch(Context context, AttributeSet attrs) {
        // Without attributes there is nothing to read, so the default typeface stays.
        if (attrs != null) {
            try {
                TypedArray appearance = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
                // Styleable index 0 is a font code, 100 when absent, which FontManager.getTypeface
                // maps to a Typeface. Any exception is printed, leaving the current typeface in
                // place.
                setTypeface(FontManager.getTypeface(context, appearance.getInteger(0, 100)));

                appearance.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
