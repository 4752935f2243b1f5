/*
 * Shows one store fragment inside an action-bar screen whose title is the shop name. setupData
 * copies the "shop_response", "shop_name" and "store_id" extras into fields, and setupViews passes
 * them to MallStoreFragment as arguments, so setupData has to run first or the title and arguments
 * will be null. The back key pops the fragment back stack while it holds more than one entry, and
 * closes the screen otherwise.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.NearByShopResponse;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

/**
 * 商家详情界面
 */
public class MallStoreActivity extends BaseActivity {

	CustomActionBar actionBar;
	String shopName;
	/**
	 * Stays null when the intent has no "shop_response" extra, and is passed on as null in that
	 * case.
	 */
	NearByShopResponse shopResponse = null;
	private final String tag = "MallStoreActivity";
	String storeId;


	CustomListenerAdapter actionBarListener = new MallStoreActionBarListener(this);

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_cardbag);
		// The bar is looked up by the design library's action_bar id inside activity_cardbag.
		actionBar = (CustomActionBar) findViewById(android.support.design.R.id.action_bar);
		actionBar.setActionBarListener(actionBarListener);
		actionBar.setTitle(shopName);
		actionBar.setVisibility(View.VISIBLE);


		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		MallStoreFragment storeFragment = new MallStoreFragment();
		Bundle args = new Bundle();
		// The argument keys match the intent extra names read in setupData.
		args.putString("shop_name", shopName);
		args.putSerializable("shop_response", shopResponse);
		args.putString("store_id", storeId);
		storeFragment.setArguments(args);
		// replace is not added to the back stack, so this transaction adds no entry that
		// onBackPressed would count.
		fragmentTransaction.replace(R.id.main_fragment, storeFragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void setupData() {

		shopResponse = (NearByShopResponse) getIntent().getSerializableExtra("shop_response");
		shopName = getIntent().getStringExtra("shop_name");
		storeId = getIntent().getStringExtra("store_id");

		// Only logs, and only when a response object is present.
		if (shopResponse!= null) {
			AppLog.debug(tag, "shopName=" + shopName + "storeId=" + storeId + "mshop_reponse=" + shopResponse.toString());
		}


	}

	@Override
	protected void releaseResources() {

	}

	@Override
	public void onBackPressed() {
		// Pops only when more than one entry exists; with 0 or 1 entry the activity finishes, so a
		// single remaining entry is never popped here.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

}
