/*
 * Hosts a two-page shop view pager with matching tabs under a custom action bar. Through
 * overridden BaseViewPagerFragment hooks, onAdapterReady registers the discount and fine-store
 * pages and their tabs, setupPager sets the off-screen limit, and initView wires the action bar
 * and jumps to a start page passed in the arguments. setCurrentPage lets the host activity switch
 * pages later. Tab selections are reported to ShopTabClickListener for analytics, and top-bar
 * clicks go to ShopTopBarListener.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.os.Bundle;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseViewPagerFragment;
import com.jalvotor.android.reconstruct.base.ViewPageAdapter;
import com.jalvotor.android.reconstruct.listener.OnTabSelectedListener;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

public class ShopTabFragment extends BaseViewPagerFragment {

    private static final int TAB_HEIGHT_DP = 60;
    private static final int TAB_MARGIN_DP = 32;
    /**
     * title bar
     */
    CustomActionBar actionBar;

    private String searchTag = "NearByShopViewPagerFragment";

    /**
     * The tag for pager
     */
    private String pageTag = "NearByShopViewPagerFragment";
    
    /**
     * Both listeners keep a reference to this fragment, which is passed to them during field
     * initialization.
     */
    CustomListenerAdapter actionBarListener = new ShopTopBarListener(this);
    
    private OnTabSelectedListener tabClickListener = new ShopTabClickListener(this);

    @Override
    public void initView(View v) {
        super.initView(v);
        actionBar = (CustomActionBar) v.findViewById(R.id.action_bar);
        actionBar.setActionBarListener(actionBarListener);
        actionBar.setTitle(getString(R.string.leshua_shops));
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Index 0 is skipped because it is the default page, and values outside 0 to the page
            // count minus 1 are ignored, so a bad argument leaves the pager where it is.
            int index = bundle.getInt("initial_index_in_fragment", 0);
            if ((index != 0) && (index > -1) && (index < pagerAdapter.getCount())) {
                viewPager.setCurrentItem(index);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected int getLayoutId() {        
        return R.layout.fragment_base_viewpage;
    }

    /**
     * called by outside activity to indicate which tab to display
     *
     * @param index
     */
    public void setCurrentPage(int index) {
        // Negative or too-large indexes are ignored. The upper bound is the adapter's page
        // count.
        if (index >= 0 && index < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    protected void onAdapterReady(ViewPageAdapter pagerAdapter) {
        // Any exception while reading titles or adding pages is printed and then swallowed, and
        // the tab listener below is attached in either case.
        try {
        	// The first two entries of page_title name the discount page and the fine-store page,
        	// and their tabs, in that order.
        	String[] arr = getResources().getStringArray(R.array.page_title);
            pagerAdapter.addPage(arr[0], getString(R.string.nearbydiscount_en), NearbyDiscountFragment.class);
            pagerAdapter.addPage(arr[1], getString(R.string.finestore_en), NearbyShopFragment.class);
            
            tabLayout.addTab(tabLayout.newTab().setText(arr[0]));
            tabLayout.addTab(tabLayout.newTab().setText(arr[1]));
            
            // Links the tabs to the pager so that swipes and tab taps stay in step.
            tabLayout.setupWithViewPager(viewPager);
                    
        } catch (Exception e) {
            e.printStackTrace();
        }
        pagerAdapter.setListener(tabClickListener);
    }

    @Override
    protected void setupPager() {
        // A limit of 4 is more than the two registered pages, so both page fragments stay alive
        // while switching between them.
        viewPager.setOffscreenPageLimit(4);
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.debug("OnUserVisibile_pager", ""+isVisibleToUser);
    }
    
    
}
