/*
 * Drives the coupon-merchant home screen: three hot items and six category buttons taken from the
 * device's page data, a keyword search with stored history, and a city picker. initWindow loads
 * the history, starts command 157 and wires the views. handleCommand takes the results, fills the
 * buttons from pageCoupons and then compares the saved city with the device's city.
 * mainWindowContainer receives every click, and doClick switches on the view ids. Opening and
 * closing the search view runs paired animations whose listeners set visibility and
 * subContentIndex, and the picker's answer comes back through handleActivityResult, which saves
 * the city and reloads the page data.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.phone.FileUtil;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

public class CityMachWindow extends BaseWindow {

	private RelativeLayout searchLayout1;
	RelativeLayout searchLayout2;
	ListView searchResultList;
	ListView searchHistoryList;
	private Button searchButton;
	Button cityButton;
	EditText searchEditText;
	/**
	 * Keyword history capped at 10 in initWindow and kept as one string under
	 * "search_key_store_info" plus the user name; HistoryShowAnimationListener reads its count and
	 * names.
	 */
	public HistoryList searchHistory;
	/**
	 * Overlay shown while a layout animation runs; bindListeners makes it clickable with no
	 * action, so while visible it takes taps meant for the views below.
	 */
	LinearLayout transparentWindow;


	Context context;
	/**
	 * Shared device state from PosApplication; command tasks and this window exchange page data,
	 * city and search state through this one object.
	 */
	Device mDevice;

	/**
	 * Values written to subContentIndex: MAIN_INDEX while the hot/category layout shows,
	 * SEARCH_INDEX while the search layout shows.
	 */
	static int MAIN_INDEX = 0;
	static int SEARCH_INDEX = 1;

	TextView topBarTitle;

	private LinearLayout managerContent;
	private LinearLayout hotLayout1;
	private LinearLayout hotLayout2;
	private LinearLayout hotLayout3;

	private LinearLayout categoryLayoutS;
	private LinearLayout categoryLayoutT;
	private LinearLayout categoryLayoutK;
	private LinearLayout categoryLayoutXC;
	private LinearLayout categoryLayoutKtv;
	private LinearLayout moreLayout;

	LinearLayout scrollLayout;


	private Button classButton1;
	private Button classButton2;
	private Button classButton3;
	private Button classButton4;
	private Button classButton5;
	private Button classButton6;

	private TextView hotTextView1;
	private TextView hotTextView2;
	private TextView hotTextView3;

	Button hotButton1;
	private Button hotButton2;
	private Button hotButton3;

	private TextView classNameView1;
	private TextView classNameView2;
	private TextView classNameView3;
	private TextView classNameView4;
	private TextView classNameView5;
	private TextView classNameView6;


	/**
	 * fadeLeftOutAnim with fadeRightInAnim open the search view; fadeLeftInAnim with
	 * fadeRightOutAnim close it from doSubContentBack.
	 */
	private Animation fadeLeftOutAnim;
	private Animation fadeRightInAnim;

	private Animation fadeLeftInAnim;
	private Animation fadeRightOutAnim;

	// Lets the search history list start a search with a stored key word
	static void searchFromHistory(CityMachWindow window, String key) {
		// searchCoupons is private, so HistoryItemClickListener, a separate class, reaches it only
		// through this static method.
		window.searchCoupons(key);
	}

	public CityMachWindow(Context context, MainWindowContainer parent) {
		super(context, parent, R.layout.mach_manager);
		this.context = context;
		mDevice = PosApplication.getInstance().getDevice();
	}

	@Override
	public void initWindow() {
		// CityTopBarListener sends the left top-bar button to the container's back handling.
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new CityTopBarListener(this));

		searchHistory = new HistoryList();
		searchHistory.setMaxCount(10);
		// Loads from the same key searchCoupons writes, with an empty string when nothing has been
		// saved yet.
		searchHistory.load(mainWindowContainer.userPrefs.getString("search_key_store_info" + device.userName, ""));
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.search), mainWindowContainer.getString(R.string.searching_coupons));
		// The result of command 157 is handled in handleCommand, which fills the hot and category
		// buttons and then runs the city check.
		CommandTask task = new CommandTask(mDevice, mainWindowContainer.taskHandler, 157);
		task.start();
		initViews();
		bindListeners();
	}


	private void initViews() {
		// cityButton is the top bar's right button; its id is the one doClick answers with
		// openCityList.
		cityButton = (Button) mainWindowContainer.findViewById(R.id.topBar_right_bt1);
		searchButton = (Button)mainWindowContainer.findViewById(R.id.buttonSearch);
		searchLayout1 = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeSearch1);
		searchLayout2 = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeSearch2);

		managerContent = (LinearLayout) mainWindowContainer.findViewById(R.id.linearManagerContent);
		hotLayout1 = (LinearLayout)  mainWindowContainer.findViewById(R.id.linearHot1);
		hotLayout2 = (LinearLayout)  mainWindowContainer.findViewById(R.id.linearHot2);
		hotLayout3 = (LinearLayout)  mainWindowContainer.findViewById(R.id.linearHot3);
		categoryLayoutS = (LinearLayout) mainWindowContainer.findViewById(R.id.linearS);
		categoryLayoutT = (LinearLayout) mainWindowContainer.findViewById(R.id.linearT);
		categoryLayoutK = (LinearLayout) mainWindowContainer.findViewById(R.id.linearK);
		categoryLayoutXC = (LinearLayout) mainWindowContainer.findViewById(R.id.linearXC);
		categoryLayoutKtv = (LinearLayout)  mainWindowContainer.findViewById(R.id.linearKTV);
		moreLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.linearMore);
		scrollLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.scrollLayout);
		transparentWindow = (LinearLayout)  mainWindowContainer.findViewById(R.id.transparentWindow);
		// Starts disabled; the animation listeners only toggle its visibility.
		transparentWindow.setEnabled(false);

		hotTextView1 = (TextView) mainWindowContainer.findViewById(R.id.textViewHot1);
		hotTextView2 = (TextView) mainWindowContainer.findViewById(R.id.textViewHot2);
		hotTextView3 = (TextView) mainWindowContainer.findViewById(R.id.textViewHot3);

		topBarTitle = (TextView) mainWindowContainer.findViewById(R.id.topBar_tv);
		classNameView1 = (TextView) mainWindowContainer.findViewById(R.id.classname1);
		classNameView2 = (TextView) mainWindowContainer.findViewById(R.id.classname2);
		classNameView3 = (TextView) mainWindowContainer.findViewById(R.id.classname3);
		classNameView4 = (TextView) mainWindowContainer.findViewById(R.id.classname4);
		classNameView5 = (TextView) mainWindowContainer.findViewById(R.id.classname5);
		classNameView6 = (TextView) mainWindowContainer.findViewById(R.id.classname6);

		hotButton1 = (Button) mainWindowContainer.findViewById(R.id.buttonhot1);
		hotButton2 = (Button)  mainWindowContainer.findViewById(R.id.buttonhot2);
		hotButton3 = (Button)  mainWindowContainer.findViewById(R.id.buttonhot3);

		classButton1 = (Button) mainWindowContainer.findViewById(R.id.classbtn1);
		classButton2 = (Button) mainWindowContainer.findViewById(R.id.classbtn2);
		classButton3 = (Button) mainWindowContainer.findViewById(R.id.classbtn3);
		classButton4 = (Button) mainWindowContainer.findViewById(R.id.classbtn4);
		classButton5 = (Button) mainWindowContainer.findViewById(R.id.classbtn5);
		classButton6 = (Button) mainWindowContainer.findViewById(R.id.classbtn6);

		searchEditText = (EditText) mainWindowContainer.findViewById(R.id.editTextSearch);
		searchResultList = (ListView) mainWindowContainer.findViewById(R.id.machSearchList);
		searchHistoryList = (ListView) mainWindowContainer.findViewById(R.id.searchHistoryList);

		// 淡出淡入层布局动画
		fadeLeftOutAnim = AnimationUtils.loadAnimation(mainWindowContainer, R.anim.fade_left_out);
		fadeRightInAnim = AnimationUtils.loadAnimation(mainWindowContainer, R.anim.fade_right_in);

		fadeLeftInAnim = AnimationUtils.loadAnimation(mainWindowContainer, R.anim.fade_left_in);
		fadeRightOutAnim = AnimationUtils.loadAnimation(mainWindowContainer, R.anim.fade_right_out);

		// The search bar shows and the search layout stays gone until relativeSearch1 is clicked.
		searchLayout1.setVisibility(View.VISIBLE);
		searchLayout2.setVisibility(View.GONE);


		searchResultList.setVisibility(View.GONE);
		// cityName can be null before any city is known, and the button then keeps its layout
		// text.
		if(mDevice.cityName != null){
			cityButton.setText(mDevice.cityName);
		}
	}



	private void bindListeners(){
		// mainWindowContainer is the listener for every view bound here, and doClick switches on
		// these same ids, so a new clickable view needs a case there too.
		cityButton.setOnClickListener(mainWindowContainer);
		searchButton.setOnClickListener(mainWindowContainer);
		searchLayout1.setOnClickListener(mainWindowContainer);
		searchLayout2.setOnClickListener(mainWindowContainer);

		hotLayout1.setOnClickListener(mainWindowContainer);
		hotLayout2.setOnClickListener(mainWindowContainer);
		hotLayout3.setOnClickListener(mainWindowContainer);


		categoryLayoutS.setOnClickListener(mainWindowContainer);
		categoryLayoutT.setOnClickListener(mainWindowContainer);
		categoryLayoutK.setOnClickListener(mainWindowContainer);
		categoryLayoutXC.setOnClickListener(mainWindowContainer);
		categoryLayoutKtv.setOnClickListener(mainWindowContainer);
		moreLayout.setOnClickListener(mainWindowContainer);


		classButton1.setOnClickListener(mainWindowContainer);
		classButton2.setOnClickListener(mainWindowContainer);
		classButton3.setOnClickListener(mainWindowContainer);
		classButton4.setOnClickListener(mainWindowContainer);
		classButton5.setOnClickListener(mainWindowContainer);
		classButton6.setOnClickListener(mainWindowContainer);


		hotButton1.setOnClickListener(mainWindowContainer);
		hotButton2.setOnClickListener(mainWindowContainer);
		hotButton3.setOnClickListener(mainWindowContainer);

		// Setting even a null listener makes the view clickable, which is what lets the overlay
		// swallow taps during transitions.
		transparentWindow.setOnClickListener(null);

		// relativeSearch1 starts fadeLeftOutAnim and fadeRightInAnim together, so one open runs
		// both the search and the history listeners; fadeRightOutAnim restores the main view.
		fadeLeftOutAnim.setAnimationListener(new SearchShowAnimationListener(this));

		fadeRightOutAnim.setAnimationListener(new ResultShowAnimationListener(this));


		fadeRightInAnim.setAnimationListener(new HistoryShowAnimationListener(this));
	}


	private void checkCityMatch(){
		// Reads the user's saved city, falling back to the device's default city when none is
		// stored.
		selectedCityName = mainWindowContainer.userPrefs.getString(mDevice.userName + "user_select_city_name", mDevice.defualtCityName);
		selectedCityId = mainWindowContainer.userPrefs.getString(mDevice.userName + "user_select_city_id", mDevice.defualtCityId);
		cityButton.setText(selectedCityName);
		LogUtil.dLong("cityName " +selectedCityName+ "  mDevice.cityName " + mDevice.cityName);
		// Uses contains, not equals: with a device city "Shanghai City", a saved "Shanghai" opens
		// no dialog while a saved "Beijing" opens one; an empty saved name never opens it.
		if(mDevice.cityName != null && !mDevice.cityName.contains(selectedCityName)){
			// The dialog asks whether to switch to the device's city; its messages go to
			// CityChangeHandler.
			final CommonChooseDialog cityDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,R.layout.common_choose_dialig,  new CityChangeHandler(this),
					"提示", " 易付觉得您在"+mDevice.cityName+"，需要切换到" + mDevice.cityName+"吗？", "取消",  "切换城市", true);
			cityDialog.show();
		}
	}



	private void searchCoupons(String key){
		// Search mode is set and the last search data cleared before the new key word is stored,
		// so nothing from an earlier search stays with it.
		mDevice.setSearchMode();
		mDevice.currentSearchData.cleanLastSearchData();
		mDevice.currentSearchData.searchKeyWord = key;
		// add records the key word and returns the whole history as one string, which is saved
		// under the key initWindow loads from.
		mainWindowContainer.userPrefs.edit().putString("search_key_store_info" + device.userName, 
				searchHistory.add(mDevice.currentSearchData.searchKeyWord, mDevice.currentSearchData.searchKeyWord)).commit();

		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.search), 
				String.format(mainWindowContainer.getString(R.string.search_coupon_by_key), mDevice.currentSearchData.searchKeyWord));
		// handleCommand answers 156 by changing to window 139.
		CommandTask task = new CommandTask(mDevice, mainWindowContainer.taskHandler, 156);
		task.start();

	}


	@Override
	public void doClick(final int id) {
		// Every click, including search and city, is refused with a data-error dialog until the
		// page data holds at least 9 entries.
		if(mDevice.couponPageInfo.pageCoupons == null || mDevice.couponPageInfo.pageCoupons.size() < 9){
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "数据异常");
			return;
		}
		switch (id) {
		case R.id.relativeSearch1:
			// Both animations start at once; their listeners switch to the search layout and fill
			// the history list.
			scrollLayout.startAnimation(fadeLeftOutAnim);
			searchLayout2.startAnimation(fadeRightInAnim);
			break;
		case R.id.topBar_right_bt1:
			openCityList();
			break;
		case R.id.buttonSearch:
			// An empty box starts no search.
			if(searchEditText.getText().toString() != null && !searchEditText.getText().toString().equals("")){
				searchCoupons(searchEditText.getText().toString());
			}
			break;

		case R.id.buttonhot1:
			// Hot buttons map to pageCoupons entries 0 to 2; the chosen name is put on the device
			// before command 158 starts and is shown in the loading text.
			mDevice.currentHotMachName = mDevice.couponPageInfo.pageCoupons.get(0).name;
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.search), 
					String.format(mainWindowContainer.getString(R.string.search_coupon_by_key), mDevice.currentHotMachName));
			CommandTask task = new CommandTask(mDevice, mainWindowContainer.taskHandler, 158);
			task.start();
			break;
		case R.id.buttonhot2:
			mDevice.currentHotMachName = mDevice.couponPageInfo.pageCoupons.get(1).name;
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.search), 
					String.format(mainWindowContainer.getString(R.string.search_coupon_by_key), mDevice.currentHotMachName));
			CommandTask task2 = new CommandTask(mDevice, mainWindowContainer.taskHandler, 158);
			task2.start();
			break;
		case R.id.buttonhot3:
			mDevice.currentHotMachName = mDevice.couponPageInfo.pageCoupons.get(2).name;
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.search), 
					String.format(mainWindowContainer.getString(R.string.search_coupon_by_key), mDevice.currentHotMachName));
			CommandTask task3 = new CommandTask(mDevice, mainWindowContainer.taskHandler, 158);
			task3.start();
			break;

		case R.id.classbtn1:
			// Category buttons map to entries 3 to 8 (classbtn4 uses entry 6); the name and action
			// go on the device and class mode is set before changing to window 121.
			mDevice.currentNearClassName = mDevice.couponPageInfo.pageCoupons.get(3).name;
			mDevice.currentNearClass = mDevice.couponPageInfo.pageCoupons.get(3).action;
			mDevice.setClassMode();
			mainWindowContainer.changeWindow(121, true);
			break;
		case R.id.classbtn2:
			mDevice.currentNearClassName = mDevice.couponPageInfo.pageCoupons.get(4).name;
			mDevice.currentNearClass = mDevice.couponPageInfo.pageCoupons.get(4).action;
			mDevice.setClassMode();
			mainWindowContainer.changeWindow(121, true);
			break;
		case R.id.classbtn3:
			mDevice.currentNearClassName = mDevice.couponPageInfo.pageCoupons.get(5).name;
			mDevice.currentNearClass = mDevice.couponPageInfo.pageCoupons.get(5).action;
			mDevice.setClassMode();
			mainWindowContainer.changeWindow(121, true);
			break;
		case R.id.classbtn4:
			mDevice.currentNearClassName = mDevice.couponPageInfo.pageCoupons.get(6).name;
			mDevice.currentNearClass = mDevice.couponPageInfo.pageCoupons.get(6).action;
			mDevice.setClassMode();
			mainWindowContainer.changeWindow(121, true);
			break;
		case R.id.classbtn5:
			mDevice.currentNearClassName = mDevice.couponPageInfo.pageCoupons.get(7).name;
			mDevice.currentNearClass = mDevice.couponPageInfo.pageCoupons.get(7).action;
			mDevice.setClassMode();
			mainWindowContainer.changeWindow(121, true);
			break;
		case R.id.classbtn6:
			mDevice.currentNearClassName = mDevice.couponPageInfo.pageCoupons.get(8).name;
			mDevice.currentNearClass = mDevice.couponPageInfo.pageCoupons.get(8).action;
			mDevice.setClassMode();
			mainWindowContainer.changeWindow(121, true);
			break;

		default:
			break;
		}
	}



	@Override
	public void handleCommand(int cmd, int result) {
		switch (cmd) {
		// 158 follows a hot-button search.
		case 158:
			showCouponCards(result);
			break;
		case 157:
			// Binding reads entries 0 to 8, so with fewer than 9, or on failure, the device's
			// error text is shown and the buttons are left as they were.
			if (result != 0 || mDevice.couponPageInfo.pageCoupons == null || mDevice.couponPageInfo.pageCoupons.size() < 9) {
				CommonUtils.showCommonDialog(mainWindowContainer, "", mDevice.error_msg + mDevice.error_tip);
				break;
			}
			// This binding order sets the index layout doClick relies on: 0 to 2 hot, 3 to 8
			// category.
			bindHotItem(hotButton1, hotTextView1, 0);
			bindHotItem(hotButton2, hotTextView2, 1);
			bindHotItem(hotButton3, hotTextView3, 2);

			bindHotItem(classButton1, classNameView1, 3);
			bindHotItem(classButton2, classNameView2, 4);
			bindHotItem(classButton3, classNameView3, 5);
			bindHotItem(classButton4, classNameView4, 6);
			bindHotItem(classButton5, classNameView5, 7);
			bindHotItem(classButton6, classNameView6, 8);
			subContentIndex = MAIN_INDEX;
			// Runs only after a good page load; after handleActivityResult the saved city equals
			// the device city, so this check finds a match.
			checkCityMatch();
			break;
		case 156:
			// 156 follows searchCoupons.
			mainWindowContainer.changeWindow(139, true);
			break;
		case 159:
			mainWindowContainer.changeWindow(121, true);
			break;
		case 125:
			// The city list that openCityList fetched: the picker opens from it, as on 121.
			if (result == 0) showCityPicker();
			else CommonUtils.showCommonDialog(mainWindowContainer, "", mDevice.error_msg + mDevice.error_tip);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * On success every returned merchant is flagged as a card first; then more than one goes to
	 * list window 122 and exactly one to its detail.
	 */
	private void showCouponCards(int result){
		if(result == 0){
			// An empty success list returns with nothing shown.
			if(mDevice.coupnList == null || mDevice.coupnList.size() == 0)	return;
			for(int i = 0; i < mDevice.coupnList.size(); i++){
				mDevice.coupnList.get(i).setbCard(true);
			}
			if(mDevice.coupnList.size() > 1){//看其列表中是否只有一个商家的信息，有的话进入商家详情，否则进入商家列表界面
				mainWindowContainer.changeWindow(122, true);
			}else if(mDevice.coupnList.size() == 1){
				mDevice.couponBean = mDevice.coupnList.get(0);
				//商户详情背景
				if(!FileUtil.getFileCache(mDevice.couponBean.getDetail_bgimg())){
					mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.card_item_title), mainWindowContainer.getString(R.string.card_item_content));
				}
				if(mDevice.couponBean.getDetail_bgimg() != null && !mDevice.couponBean.getDetail_bgimg().equals("")){
					// When the downloader returns a bitmap at once, it is stored on the bean and
					// message 114 is sent to handler.
					Bitmap cbm = mImageDownLoader.downloadImage(mDevice.couponBean.getDetail_bgimg(), 0, new CouponBackImageCallback2(this));
					if(cbm != null){
						Message msg = new Message();
						mDevice.couponBean.bCouponBack = cbm;
						msg.what = 114;
						handler.sendMessage(msg);
					}
				}else{
					// With no background URL there is nothing to wait for, so loading ends and
					// window 120 opens directly.
					mainWindowContainer.dismissLoading();
					mainWindowContainer.changeWindow(120, true);
				}				
			}
		}else{
			String content =  mDevice.error_msg +mDevice.error_tip;
			CommonUtils.showCommonDialog(mainWindowContainer, "", content);
		}
	}

	/**
	 * Fills one button from pageCoupons[position]: a bitmap returned at once becomes its
	 * background, ButtonBackgroundCallback is handed the button, and the entry's name goes to the
	 * text view.
	 */
	private void bindHotItem(Button button, TextView textView, int position){
		Bitmap mbm = mImageDownLoader.downloadImage(mDevice.couponPageInfo.pageCoupons.get(position).logoUrl, 0, 
				new ButtonBackgroundCallback(this, button));
		if(mbm != null)button.setBackgroundDrawable(new BitmapDrawable(context.getResources(), mbm));
		textView.setText(mDevice.couponPageInfo.pageCoupons.get(position).name);
	}

	@Override
	public void doSubContentBack() {
		// The keyboard is hidden only when a focused view has a window token, since
		// hideSoftInputFromWindow needs that token.
		if (mainWindowContainer.getCurrentFocus()!= null && mainWindowContainer.getCurrentFocus().getWindowToken()!= null) {   
			InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);   
		} 
		// Back runs the closing animations only while the search layout shows;
		// ResultShowAnimationListener then restores the main view and MAIN_INDEX.
		if (searchLayout2.getVisibility() == View.VISIBLE) {  
			scrollLayout.startAnimation(fadeLeftInAnim);
			searchLayout2.startAnimation(fadeRightOutAnim);	
		}
	}

	private void openCityList(){
		// With no city list (a phone with no position fix), it is fetched first (125), as 121's
		// openCityChooser does; its result opens the picker (handleCommand).
		if (mDevice.cityList == null || mDevice.cityList.size() == 0) {
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_city_title), mainWindowContainer.getString(R.string.query_city_content));
			new CommandTask(mDevice, mainWindowContainer.taskHandler, 125).start();
		} else {
			showCityPicker();
		}
	}

	/**
	 * Request code 10 is the one handleActivityResult answers; deviceIndex goes along under
	 * "mDevice_index".
	 */
	private void showCityPicker(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("mDevice_index", mainWindowContainer.deviceIndex);
		intent.putExtras(bundle);
		intent.setClass(mainWindowContainer, CityListActivity.class);
		mainWindowContainer.startActivityForResult(intent, 10);
	}

	/**
	 * Filled by checkCityMatch from preferences; CityChangeHandler copies them into mDevice on
	 * what 1.
	 */
	String selectedCityName = "";
	String selectedCityId = "";

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code or no data are ignored, and a missing name or id also
		// ends here.
		if(requestCode == 10 && data != null){		
			String cityName = data.getStringExtra("name");
			String cityId = data.getStringExtra("cityID");
			if(cityName == null || cityId == null){
				return;
			}
			// An empty name leaves the button text unchanged.
			if(!cityName.equals("")){
				cityButton.setText(cityName);
			}
			// The device city changes only when the id differs; with the same id the current
			// device values are saved again below.
			if(!cityId.equals(mDevice.cityId)){
				cityButton.setText(cityName);
				mDevice.cityName = cityName;
				mDevice.cityId = cityId;
			}

			// These are the keys checkCityMatch reads, so the check that follows the reload sees
			// the saved city equal to the device city.
			mainWindowContainer.userPrefs.edit().putString(mDevice.userName + "user_select_city_name", mDevice.cityName).commit();
			mainWindowContainer.userPrefs.edit().putString(mDevice.userName + "user_select_city_id", mDevice.cityId).commit();
			mDevice.queryCurrentCityStr = mDevice.cityName;
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.search), mainWindowContainer.getString(R.string.searching_coupons));
			// Reloads the page data for the chosen city; handleCommand 157 rebinds the buttons.
			CommandTask task = new CommandTask(mDevice, mainWindowContainer.taskHandler, 157);
			task.start();
		}
	}

	/**
	 * Receives message 114 from showCouponCards once the detail background bitmap is on the bean.
	 */
	Handler handler = new CouponImageHandler(this);
}
