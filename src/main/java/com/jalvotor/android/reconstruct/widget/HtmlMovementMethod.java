/*
 * A single shared LinkMovementMethod that turns a short tap on rich text into span callbacks. On
 * touch down it records the point. On touch up, if the finger moved less than 10 pixels on each
 * axis, it maps the point to a character offset and selects the first span found there. It then
 * reports each URLSpan or ImageSpan at that offset to the one registered SpanTouchListener and
 * consumes the event. Every other touch goes to LinkMovementMethod. The stored coordinates and the
 * listener live on the singleton, so every TextView that uses it shares them.
 */
package com.jalvotor.android.reconstruct.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 用于富文本中，以xml形式显示的内容，如果需要支持点击处理，则需要使用这个类
 */
public class HtmlMovementMethod extends LinkMovementMethod {

    /**
     * x1/y1 hold the down point, and x2/y2 hold the up point, which is later shifted into layout
     * coordinates.
     */
    int x1, x2;
    int y1, y2;
    private String TAG = "HtmlMovementMethod";

    private HtmlMovementMethod() {}

    private static HtmlMovementMethod sInstance;
    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static HtmlMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new HtmlMovementMethod();

        return sInstance;
    }

    private SpanTouchListener mSpanTouchListener;
    /**
     * Replaces any earlier listener. With null, a tapped span is still selected and the event is
     * still consumed, but nobody is notified.
     */
    public void setSpanTouchListener(SpanTouchListener l) {mSpanTouchListener = l;}
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        Log.d(TAG, "onTouchEvent action" + event.getAction());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = (int) event.getX();
            y1 = (int) event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {

            x2 = (int) event.getX();
            y2 = (int) event.getY();

            // A tap test: a down at (100,200) and an up at (105,208) pass, but an up at (112,200)
            // fails and falls through to the base class.
            if ((Math.abs(x1 - x2) < 10) && (Math.abs(y1 - y2) < 10)) {

                // Turns view coordinates into layout coordinates: subtract the padding, then add
                // the scroll. For example, x=120 with padding 20 and scrollX 0 gives 100.
                x2 -= widget.getTotalPaddingLeft();
                y2 -= widget.getTotalPaddingTop();

                x2 += widget.getScrollX();
                y2 += widget.getScrollY();


                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y2);
                int off = layout.getOffsetForHorizontal(line, x2);

                // Zero-width range, so every span that covers the offset is returned, including
                // spans that start or end there.
                CharacterStyle[] link = buffer.getSpans(off, off, CharacterStyle.class);

                if (link != null && link.length != 0) {
                    // Only the first span's range is selected, while the loop below notifies for
                    // every span found.
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    Log.d(TAG, "length=" + link.length);
                    for (Object clickedSpan : link) {
                        if (clickedSpan instanceof URLSpan) {
                            Log.d(TAG, "URLSpan");
                            if (mSpanTouchListener != null)
                                mSpanTouchListener.onUrlClicked((URLSpan) clickedSpan);
                        } else if (clickedSpan instanceof ImageSpan) {
                            Log.d(TAG, "ImageSpan");
                            if (mSpanTouchListener != null)
                                mSpanTouchListener.onImageClicked((ImageSpan) clickedSpan);
                        } else {
                            Log.d(TAG, "other span");
                        }
                    }
                    // Returning here skips super, so LinkMovementMethod does not also act on a
                    // tapped URLSpan.
                    return true;
                } else {
                    Log.d(TAG, "length is 0");
                }
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    @Override
    public boolean onKeyUp(TextView widget, Spannable buffer,
                           int keyCode, KeyEvent event) {
        // Consumes no key-up events, whatever the key.
        return false;
    }
    @Override
    public boolean canSelectArbitrarily() {
        return true;
    }

    public interface SpanTouchListener{
        void onUrlClicked(URLSpan span);
        void onImageClicked(ImageSpan span);
    }

    /**
     * Empty implementations, so a caller can override just the callback it needs.
     */
    public static abstract class SpanListenerAdapter implements SpanTouchListener{
        public void onUrlClicked(URLSpan span) {}
        public void onImageClicked(ImageSpan span) {}
    }
}
