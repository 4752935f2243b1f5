/*
 * Runs a step-by-step flow in a ViewPager whose pages come from FragmentListPagerAdapter.
 * setupViews must run first because it builds the pager and its adapter. moveNext and movePrevious
 * hide the keyboard and then move one page, and movePrevious closes the activity when it is called
 * on the first page. handleEvent passes each event only to the fragment on the current page, so
 * the pager position decides which fragment receives it.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.support.v4.view.ViewPager;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.CustomBaseActivity;
import com.jalvotor.android.reconstruct.base.FragmentListPagerAdapter;
import com.jalvotor.android.reconstruct.util.KeyboardUtil;

public class AKeyPaymentActivity extends CustomBaseActivity {
    private ViewPager viewPager;
    FragmentListPagerAdapter pagerAdapter;

    @Override
    protected void setupViews() {
        super.setupViews();
        setContentView(R.layout.activity_a_key_payment);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Keeps one page on each side of the current one alive, so the page next to the current
        // step already exists when moveNext or movePrevious animates to it.
        viewPager.setOffscreenPageLimit(1);
    }

    public void moveNext() {
        KeyboardUtil.hideKeyboard(this, this.getWindow().getDecorView());
        int currentPagePosition = viewPager.getCurrentItem();
        //verify if there is other page
        if (viewPager.getAdapter().getCount() > (currentPagePosition + 1)) {
            viewPager.setCurrentItem((currentPagePosition + 1), true);
        }

        viewPager.getCurrentItem();
    }

    public void movePrevious() {
        KeyboardUtil.hideKeyboard(this, this.getWindow().getDecorView());
        int currentPagePosition = viewPager.getCurrentItem();
        //finish on the first page, else go back one page
        if (currentPagePosition == 0) {
            finish();
        } else if (currentPagePosition - 1 >= 0) {
            viewPager.setCurrentItem((currentPagePosition - 1), true);
        }
    }

    @Override
    protected void handleEvent(String event, Object data) {
        // Only the current page receives the event. If the pager has moved, a later event goes to
        // the new page's fragment.
        pagerAdapter.getFragment(viewPager.getCurrentItem()).updateFragment(event, this, data);
    }
}
