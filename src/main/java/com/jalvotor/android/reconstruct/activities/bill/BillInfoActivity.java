/*
 * Two-page pager for adding a bill: a type-selection page followed by an add page. The "index"
 * extra, in the starting intent or in one delivered later through onNewIntent, opens the add page
 * directly; otherwise the pager starts on the type page. Pages move with goNextPage and
 * goPreviousPage, and events from them reach the current page through handleEvent.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.CustomBaseBillActivity;
import com.jalvotor.android.reconstruct.base.ManagedFragmentPagerAdapter;
import com.jalvotor.android.reconstruct.util.KeyboardUtil;

/**
 * 账单信息管理Activity，包括账单类型选择、添加账单两个Fragment，同时也包括下一步、
 * 上一步等操作
 *
 */
public class BillInfoActivity extends CustomBaseBillActivity{
    
    ManagedFragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    
    @Override
    protected void setupViews() {
        super.setupViews(); 
        setContentView(R.layout.activity_bill_info);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        pagerAdapter = new ManagedFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new BillTypeSelectFragment(), getResources().getString(R.string.bill_type_select));
        pagerAdapter.addFragment(new AddBillFragment2(), getResources().getString(R.string.add_bill)); 
        viewPager.setAdapter(pagerAdapter);
        // Only the key's presence counts, not its value; an offscreen limit of 2 covers the whole
        // two-page pager, so neither page is torn down while the other is shown.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("index")) {
            viewPager.setCurrentItem(1);
            viewPager.setOffscreenPageLimit(2);
        } else {
            viewPager.setCurrentItem(0);
            viewPager.setOffscreenPageLimit(2);
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent.getExtras() != null && intent.getExtras().containsKey("index")) {
            viewPager.setCurrentItem(1);
            viewPager.setOffscreenPageLimit(2);
        } else {
            viewPager.setCurrentItem(0);
            viewPager.setOffscreenPageLimit(2);
        }
    }
  
    @Override
    protected void setupData() {
        super.setupData();
    } 
    
    @Override
    protected void releaseResources() {
        super.releaseResources(); 
    }
    
    /**
     * Hides the keyboard and moves forward one page, staying put on the last one.
     */
    public void goNextPage() {
        KeyboardUtil.hideKeyboard(this, getWindow().getDecorView());
        int currentItem = viewPager.getCurrentItem();
        if (viewPager.getAdapter().getCount() > currentItem + 1) {
            viewPager.setCurrentItem(currentItem + 1, true);
        }
        currentItem = viewPager.getCurrentItem();
    }
    
    /**
     * From the type page this finishes the activity; from the add page it returns to the type
     * page.
     */
    public void goPreviousPage() {
        KeyboardUtil.hideKeyboard(this, getWindow().getDecorView());
        int currentItem = viewPager.getCurrentItem();
        if(currentItem == 0) {
            finish();
        }else if (currentItem - 1 >= 0) {
            viewPager.setCurrentItem(currentItem - 1, true);
        }
    } 
    
    /**
     * Events reach only the current page, through its updateFragment with this activity as the
     * source.
     */
    @Override
    protected void handleEvent(String key, Object input) {
        pagerAdapter.getFragment(viewPager.getCurrentItem()).updateFragment(key,this,input);
    } 
    
    @Override
    public void onSaveInstanceState(Bundle outState) {  
        super.onSaveInstanceState(outState);
    }
}
