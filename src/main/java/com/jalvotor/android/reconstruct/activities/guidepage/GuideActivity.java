/*
 * Hosts the onboarding pager. setupIndicator builds the four guide fragments, their adapter and
 * one indicator dot per page, and GuidePageChangeListener calls selectIndicator to move the
 * highlight. On a first run, the device ID and local time are sent in the background, and
 * is_first_login is cleared once the reply has status 0. The last page opens HomePageActivity on a
 * leftward swipe or a tap, clears need_begin_guide_280000 and finishes. Back finishes when the
 * activity was launched with isback, and otherwise brings the launcher to the front.
 */
package com.jalvotor.android.reconstruct.activities.guidepage;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuideActivity extends BaseActivity {

	public static String TAG = "GuideActivity";
	/**
	 * Static, and overwritten with fragments.size() in setupIndicator. It must not exceed the
	 * length of indicatorViews, which is sized from it when each instance is created.
	 */
	public static int pageCount = 4;

	ViewPager viewPager;
	LinearLayout indicatorLayout;
	private ImageView[] indicatorViews = new ImageView[pageCount];
	/**
	 * Dot size and margin in dp, converted to pixels in setupIndicator.
	 */
	final private int indicatorWidth = 5;
	final private int indicatorMargin = 5;
	List<View> views = new ArrayList<View>();
	List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Set from the isback extra. It chooses between finishing and going home on back.
	 */
	boolean fromBack = false;

	GuidePageAdapter pageAdapter;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_guidepage);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
		setupIndicator(viewPager, this, indicatorLayout);
		checkFirstLogin();
	}

	@Override
	protected void setupData() {
		Intent intent = getIntent();
		fromBack = intent.getBooleanExtra("isback", false);
	}

	@Override
	protected void releaseResources() {
		// Drops view references and page lists, then asks for a garbage collection.
		viewPager = null;
		indicatorLayout = null;
		views.clear();
		fragments.clear();

		System.gc();
	}

	private void setupIndicator(ViewPager pager, Context context,
			LinearLayout indicatorLayout) {

		fragments.add(new GuidePageOneFragment());
		fragments.add(new GuidePageTwoFragment());
		fragments.add(new GuidePageThreeFragment());
		fragments.add(new GuidePageFourFragment());

		// With the four fragments above, pageCount stays 4, matching the indicator array.
		pageCount = fragments.size();

		pager.setAdapter(new FragmentListPagerAdapter(
				getSupportFragmentManager(), fragments));

		// A limit of 4 covers all three neighbours of any page in a four-page pager. No fragment
		// view is destroyed while swiping, so each lazy page keeps its state.
		pager.setOffscreenPageLimit(4);
		pager.setOnPageChangeListener(pageListener);

		// Dot size and margins are converted to pixels. topMargin reuses the dot size, so a 5 dp
		// dot also gets 5 dp above and below it.
		int indicatorWidth = DensityUtil.dipToPx(this, this.indicatorWidth);
		int leftMargin = DensityUtil.dipToPx(this, indicatorMargin);
		int topMargin = indicatorWidth;
		for (int i = 0; i < pageCount; i++) {
			indicatorViews[i] = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					indicatorWidth, indicatorWidth);
			params.setMargins(leftMargin, topMargin, leftMargin, topMargin);
			indicatorViews[i].setLayoutParams(params);
			// The first dot starts highlighted to match the pager's initial page 0.
			if (i == 0) {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.icon_guidepage_indicator_selected);
			} else {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.icon_guidepage_indicator_default);
			}
			indicatorLayout.addView(indicatorViews[i]);
		}
	}

	/**
	 * Created during construction, so it already exists when setupIndicator registers it.
	 */
	ViewPager.OnPageChangeListener pageListener = new GuidePageChangeListener(
			this);

	/**
	 * Clears every dot, then highlights one. position must be below pageCount.
	 */
	void selectIndicator(int position) {
		for (int i = 0; i < pageCount; i++) {
			indicatorViews[i]
					.setBackgroundResource(R.drawable.icon_guidepage_indicator_default);
		}

		indicatorViews[position]
				.setBackgroundResource(R.drawable.icon_guidepage_indicator_selected);
	}

	@Override
	public void onBackPressed() {
		if (fromBack) {
			finish();
		} else {
			goHome(this);
		}
	}

	private void goHome(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Starts the home launcher in a new task rather than finishing, so this guide task remains
		// behind it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void checkFirstLogin() {

		// A missing key counts as a first login, so the report is retried on every launch until a
		// server reply clears it.
		boolean isFirstLogin = UserInfoPreferences.getBooleanWithDefault(
				"is_first_login", true, GuideActivity.this);
		if (isFirstLogin) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs the READ_PHONE_STATE permission and can return null on some
			// devices.
			String phoneId = tm.getDeviceId();
			// The local time is formatted as year-month-day and 24-hour time in the default time
			// zone.
			String loginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(System.currentTimeMillis()));
			FirstLoginTask task = new FirstLoginTask(phoneId, loginTime);
			// Runs on the executor from ThreadPoolManager rather than AsyncTask's default serial
			// one.
			task.executeOnExecutor(ThreadPoolManager.getExecutor());
		}
	}

	/**
	 * A raw AsyncTask; the server response passes to onPostExecute through the result field, not
	 * the return value.
	 */
	private class FirstLoginTask extends AsyncTask {

		ResultModel result;
		String phoneId;
		String loginTime;

		public FirstLoginTask(String phoneId, String loginTime) {
			this.phoneId = phoneId;
			this.loginTime = loginTime;

			AppLog.debug(TAG, "phoneId=" + phoneId + "time=" + loginTime);
		}

		@Override
		protected Object doInBackground(Object... arg0) {

			// Runs on a worker thread. The response is kept for onPostExecute, which runs on the
			// UI thread.
			result = initDevice().submitFirstLoginData(phoneId, loginTime);
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {

			if (result != null) {
				// Only status 0 clears the flag. Any other status, or a null result, keeps it set
				// so the next launch reports again.
				if (result.getResultStatus() == 0) {
					UserInfoPreferences.putBoolean2(
							"is_first_login", false,
							GuideActivity.this);
					AppLog.debug(TAG, "writing first login data");
				}
			} else {
				AppLog.debug(TAG, "result is null");
			}

		}

	}

	public static class GuidePageOneFragment extends GuidePageFragment {

		@Override
		protected int getLayoutId() {
			return R.layout.fragment_pageone;
		}

	}

	public static class GuidePageTwoFragment extends GuidePageFragment {

		@Override
		protected int getLayoutId() {
			return R.layout.fragment_pagetwo;
		}

		@Override
		public void hideActionBar(View root) {
			super.hideActionBar(root);
		}
	}

	public static class GuidePageThreeFragment extends GuidePageFragment {

		@Override
		protected int getLayoutId() {
			return R.layout.fragment_pagethree;
		}

		@Override
		public void hideActionBar(View root) {
			super.hideActionBar(root);
		}
	}

	public static class GuidePageFourFragment extends GuidePageFragment
			implements View.OnTouchListener {

		/**
		 * Pointer x positions in pixels from the last down event and the latest move or up event.
		 */
		int x1 = 0;
		int x2 = 0;
		/**
		 * Guard so that a swipe and the click (or several move events) start the home page only
		 * once.
		 */
		boolean homePageEntered = false;

		View.OnClickListener clickListener = new GuidePageClickListener(this);

		@Override
		protected int getLayoutId() {
			return R.layout.fragment_pagefour;
		}

		@Override
		public void hideActionBar(View root) {
			super.hideActionBar(root);

			// Both touch and click are hooked. The touch handler returns false, so a tap still
			// reaches the click listener.
			root.findViewById(R.id.mainPage).setOnTouchListener(this);
			root.findViewById(R.id.mainPage).setOnClickListener(clickListener);

		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				x1 = (int) event.getX();
				AppLog.debug(TAG, "x1=" + x1);
				AppLog.debug(TAG, "action=" + event.getAction() + "x1=" + x1);
				break;

			case MotionEvent.ACTION_UP:
				x2 = (int) event.getX();
				AppLog.debug(TAG, "action=" + event.getAction() + "x2=" + x2);
				// Any leftward drift triggers it. Example: down at x 300 and up at 299 gives 299 -
				// 300 = -1, which is below 0.
				if (x2 - x1 < 0) {
					enterHomePage();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				x2 = (int) event.getX();
				AppLog.debug(TAG, "action=" + event.getAction() + "x2=" + x2);
				// Moves trigger too, so the home page opens as soon as the finger drifts left,
				// before it is lifted.
				if (x2 - x1 < 0) {
					enterHomePage();
				}
				break;

			}
			// Not consuming the event lets the view's click handling still run.
			return false;
		}

		/**
		 * Starts the home page and records that the guide no longer needs to be shown. It then
		 * finishes the host GuideActivity, not just this fragment.
		 */
		final void enterHomePage() {
			if (homePageEntered) {
				return;
			}
			homePageEntered = true;
			Intent intent = new Intent(getActivity(), HomePageActivity.class);
			startActivity(intent);
			UserInfoPreferences.putBoolean2(
					"need_begin_guide_280000", false,
					getActivity());

			getActivity().finish();
		}
	}

	public abstract static class GuidePageFragment extends BaseLazyFragment {

		/**
		 * Kept so that onFragmentShown can pass the inflated view to hideActionBar.
		 */
		View rootView;
		/**
		 * Ensures the action bar is hidden at most once per fragment instance.
		 */
		private boolean actionBarHidden = false;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			rootView = inflater.inflate(getLayoutId(), container, false);
			return rootView;
		}

		@Override
		protected void onFragmentShown() {
			hideActionBar(rootView);
		}

		@Override
		protected void onFragmentHidden() {
		}

		public void hideActionBar(View root) {
			if (!actionBarHidden && root != null) {
				// getActionBar returns the framework action bar, which can be null, so it is
				// checked first.
				if (getActivity().getActionBar() != null) {
					getActivity().getActionBar().hide();
				}
				actionBarHidden = true;
			}
		}

		protected abstract int getLayoutId();

	}
}
