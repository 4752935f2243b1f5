package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Post editor that takes HTML: setText shows it with its img tags drawn from local files
 * ("file://" paths), so Html.toHtml of the editable text gives the same tags back.
 */
public class RichTextEditor extends EditText implements Html.ImageGetter {

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text == null || text instanceof Spanned ? text : Html.fromHtml(text.toString(), this, null), type);
    }

    @Override
    public Drawable getDrawable(String source) {
        String path = source.startsWith("file://") ? source.substring("file://".length()) : source;
        Drawable drawable = BitmapDrawable.createFromPath(path);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
