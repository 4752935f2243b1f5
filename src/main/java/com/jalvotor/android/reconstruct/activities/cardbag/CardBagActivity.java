/*
 * Hosts the card bag screen: it sets the layout and shows a BankCardFragment through ActivityUtil,
 * and the back key pops a fragment instead of finishing the activity directly.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

//卡包activity
public class CardBagActivity extends BaseActivity {
	BankCardFragment fragment;
	//卡包activity loading
	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_cardbag);
		fragment = new BankCardFragment();
		ActivityUtil.showFragment(this, fragment);
	}

	@Override
	protected void setupData() {

	}

	@Override
	protected void releaseResources() {

	}

	//监听back键
	@Override
	public void onBackPressed() {
		ActivityUtil.popFragment(this);
	}
}
