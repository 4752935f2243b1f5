package com.jalvotor.android.openpos;

import android.support.v4.view.ViewPager;

class BankPageChangeListener implements ViewPager.OnPageChangeListener {
	final MyCardBag owner;
	BankPageChangeListener(MyCardBag owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		owner.selectTitleButton(arg0);
	}
}
