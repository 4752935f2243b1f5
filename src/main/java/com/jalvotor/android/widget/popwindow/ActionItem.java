/*
 * Holds one popup menu entry: a title, an optional icon and a count that TitlePopup shows as a
 * badge when it is positive. Constructors either load the title and icon from resource ids or take
 * them ready-made.
 */
package com.jalvotor.android.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
    public Drawable mDrawable;
    public CharSequence mTitle;
    public int newsNumber;
    
    public ActionItem(Context context, int titleId, int drawableId, int newsnum) {
        mTitle = context.getResources().getText(titleId);
        mDrawable = context.getResources().getDrawable(drawableId);
        newsNumber = newsnum;
    }
    
    public ActionItem(Context context, CharSequence title, int drawableId, int newsnum) {
        mTitle = title;
        mDrawable = context.getResources().getDrawable(drawableId);
        newsNumber = newsnum;
    }
    
    /**
     * newsNumber keeps Java's default of 0 here, so TitlePopup shows no badge for this item.
     */
    public ActionItem(CharSequence title, Drawable drawable) {
        mDrawable = drawable;
        mTitle = title;
    }
    
    public ActionItem(CharSequence title, Drawable drawable, int newsnum) {
        mDrawable = drawable;
        mTitle = title;
        newsNumber = newsnum;
    }
    
    public void setItemNewsNumber(int newsnum) {
    	newsNumber = newsnum;
    }
}
