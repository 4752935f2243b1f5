/*
 * Shows the integer stored under "lebei_balance" in a text view beneath a custom action bar whose
 * events go to MyJiFenNavListener. The value is read once in setupViews, so a later change appears
 * only when the screen is built again. setupData keeps the result of initDevice in appDevice.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;
import com.ixdevo.android.leshua.Device;

/**
 * 个人中心积分的详情界面
 */
public class MyJiFenActivity extends BaseActivity {
	CustomActionBar actionBar;
	TextView pointsText;
	Device appDevice;
	
	/**
	 * Holds this activity; it is attached to the action bar in setupViews.
	 */
	CustomListenerAdapter actionBarListener = new MyJiFenNavListener(this);
	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_myjifen);
		actionBar = (CustomActionBar) findViewById(android.support.design.R.id.action_bar);
		actionBar.setActionBarListener(actionBarListener);
		pointsText = (TextView) findViewById(R.id.tv_mypoints);
		// Read once when the views are built, then turned into text by concatenating it with an
		// empty string.
		int lebeiBalanceInt = UserInfoPreferences.getInt("lebei_balance", this);
		pointsText.setText("" + lebeiBalanceInt);
	}

	@Override
	protected void setupData() {
		// The initDevice result is kept in appDevice for the life of the activity.
		appDevice = initDevice();
	}

	@Override
	protected void releaseResources() {
		
	}


}
