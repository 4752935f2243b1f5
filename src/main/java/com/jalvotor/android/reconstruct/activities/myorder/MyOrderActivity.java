package com.jalvotor.android.reconstruct.activities.myorder;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;

/**
 * <p/>
 * 类描述 ： 功能模块-我的订单
 */

public class MyOrderActivity extends BaseActivity {
	
	private FragmentManager fragmentManager;
	
	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_myorder);
		fragmentManager = getSupportFragmentManager();
		
		OrderTabFragment fragment= new OrderTabFragment();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.main_fragment, fragment);
		// The first fragment is on the back stack, so onBackPressed pops only when more than one
		// entry exists; with one left, the activity finishes.
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	@Override
	protected void setupData() {
	
	}
	
	@Override
	protected void releaseResources() {
	
	}
	
	/** 回退栈中多于一个fragment时先弹出fragment，否则关闭页面 */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}
}
