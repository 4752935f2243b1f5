/*
 * A CustomTextView that renders HTML strings through Html.fromHtml. It uses a UrlImageGetter bound
 * to this view for images and MTagHandler for list tags. setText(String) first removes the last
 * `<p dir="ltr">` and the last `</p>` before parsing. MTagHandler keeps a stack of open ul/ol/dd
 * tags and one counter per open ol. When a list item closes, it writes a newline, tab indentation
 * and "n. " as plain text into the output. MImageGetter is a separate getter that loads images
 * from assets and scales them to the screen width.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.jalvotor.android.openpos.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.xml.sax.XMLReader;

public class HtmlTextView extends CustomTextView {
    private final static int MAX_HEIGHT = 4096;
    private Html.ImageGetter mImageGetter;
    private MTagHandler mTagHandler;
    private static String TAG = "HtmlTextView";

    public HtmlTextView(Context context) {
        super(context);
        initSetting(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSetting(context);
    }

    /**
     * Called from both constructors. With a null context, the image getter and tag handler stay
     * null and are passed to fromHtml as such.
     */
    private void initSetting(Context context) {
        if (context == null) {
            Log.d(TAG, "context is null");
            return;
        }
        if (mImageGetter == null) {
            mImageGetter = new UrlImageGetter(this,context);
        }
        if (mTagHandler == null) {
            mTagHandler = new MTagHandler();
        }
    }

    /**
     * An overload, so only arguments typed as String get the HTML path. A CharSequence goes to the
     * inherited setText unparsed.
     */
    public void setText(String s) {
        String raw = s;
        // For example, `<p dir="ltr">Hi</p>` becomes "Hi". If the opening tag is absent, the first
        // call throws, so neither tag is removed.
        try {
            raw = replaceLast(s, "<p dir=\"ltr\">", "");
            raw = replaceLast(raw, "</p>", "");
        } catch (Exception e) {
            // a missing tag leaves the text as replaced so far
        }

        super.setText(Html.fromHtml(raw, mImageGetter, mTagHandler));
    }

    /**
     * The pattern is matched literally by lastIndexOf. When it is absent, s is -1 and
     * builder.replace throws StringIndexOutOfBoundsException.
     */
    private String replaceLast(String text, String regex, String replacement) {
        StringBuilder builder = new StringBuilder(text);
        int s = text.lastIndexOf(regex);
        int e = text.lastIndexOf(regex) + regex.length();
        builder.replace(s,e,replacement);
        return builder.toString();
    }

    public static class MTagHandler implements Html.TagHandler {
        /**
         * mListItemCount is the number last written. mListParents is a stack of open list tags.
         * mListCounter holds the last number used by each open ol, innermost last.
         */
        private int mListItemCount = 0;
        private Vector<String> mListParents;
        private Vector<Integer> mListCounter;
        public MTagHandler(){
            super();
            mListParents = new Vector<String>();
            mListCounter = new Vector<Integer>();
        }
        @Override
        public void handleTag(boolean opening, String tag, Editable editable, XMLReader xmlReader) {
            // An opening tag pushes itself, plus a zero counter for ol. A closing tag removes its
            // last occurrence and pops the innermost ol counter. Either way the item count resets.
            if(tag.equals("ul") || tag.equals("ol") || tag.equals("dd")){
                if(opening) {
                    mListParents.add(tag);
                    if(tag.equals("ol")) mListCounter.add(0);
                } else {
                    int index = mListParents.lastIndexOf(tag);
                    if(index >= 0) mListParents.remove(index);
                    if(tag.equals("ol") && !mListCounter.isEmpty())
                        mListCounter.removeElementAt(mListCounter.size()-1);
                }
                mListItemCount = 0;
            }
            else if(tag.equals("li") && !opening) handleListTag2(editable);
        }
        private void handleListTag(Editable output)
        {
            if(mListParents.lastElement().equals("ul")){
                output.append("\n");
                String[] split = output.toString().split("\n");
                int lastIndex = split.length - 1;
                int start = output.length() - split[lastIndex].length() - 1;
                if(start < output.length())
                    output.setSpan(new BulletSpan(mListParents.size() * 15), start, output.length(), 0);
            } else if (mListParents.lastElement().equals("ol")) {
                mListItemCount++;
                output.append("\n");
                String[] split = output.toString().split("\n");
                int lastIndex = split.length - 1;
                int start = output.length() - split[lastIndex].length() - 1;
                output.insert(start, mListItemCount + ". ");
                if(start < output.length())
                    output.setSpan(new LeadingMarginSpan.Standard(mListParents.size() * 15), start, output.length(), 0);
            }
        }

        private void handleListTag2(Editable output)
        {
            // An li outside any tracked list adds nothing.
            if(mListParents.isEmpty()) return;
            if(mListParents.lastElement().equals("ul")){
                if(output.length() != 0) output.append("\n");
                // The tab count is one per open ol beyond the first, not the nesting depth of ul.
                // For example, a ul inside two ols gets one tab.
                for(int i = 1; i < mListCounter.size(); i++)
                    output.append("\t");
            }
            else if(mListParents.lastElement().equals("ol")){
                // Numbers come from the innermost ol counter. With counters [2, 0], this item gets
                // 1 and the counters become [2, 1].
                mListItemCount = mListCounter.lastElement() + 1;
                if(output.length() != 0) output.append("\n");
                for(int i = 1; i < mListCounter.size(); i++)
                    output.append("\t");
                output.append(mListItemCount + ". ");
                mListCounter.removeElementAt(mListCounter.size()-1);
                mListCounter.add(mListCounter.size(), mListItemCount);
            }
        }
    }

    /**
     * Treats the source as an asset path. It scales the image to the screen width minus 10,
     * keeping its aspect ratio with rounding. For example, a 400x300 image on a 1080-pixel-wide
     * screen gets 1070 x (300*1070/400 + 0.5) = 1070x803.
     */
    public static class MImageGetter implements Html.ImageGetter {
        private String TAG = "MImageGetter";
        Context c;

        public MImageGetter(Context c) {
            this.c = c;
        }

        @Override
        public Drawable getDrawable(String source) {
            Log.d(TAG, "source=" + source);
            InputStream is = null;
            Drawable drawable = null;
            try {
                is = c.getResources().getAssets()
                        .open(source);
            } catch(IOException e) {
                e.printStackTrace();
            }

            // Any exception while decoding or sizing is caught, and the method returns null.
            try {
                TypedValue typedValue = new TypedValue();
                typedValue.density = 0;
                drawable = Drawable.createFromResourceStream(
                        null, typedValue, is, "src");

                int realWidth = c.getResources().getDisplayMetrics().widthPixels - 10;
                int realHeight = (int) ((float) drawable.getIntrinsicHeight() * realWidth / drawable.getIntrinsicWidth() + 0.5);
                drawable.setBounds(0, 0, realWidth, realHeight);
            } catch (Exception e){
                System.out.println(e);
                drawable = null;
            } finally {
                // The stream is closed on both the success and the failure path.
                CommonUtils.closeQuietly(is);
            }
            return drawable;
        }
    }
}
