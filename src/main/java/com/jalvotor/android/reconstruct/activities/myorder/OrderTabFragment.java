/*
 * Tab container for the order screens. It sets up a custom action bar with a back icon and a
 * title, registers two pages (life orders, then goods orders) on the view pager adapter, and links
 * the tab layout to the pager. Page titles are the first two entries of the page_order string
 * array. A tap on the action bar's navigation button goes through OrderActionBarListener to
 * goBack.
 */
package com.jalvotor.android.reconstruct.activities.myorder;

import android.support.design.R;
import android.view.View;

import com.jalvotor.android.reconstruct.base.BaseViewPagerFragment;
import com.jalvotor.android.reconstruct.base.ViewPageAdapter;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

/**
 * <p/>
 * 类描述 ： 订单的页面容器
 */

public class OrderTabFragment extends BaseViewPagerFragment{
	
	private CustomActionBar actionBar;
	
	CustomListenerAdapter actionBarListener=new OrderActionBarListener(this);
	
	@Override
	public void initView(View view) {
		super.initView(view);
		// R here is the support design library's R, so app resources are named with the full
		// com.jalvotor.android.openpos.R path.
		actionBar=(CustomActionBar)view.findViewById(R.id.action_bar);
		actionBar.setActionBarListener(actionBarListener);
		actionBar.setLeftDrawable(com.jalvotor.android.openpos.R.drawable.icon_back);
		// Both right-side slots receive resource id 0, the value Android uses for no resource.
		actionBar.setRightDrawable1(0);
		actionBar.setRightDrawable2(0);
		actionBar.setTitle(getString(com.jalvotor.android.openpos.R.string.myorder));
	}
	
	@Override
	protected void onAdapterReady(ViewPageAdapter viewPageAdapter) {
		// The array must hold at least two entries, or the index 1 access below throws
		// ArrayIndexOutOfBoundsException.
		String[] orderTabs=getResources().getStringArray(com.jalvotor.android.openpos.R.array.page_order);
		// Each page gets a display title, an English tag string and the fragment class to show for
		// it.
		viewPageAdapter.addPage(orderTabs[0],getString(com.jalvotor.android.openpos.R.string.liforder_en),LifeOrderListFragment.class);
		viewPageAdapter.addPage(orderTabs[1],getString(com.jalvotor.android.openpos.R.string.goodorder_en),GoodsOrderListFragment.class);
		tabLayout.addTab(tabLayout.newTab().setText(orderTabs[0]));
		tabLayout.addTab(tabLayout.newTab().setText(orderTabs[1]));
		// Linked after both pages are added, so the tab layout sees the adapter holding both of
		// them.
		tabLayout.setupWithViewPager(viewPager);
	}
	@Override
	protected int getLayoutId() {
		return com.jalvotor.android.openpos.R.layout.fragment_base_viewpage;
	}
	
}
