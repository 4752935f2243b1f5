/*
 * Renders HTML strings as styled, editable text. setText(String) runs the string through
 * Html.fromHtml with the image getter and tag handler created at construction. MTagHandler keeps a
 * stack of open list tags: its top picks a bullet or a number for each closing li, and its size
 * sets the indent. MImageGetter loads images from the app's assets, scaled to the screen width.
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

public class HtmlEditText extends CustomEditText {

    private static String TAG = "HtmlTextView";

    private Html.ImageGetter mImageGetter;

    private static final int MAX_HEIGHT = 4096;

    private MTagHandler mTagHandler;

    public HtmlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSetting(context);
    }

    public HtmlEditText(Context context) {
        super(context);
        initSetting(context);
    }

    /**
     * With a null context both fields stay null and are passed to Html.fromHtml as they are. The
     * null checks keep any existing getter or handler.
     */
    private void initSetting(Context context) {
        if (context == null) {
            Log.d(TAG, "context is null");
        } else {

            if (mImageGetter == null) {
                mImageGetter = new UrlImageGetter(this, context);
            }

            if (mTagHandler == null) {
                mTagHandler = new MTagHandler();
            }

        }
    }

    /**
     * Every call parses the string as HTML, so text containing '<' or '&' is read as markup.
     */
    public void setText(String text) {
        super.setText(Html.fromHtml(text, mImageGetter, mTagHandler));
    }

    public static class MTagHandler implements Html.TagHandler {
        /**
         * These are the currently open ul, ol and dd tags. The last element decides bullet or
         * number, and the size is the nesting depth.
         */
        private Vector<String> mListParents = new Vector<>();
        /**
         * This is the running number for ol items. It resets to zero whenever any list tag opens
         * or closes, so numbering restarts after a nested list.
         */
        private int mListItemCount = 0;

        public MTagHandler() {
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Only closing li tags add output. Opening li tags and all other tags pass through
            // without any change.
            if(!tag.equals("ul") && !tag.equals("ol") && !tag.equals("dd")) {
                if(tag.equals("li") && !opening) {
                    this.handleListTag(output);
                }
            } else {
                if(opening) {
                    this.mListParents.add(tag);
                } else {
                    // The code removes the last matching tag, not simply the top of the stack. A
                    // close tag with no open match changes nothing.
                    int index = this.mListParents.lastIndexOf(tag);
                    if (index >= 0) {
                        this.mListParents.remove(index);
                    }
                }

                this.mListItemCount = 0;
            }

        }

        private void handleListTag(Editable output) {
            int len;
            if (this.mListParents.isEmpty()) {
                return;
            }
            if(this.mListParents.lastElement().equals("ul")) {
                output.append("\n");
                // split drops trailing empty strings, so lastLine is the item's text. For
                // "Intro\nApple\n" (length 12), lastLine is "Apple" and 12-5-1=6 is where "Apple"
                // starts.
                String[] lines = output.toString().split("\n");
                String lastLine = lines[lines.length - 1];
                int lastLen = output.length() - lastLine.length() - 1;
                // The bullet gap is 15 px per nesting level. The span runs from the line start to
                // the end of the text.
                output.setSpan(new BulletSpan(15 * this.mListParents.size()), lastLen, output.length(), 0);
            } else if(this.mListParents.lastElement().equals("ol")) {
                ++this.mListItemCount;
                output.append("\n");
                String[] lines = output.toString().split("\n");
                String lastLine = lines[lines.length - 1];
                len = output.length() - lastLine.length() - 1;
                // The code inserts "n. " at the line start before setting the span, so the indent
                // also covers the number. For example, the second item at depth 1 gets "2. " and a
                // 15 px margin.
                output.insert(len, this.mListItemCount + ". ");
                output.setSpan(new LeadingMarginSpan.Standard(15 * this.mListParents.size()), len, output.length(), 0);
            }
        }

    }



    /**
     * The source string is treated as a path inside the app's assets.
     */
    public static class MImageGetter implements Html.ImageGetter {
        Context context;
        private String TAG="MImageGetter";

        public MImageGetter(Context context) {
            this.context = context;
        }

        @Override
        public Drawable getDrawable(String source) {
           Log.d(TAG,"source="+source);
            InputStream is=null;
            try {
                is = context.getResources().getAssets().open(source);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Drawable d = null;
            try {
                TypedValue typedValue=new TypedValue();
                typedValue.density=0;
                d = Drawable.createFromResourceStream(null,typedValue, is, "src");
                int width = context.getResources().getDisplayMetrics().widthPixels -10;
                // This keeps the aspect ratio and rounds. On a 1080 px screen the width is 1070,
                // so a 400x300 image becomes 1070 by (int)(802.5+0.5), which is 803.
                int height = (int) ((float) d.getIntrinsicHeight() * width / d.getIntrinsicWidth() + 0.5);
                d.setBounds(0, 0, width, height);
            } catch (Exception e) {
                System.out.println(e);
                d = null;
            } finally {
                CommonUtils.closeQuietly(is);
            }
            return d;
        }
    }

}
