/*
 * A FragmentTabHost that can mark one tab tag as non-switching. Selecting that tab immediately
 * reselects the last tab reached by a normal change, so the shown fragment stays the same. Any
 * other tab switches normally and is remembered as current.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

public class MyFragmentTabHost extends FragmentTabHost {
    private String  mCurrentTag;
    //Tag of the tab that, when selected, keeps the current tab instead
    private String  mNoTabChangedTag;

    public MyFragmentTabHost(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public void onTabChanged(String tabId) {
        if(tabId.equals(mNoTabChangedTag)) {
            setCurrentTabByTag(mCurrentTag);
        }
        else {
            super.onTabChanged(tabId);
            mCurrentTag = tabId;
        }
    }

    public void setNoTabChangedTag(String tag) {
        mNoTabChangedTag = tag;
    }
}
