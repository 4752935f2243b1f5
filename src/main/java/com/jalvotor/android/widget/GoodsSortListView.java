package com.jalvotor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of goods categories beside the goods of a shop page.
 */
public class GoodsSortListView extends ListView {

    public GoodsSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
