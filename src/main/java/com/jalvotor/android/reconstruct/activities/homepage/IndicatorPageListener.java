/*
 * Keeps a row of dot images in step with a ViewPager. On each page selection it resets the
 * previously selected dot to the default drawable and marks the new one. The selected index is
 * stored in the owning fragment's indicatorIndex, so it persists between callbacks.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvotor.android.openpos.R;

class IndicatorPageListener extends ViewPager.SimpleOnPageChangeListener {

    private final BillHomeFragment owner;
    private final LinearLayout indicatorLayout;

    IndicatorPageListener(BillHomeFragment owner, LinearLayout indicatorLayout) {
        super();
        this.owner = owner;
        this.indicatorLayout = indicatorLayout;
    }

    @Override
    public void onPageSelected(int position) {
        ((ImageView) indicatorLayout.getChildAt(owner.indicatorIndex)).setImageResource(R.drawable.indicator_def);
        // The modulo maps page positions past the dot count back onto the dots; for example,
        // position 7 with 3 dots selects dot 1.
        owner.indicatorIndex = position % indicatorLayout.getChildCount();
        ((ImageView) indicatorLayout.getChildAt(owner.indicatorIndex)).setImageResource(R.drawable.indicator_sel);
    }
}
