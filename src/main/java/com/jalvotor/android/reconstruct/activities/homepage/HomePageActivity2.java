/*
 * Runs an older five-tab home screen that swaps fragments in one container by hiding all of them
 * and adding or showing the chosen one, rather than paging. Each fragment is created the first
 * time its tab is selected, and it is reused after that. The selected index is kept in a static
 * field, so every onResume reselects it, and setCurrentTab can change it from outside. A start
 * index from the launch intent or a later intent waits in pendingTabIndex until the
 * INDEX_CREDIT_CARD tab is selected, and is then handed to that tab's fragment. The badge listener
 * set up in setupViews is removed in releaseResources.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.community.CommunityFragment;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.MsgManager;
import com.jalvotor.android.reconstruct.util.PushMessageHandler;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

@Deprecated
public class HomePageActivity2 extends BaseActivity implements View.OnClickListener {
	public static final String INITIAL_INDEX_KEY = "initial_index_in_fragment";

	public static final int INDEX_BILL = 0;
	public static final int INDEX_CREDIT_CARD = 1;
	public static final int INDEX_DISCOVER = 2;
	public static final int INDEX_MY = 3;
	/**
	 * INDEX_EXTRA and INDEX_COMMUNITY are both 4, and the static currentTab starts at INDEX_EXTRA,
	 * so the first resume selects the community tab.
	 */
	public static final int INDEX_EXTRA = 4;
	public static final int INDEX_COMMUNITY = 4;
	private FragmentManager fragmentManager;

	private DiscoverFragment lifeAppFragment;	
	private MyLeshuaFragment myLeshuaFragment;
	private RewardPointsFragment rewardPointsFragment;
	private CommunityFragment communityFragment;
	private String logTag = "HomePageActivity";
	private MsgManager.ViewBadgeListener hintView;
	
	RelativeLayout myLeshuaLayout;
	RelativeLayout nearbyShopLayout;
	RelativeLayout lifeAppLayout;
	RelativeLayout leBeiLayout;
	RelativeLayout communityLayout;

	ImageView lifeAppIcon;
	ImageView myLeshuaIcon;
	ImageView nearbyShopIcon;
	ImageView leBeiIcon;
	ImageView communityIcon;

	TextView lifeAppLabel;
	TextView myLeshuaLabel;
	TextView nearbyShopLabel;
	TextView leBeiLabel;
	TextView communityLabel;

	// 当前选中的tab页
	private static int currentTab = INDEX_EXTRA;
	public ShopTabFragment nearbyShopFragment;
	/**
	 * 0 means no index is waiting; selectTab hands any other value to the shop fragment and resets
	 * it to 0.
	 */
	private int pendingTabIndex = 0;

	
	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_home2);
		getWindow().setBackgroundDrawable(null);

		// 初始化bottom tab icon

		nearbyShopIcon = (ImageView) findViewById(R.id.iv_nearbyshop);
		lifeAppIcon = (ImageView) findViewById(R.id.iv_lifeapp);
		myLeshuaIcon = (ImageView) findViewById(R.id.iv_myleshua);
		leBeiIcon = (ImageView) findViewById(R.id.iv_lebei);
		communityIcon = (ImageView) findViewById(R.id.iv_community);
		
		// 初始化bottom tab label
		lifeAppLabel = (TextView) findViewById(R.id.tv_lifeapp);
		nearbyShopLabel = (TextView) findViewById(R.id.tv_nearbyshop);
		myLeshuaLabel = (TextView) findViewById(R.id.tv_myleshua);
		leBeiLabel = (TextView) findViewById(R.id.tv_lebei);
		communityLabel = (TextView) findViewById(R.id.tv_community);


		myLeshuaLayout = (RelativeLayout) findViewById(R.id.myleshua);
		nearbyShopLayout = (RelativeLayout) findViewById(R.id.nearbyshop);
		lifeAppLayout = (RelativeLayout) findViewById(R.id.lifeapp);

		leBeiLayout = (RelativeLayout) findViewById(R.id.rl_lebei);
		communityLayout = (RelativeLayout) findViewById(R.id.rl_community);

		bindTabClicks();


		Intent intent =  getIntent();
		// Missing extras give 0, which means nothing pending.
		pendingTabIndex = intent.getIntExtra(INITIAL_INDEX_KEY, 0);

		// selectTab needs this manager; it is assigned both here and in setupData.
		fragmentManager = getSupportFragmentManager();
		AppLog.debug("onCreate taskId=", "" + getTaskId());


		// Registered under key -1 against hint4; releaseResources removes it with the same key.
		hintView = new MsgManager.ViewBadgeListener(findViewById(R.id.hint4));
		MsgManager.getInstance(this).addListener(-1, hintView);
		MsgManager.getInstance(this).refreshAll(UserInfoPreferences.getUid(this));

		loadHomeData();
	}

	private void loadHomeData() {
		PushMessageHandler.getInstance(this).executePushAction();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new index is only stored here. It takes effect in onResume only if currentTab is
		// INDEX_CREDIT_CARD; for example, a new intent carrying 2 while tab 1 is shown makes the
		// resume call selectTab(1), which passes 2 to the shop fragment.
		pendingTabIndex = intent.getIntExtra(INITIAL_INDEX_KEY, 0);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reselecting on every resume rebuilds the hide and show transaction for the stored tab
		// and applies any pending index.
		restoreSelectedTab();
	}

	private void restoreSelectedTab() {
		AppLog.debug("OnResume", logTag);
		selectTab(currentTab);
		// Pairs with pauseSession in onPause.
		AnalyticsHelper.resumeSession(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.debug(logTag, "onActivityResult");
		// Only RESULT_OK results go through dispatchActivityResult, and that happens before the
		// superclass call.
		if (resultCode == RESULT_OK) {
			dispatchActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pauseSession(this);
	}
	/**
	 * Only the five container layouts take clicks, so the layouts must be found before this call.
	 */
	public void bindTabClicks() {
		myLeshuaLayout.setOnClickListener(this);
		nearbyShopLayout.setOnClickListener(this);
		lifeAppLayout.setOnClickListener(this);
		leBeiLayout.setOnClickListener(this);
		communityLayout.setOnClickListener(this);
	}

	@Override
	protected void setupData() {
		fragmentManager = getSupportFragmentManager();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes any wait dialog when the screen stops.
		hideWaitDialog();
	}

	@Override
	protected void releaseResources() {
		MsgManager.getInstance(this).removeListener(-1, hintView);
		MsgManager.getInstance(this).release();
	}

	@Override
	public void onClick(View v) {
		// Layout ids map to indices whose names do not match the views, for example nearbyshop to
		// INDEX_CREDIT_CARD and rl_lebei to INDEX_BILL.
		switch (v.getId()) {
			case R.id.rl_lebei:
				selectTab(INDEX_BILL);
				break;
			case R.id.nearbyshop:
				selectTab(INDEX_CREDIT_CARD);
				break;
			case R.id.rl_community:
				selectTab(INDEX_COMMUNITY);
				break;
			case R.id.lifeapp:
				selectTab(INDEX_DISCOVER);
				break;
			case R.id.myleshua:
				selectTab(INDEX_MY);
				break;
		}
	}

	/**
	 * 选中某一个tab
	 */
	public void selectTab(int pos) {
		// Stored before the transaction so that the next resume reselects the same tab. A value
		// matching no case only hides every fragment, which leaves the container empty.
		currentTab = pos;

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideAllFragments(transaction);
		switch (pos) {
			case INDEX_DISCOVER:
				highlightTab(lifeAppLabel, lifeAppIcon);
				// The first selection creates and adds the fragment; later ones only show the
				// instance kept in the field.
				if (lifeAppFragment == null) {
					lifeAppFragment = new DiscoverFragment();
					transaction.add(R.id.main_fragment, lifeAppFragment);
				} else {
					transaction.show(lifeAppFragment);
					AppLog.errorWithSuffix(logTag,"showing","2");
				}
				break;
			case INDEX_MY:
				highlightTab(myLeshuaLabel, myLeshuaIcon);
				if (myLeshuaFragment == null) {
					myLeshuaFragment = new MyLeshuaFragment();
					// The status bar view is set before the fragment is added.
					myLeshuaFragment.setStatusBarView(findViewById(R.id.hint4));
					transaction.add(R.id.main_fragment, myLeshuaFragment);
				} else {
					transaction.show(myLeshuaFragment);
					AppLog.errorWithSuffix(logTag,"showing","3");
				}
				break;

			case INDEX_COMMUNITY:
				highlightTab(communityLabel, communityIcon);
				if (communityFragment == null) {
					communityFragment = new CommunityFragment();
					transaction.add(R.id.main_fragment, communityFragment);
				} else {
					transaction.show(communityFragment);
					AppLog.errorWithSuffix(logTag,"showing","3");
				}
				break;
			case INDEX_BILL:
				highlightTab(leBeiLabel, leBeiIcon);
				if (rewardPointsFragment == null) {
					rewardPointsFragment = new RewardPointsFragment();
					transaction.add(R.id.main_fragment, rewardPointsFragment);
				} else {
					transaction.show(rewardPointsFragment);
					AppLog.errorWithSuffix(logTag,"showing","0");
				}
				break;
			case INDEX_CREDIT_CARD:
				highlightTab(nearbyShopLabel, nearbyShopIcon);

				if (nearbyShopFragment == null) {
					nearbyShopFragment = new ShopTabFragment();
					transaction.add(R.id.main_fragment, nearbyShopFragment);
				} else {
					transaction.show(nearbyShopFragment);
					AppLog.errorWithSuffix(logTag,"showing","1");
				}
				// Hand a pending start index to the shop tab once: an added tab reads arguments only
				// when its view is first built, so it is turned through setCurrentPage instead
				if (pendingTabIndex != 0) {
					// A fragment added earlier in this same transaction is not yet added until the
					// commit runs, so on a first selection the index is passed in the arguments
					// bundle.
					if (nearbyShopFragment.isAdded()) {
						nearbyShopFragment.setCurrentPage(pendingTabIndex);
					} else {
						Bundle bundle = new Bundle();
						bundle.putInt(INITIAL_INDEX_KEY, pendingTabIndex);
						nearbyShopFragment.setArguments(bundle);
					}
					// Cleared so that later selections of this tab do not reapply the same start
					// page.
					pendingTabIndex = 0;
				}
				break;
		}
		// This commit is allowed after the state has been saved, so a selection made then can be
		// lost if the activity is restored.
		transaction.commitAllowingStateLoss();
		AppLog.errorWithSuffix(logTag,"showing","commit");
	}

	/**
	 * Being static, this can be set before the activity resumes; restoreSelectedTab applies it on
	 * the next onResume.
	 */
	public static void setCurrentTab(int tab) {
		currentTab = tab;
	}

	/**
	 * Resets all five tabs first, so only the chosen icon is selected and only its label is
	 * orange.
	 */
	private void highlightTab(TextView label, ImageView icon) {
		resetTabColors();
		icon.setSelected(true);
		label.setTextColor(getResources().getColor(R.color.indicator_orange2));
	}

	private void resetTabColors() {
		lifeAppIcon.setSelected(false);
		myLeshuaIcon.setSelected(false);
		nearbyShopIcon.setSelected(false);
		leBeiIcon.setSelected(false);
		communityIcon.setSelected(false);

		lifeAppLabel.setTextColor(getResources().getColor(R.color.text_grey));
		myLeshuaLabel.setTextColor(getResources().getColor(R.color.text_grey));
		nearbyShopLabel.setTextColor(getResources().getColor(R.color.text_grey));
		leBeiLabel.setTextColor(getResources().getColor(R.color.text_grey));
		communityLabel.setTextColor(getResources().getColor(R.color.text_grey));
	}

	/**
	 * 隐藏Fragment
	 *
	 */
	private void hideAllFragments(FragmentTransaction transaction) {
		// Fragments never created are still null and were never added, so they are skipped.
		if (lifeAppFragment != null) {
			transaction.hide(lifeAppFragment);
		}
		if (myLeshuaFragment != null) {
			transaction.hide(myLeshuaFragment);
		}
		if (rewardPointsFragment != null) {
			transaction.hide(rewardPointsFragment);
		}
		if (communityFragment != null) {
			transaction.hide(communityFragment);
		}
		if (nearbyShopFragment != null) {
			transaction.hide(nearbyShopFragment);
		}
	}

	@Override
	public void onBackPressed() {
		// The superclass is not called, so back only opens the exit dialog; exceptions are
		// printed.
		try {
			showExitDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK allows the home intent to be started from a non-Activity Context.
	 */
	void goHome(Context mContext) {
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(mHomeIntent);
	}

	private void showExitDialog() {
		String message = getString(R.string.exit_content);
		// Confirm is handled by HomePage2ConfirmListener and cancel by HomePage2CancelListener;
		// the button texts are applied after show().
		CustomConfirmDialog dialog = new CustomConfirmDialog(HomePageActivity2.this, "", message, new HomePage2ConfirmListener(this));
		dialog.show();
		dialog.setCancelListener(new HomePage2CancelListener(this));
		dialog.setConfirmText(getString(R.string.confirm));
		dialog.setCancelText(getString(R.string.cancel));
	}
}
