/*
 * Runs a coupon-merchant tab: on init it restores saved search history, shows a progress dialog
 * and starts a CommunicationThread with command 157, whose result comes back through handleCommand
 * to fill three hot slots and six class slots from pageCoupons indices 0 to 8. Clicks handed to
 * doClick either start another thread (158 for a hot coupon, 156 for a keyword search) or switch
 * the container's window state, and handleCommand dispatches each thread's result. Slide
 * animations swap the main scroll layout for a search panel, and their listeners set
 * subContentIndex so doSubContentBack knows whether the panel is open. City choice goes through
 * CityListActivity with request code 10 and is saved in settingsForNormal under keys prefixed with
 * the user name.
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
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.CommonTextAdapter;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.AsyncImageLoader.ImageCallback;
import com.jalvotor.android.phone.FileUtil;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;
import com.ixdevo.android.leshua.Device;

/**
 * Keeps no coupon data of its own: every command handler reads what it needs from mDevice, so the
 * fields of that object are the shared state between the threads' results and this screen.
 */
public class MachManager extends TabContent {
	/******************** 子窗口相关的静态量 *********************/
	static int CONTENT_MACH_MANAGER_CANNOT_GO_BACK = 0; // 默认位置
	/**
	 * Written into subContentIndex only when the open animation ends and the search panel fills
	 * the screen.
	 */
	static int CONTENT_MACH_MANAGER_CAN_GO_BACK = 1; // 次界面位置

	/******************** 子窗口相关的静态量 *********************/

	// basic member declaration
	Device mDevice;
	/**
	 * Search history, capped at 10 entries by initWindow and stored as one string under
	 * "search_key_store_info" plus the user name.
	 */
	public SaveUserInfo mobileStoreUserInfo;
	Context mContext;

	LinearLayout scrollLayout, transparentWindow;
	RelativeLayout relativeSearch2;
	ListView machSearchList;
	ListView searchHistoryList;
	EditText editTextSearch;
	
	TextView textTitle;
	Button buttonCity;
	private Button buttonSearch;
	//***************  HOT1 **************************
	Button buttonhot1;
	private Button buttonhot2,buttonhot3;
	private TextView textViewHot1,textViewHot2,textViewHot3;
	private LinearLayout linearHot1,linearHot2,linearHot3;
	//***************  类别1 **************************
	private Button classBtn1,classBtn2,classBtn3,classBtn4,classBtn5,classBtn6;
	private TextView textClass1,textClass2,textClass3,textClass4,textClass5,textClass6;
	/**
	 * City name and id last saved in settings, read by actionData; choice 1 of its dialog copies
	 * these back onto mDevice.
	 */
	String cityName = "";
	String cityId = "";
	//************************************************
	private LinearLayout linearManagerContent,linearS,linearT,linearK,linearXC,linearKTV,linearMore;
	
	private RelativeLayout relativeSearch1;
	/**
	 * Left-out with right-in opens the search panel and left-in with right-out closes it; only
	 * left-out, right-out and right-in get listeners, so the end state of opening and closing is
	 * set in those three.
	 */
	private Animation animLeftOut, animRightIn, animLeftIn, animRightOut;
	//******************************************
	//cache
	private AsyncImageLoader asyncImageLoader;
	
	/**
	 * mDevice is the handler's device object, and the image loader held here is the one
	 * setHotCoupons uses for slot logos.
	 */
	public MachManager(Context mContext, MainWindowContainer handler) {
		super(mContext, handler, R.layout.main_manger);
		this.mContext=mContext;
		asyncImageLoader  = new AsyncImageLoader(mainWindowContainer);
		mDevice = handler.device;
	}

	@Override
	public void initWindow() {
		// topbar listener
		TopBar topbarview = (TopBar) mainWindowContainer.findViewById(R.id.machManagerTopBar);
		topbarview.setTopBarClickListener(new TopBarClickListener() {
			public void rightBtn1Click() {
			}
			public void rightBtn2Click() {
			}
			// The left top-bar button goes straight to the container's back handling; the two
			// right buttons do nothing.
			public void leftBtnClick() {
				mainWindowContainer.backButton();//返回
			}
		});
		
		// History is restored before any search can run, because searchMachByKey writes the
		// updated history string back through this same object.
		mobileStoreUserInfo = new SaveUserInfo();
		mobileStoreUserInfo.setMaxCount(10);
		mobileStoreUserInfo.initUserInfo(mainWindowContainer.settingsForNormal.getString("search_key_store_info" + device.userName, ""));
		// The request started here answers through handleCommand with command 157, which fills the
		// slots and then runs actionData.
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.hint_searching), mainWindowContainer.getString(R.string.hint_get_data));
		(new CommunicationThread(mDevice, mainWindowContainer.handler, 157)).start();
		// initView must come first, since initViewListener attaches listeners to the views and
		// animations it looks up.
		initView();
		initViewListener();
	}

	private void initView() {
		buttonCity = (Button) mainWindowContainer.findViewById(R.id.buttonCity);
		buttonSearch = (Button) mainWindowContainer.findViewById(R.id.buttonSearch);
		relativeSearch1 = (RelativeLayout) mainWindowContainer.findViewById(R.id.relative_mach_search1);
		relativeSearch2 = (RelativeLayout) mainWindowContainer.findViewById(R.id.relative_mach_search2);
		linearManagerContent = (LinearLayout) mainWindowContainer.findViewById(R.id.linearmanagercontent);
		
		linearHot1 = (LinearLayout)mainWindowContainer.findViewById(R.id.linearHot1);//热门1
		linearHot2 = (LinearLayout)mainWindowContainer.findViewById(R.id.linearHot2);//热门2
		linearHot3 = (LinearLayout)mainWindowContainer.findViewById(R.id.linearHot3);//热门3
		
		linearS  = (LinearLayout)mainWindowContainer.findViewById(R.id.linearShopping);
		linearT = (LinearLayout)mainWindowContainer.findViewById(R.id.linearFood);
		linearK = (LinearLayout)mainWindowContainer.findViewById(R.id.linearpleasure);
		linearXC = (LinearLayout)mainWindowContainer.findViewById(R.id.linearFamily);
		
		linearKTV = (LinearLayout)mainWindowContainer.findViewById(R.id.linearKTV);
		linearMore = (LinearLayout)mainWindowContainer.findViewById(R.id.linearMore);
		
		
		scrollLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.scrollerlayout);
		transparentWindow = (LinearLayout) mainWindowContainer.findViewById(R.id.windows_transparent_mask);
		// The mask stays disabled and, with its click listener set to null later, is only made
		// visible while a slide animation runs.
		transparentWindow.setEnabled(false);
		
		textViewHot1 = (TextView)mainWindowContainer.findViewById(R.id.textViewHot1);
		textViewHot2 = (TextView)mainWindowContainer.findViewById(R.id.textViewHot2);
		textViewHot3 = (TextView)mainWindowContainer.findViewById(R.id.textViewHot3);
		
		textTitle = (TextView)mainWindowContainer.findViewById(R.id.machCityTitle);
		
		textClass1 = (TextView)mainWindowContainer.findViewById(2131166116);
		textClass2 = (TextView)mainWindowContainer.findViewById(2131166119);
		textClass3 = (TextView)mainWindowContainer.findViewById(2131166122);
		textClass4 = (TextView)mainWindowContainer.findViewById(2131166125);
		textClass5 = (TextView)mainWindowContainer.findViewById(2131166128);
		textClass6 = (TextView)mainWindowContainer.findViewById(2131166131);
		
		
		buttonhot1 = (Button)mainWindowContainer.findViewById(R.id.buttonHot1);
		buttonhot2 = (Button)mainWindowContainer.findViewById(R.id.buttonHot2);
		buttonhot3 = (Button)mainWindowContainer.findViewById(R.id.buttonHot3);
		
		classBtn1 = (Button)mainWindowContainer.findViewById(R.id.classbtn1);
		classBtn2 = (Button)mainWindowContainer.findViewById(R.id.classbtn2);
		classBtn3 = (Button)mainWindowContainer.findViewById(R.id.classbtn3);
		classBtn4 = (Button)mainWindowContainer.findViewById(R.id.classbtn4);
		classBtn5 = (Button)mainWindowContainer.findViewById(R.id.classbtn5);
		classBtn6 = (Button)mainWindowContainer.findViewById(R.id.classbtn6);
		
		editTextSearch = (EditText) mainWindowContainer.findViewById(R.id.text_search);
		machSearchList = (ListView) mainWindowContainer.findViewById(R.id.list_mach_search);
		searchHistoryList = (ListView) mainWindowContainer.findViewById(R.id.listAutoSearch);
		// init animation
		animLeftOut = AnimationUtils.loadAnimation(mainWindowContainer, R.anim.slide_left_out);
		animRightIn = AnimationUtils.loadAnimation(mainWindowContainer, R.anim.slide_right_in);
		animLeftIn = AnimationUtils.loadAnimation(mainWindowContainer, R.anim.slide_left_in);
		animRightOut = AnimationUtils.loadAnimation(mainWindowContainer, R.anim.slide_right_out);
		// set init display status
		relativeSearch1.setVisibility(View.VISIBLE);
		relativeSearch2.setVisibility(View.GONE);
		machSearchList.setVisibility(View.GONE);
		// With no city name on the device the button keeps its layout text until actionData sets
		// the saved name.
		if (mDevice.cityName != null) {
			buttonCity.setText(mDevice.cityName);
		}
	}

	/******************
	 * UI 响应
	 ******************/
	@Override
	public void doClick(int id) {
		// Every branch below reads pageCoupons by index, so no click is handled and an alert is
		// shown when the list is null or has fewer than nine entries.
		if(mDevice.couponPageInfo.pageCoupons == null || mDevice.couponPageInfo.pageCoupons.size() < 9){
			Util.alertInfo(mainWindowContainer, "数据异常");
		} else {
			switch (id) {
			case R.id.buttonSearch:
				// An empty search box is ignored: no thread starts and no dialog shows.
				if ((editTextSearch.getText().toString() != null)&& (!editTextSearch.getText().toString().equals(""))) {
					searchMachByKey(editTextSearch.getText().toString());
				}
				break;
			case R.id.relative_mach_search1:
				// Both animations start together; the left-out listener then hides the main panel
				// and shows the search list and keyboard.
				scrollLayout.startAnimation(animLeftOut);
				relativeSearch2.startAnimation(animRightIn);
				break;
			case R.id.buttonCity: 
				changeCity();
				break;
			case R.id.buttonHot1:
				// Hot buttons 1 to 3 read pageCoupons 0 to 2, e.g. buttonHot2 uses get(1).name;
				// command 158 then returns to handleCouponListCommand.
				mDevice.currentHotMachName = mDevice.couponPageInfo.pageCoupons.get(0).name;
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.hint_searching), 
						String.format(mainWindowContainer.getString(R.string.hint_search_key), mDevice.currentHotMachName));
				(new CommunicationThread(mDevice, mainWindowContainer.handler, 158)).start();//搜索优惠
				break;
			case R.id.buttonHot2:
				mDevice.currentHotMachName = mDevice.couponPageInfo.pageCoupons.get(1).name;
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.hint_searching), 
						String.format(mainWindowContainer.getString(R.string.hint_search_key), mDevice.currentHotMachName));
				(new CommunicationThread(mDevice, mainWindowContainer.handler, 158)).start();
				break;
			case R.id.buttonHot3:
				mDevice.currentHotMachName = mDevice.couponPageInfo.pageCoupons.get(2).name;
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.hint_searching), 
						String.format(mainWindowContainer.getString(R.string.hint_search_key), mDevice.currentHotMachName));
				(new CommunicationThread(mDevice, mainWindowContainer.handler, 158)).start();
				break;
			case R.id.classbtn1:
				// Class buttons 1 to 6 read pageCoupons 3 to 8, e.g. classbtn4 uses get(6); name
				// and action are copied before class mode is set and window state 121 is opened.
				mDevice.currentNearClassName = mDevice.couponPageInfo.pageCoupons.get(3).name;
				mDevice.currentNearClass = mDevice.couponPageInfo.pageCoupons.get(3).action;
				mDevice.setClassMode();
				mainWindowContainer.changeToWindowState(121, true);
				break;
			case R.id.classbtn2:
				mDevice.currentNearClassName = mDevice.couponPageInfo.pageCoupons.get(4).name;
				mDevice.currentNearClass = mDevice.couponPageInfo.pageCoupons.get(4).action;
				mDevice.setClassMode();
				mainWindowContainer.changeToWindowState(121, true);
				break;
			case R.id.classbtn3:
				mDevice.currentNearClassName = mDevice.couponPageInfo.pageCoupons.get(5).name;
				mDevice.currentNearClass = mDevice.couponPageInfo.pageCoupons.get(5).action;
				mDevice.setClassMode();
				mainWindowContainer.changeToWindowState(121, true);
				break;
			case R.id.classbtn4:
				mDevice.currentNearClassName = mDevice.couponPageInfo.pageCoupons.get(6).name;
				mDevice.currentNearClass = mDevice.couponPageInfo.pageCoupons.get(6).action;
				mDevice.setClassMode();
				mainWindowContainer.changeToWindowState(121, true);
				break;
			case R.id.classbtn5:
				mDevice.currentNearClassName = mDevice.couponPageInfo.pageCoupons.get(7).name;
				mDevice.currentNearClass = mDevice.couponPageInfo.pageCoupons.get(7).action;
				mDevice.setClassMode();
				mainWindowContainer.changeToWindowState(121, true);
				break;
			case R.id.classbtn6:
				mDevice.currentNearClassName = mDevice.couponPageInfo.pageCoupons.get(8).name;
				mDevice.currentNearClass = mDevice.couponPageInfo.pageCoupons.get(8).action;
				mDevice.setClassMode();
				mainWindowContainer.changeToWindowState(121, true);
				break;
		
			// Clicks from the hot and category linear containers also arrive here and fall through
			// with no action.
			default:
				break;
			}
		}
	}

	/***************************
	 * SUB CONTENT 的 回调处理函数 *************
	 *************/
	@Override //返回键
	public void doSubContentBack() {
		// The keyboard is hidden only when a focused view has a window token, since
		// hideSoftInputFromWindow needs that token.
		if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Back only animates when the search panel is showing; the right-out listener then
		// restores the main layout and resets subContentIndex.
		if (relativeSearch2.getVisibility() == View.VISIBLE) {
			scrollLayout.startAnimation(animLeftIn);
			relativeSearch2.startAnimation(animRightOut);
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 is the one changeCity uses; a null intent, such as a cancelled pick,
		// changes nothing.
		if (requestCode == 10 && data != null) {
			// 更变城市
			//防止传过来值异常
			String cityName = data.getStringExtra("name");//城市名字
			String cityCode = data.getStringExtra("cityID");//城市ID
			// Both extras must be present, otherwise nothing is saved or refetched.
			if (cityName != null && cityCode != null) {
				if (!cityName.equals("")) {
					buttonCity.setText(cityName);
				}
				
				// 城市ID变化时更新当前城市
				if (!cityCode.equals(mDevice.cityId)) {
					buttonCity.setText(cityName);
					mDevice.cityName = cityName;
					mDevice.cityId = cityCode;
				}
				//记住该城市
				mainWindowContainer.settingsForNormal.edit().putString(mDevice.userName + "user_select_city_name", mDevice.cityName).commit();
				mainWindowContainer.settingsForNormal.edit().putString(mDevice.userName + "user_select_city_id", mDevice.cityId).commit();
				
				//切换城市优惠查询
				mDevice.queryCurrentCityStr = mDevice.cityName;
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.hint_searching), mainWindowContainer
						.getString(R.string.hint_get_data));
				(new CommunicationThread(mDevice, mainWindowContainer.handler, 157)).start();
			}
		}
	}

	/********************
	 * 所有命令的处理
	 ******************/
	@Override
	public void handleCommand(int command, int arg) {
		switch (command) {
		case 157: // 优惠信息
			// Same nine-entry guard as doClick; with fewer entries the slots keep their old
			// content, but the index reset and actionData below still run.
			if (mDevice.couponPageInfo.pageCoupons != null && mDevice.couponPageInfo.pageCoupons.size() >= 9) {
			setHotCoupons(buttonhot1,textViewHot1,0);
			setHotCoupons(buttonhot2,textViewHot2,1);
			setHotCoupons(buttonhot3,textViewHot3,2);
			
			setHotCoupons(classBtn1,textClass1,3);
			setHotCoupons(classBtn2,textClass2,4);
			setHotCoupons(classBtn3,textClass3,5);
			setHotCoupons(classBtn4,textClass4,6);
			setHotCoupons(classBtn5,textClass5,7);
			setHotCoupons(classBtn6,textClass6,8);
			}
			
			
			// A fresh page always puts the screen back in the state where back is not consumed
			// here.
			subContentIndex = CONTENT_MACH_MANAGER_CANNOT_GO_BACK;//次界面不可回退
			actionData();
			break;
		case 156: // 关键字搜索结果
			mainWindowContainer.changeToWindowState(139, true); 
			break;
			//**************** 优惠列表 ***********************
		case 158:	
			// arg carries the outcome of the coupon-list request and decides between navigating
			// and showing an error.
			handleCouponListCommand(arg);
			break;
		case 159:
			mainWindowContainer.changeToWindowState(121, true); 
			break;
		default:
			break;
		}
	}
	
	//**************** 优惠列表 ***********************
	private void handleCouponListCommand(int arg){
		// arg 0 is the success path; any other value shows mDevice.error_msg followed by
		// error_tip.
		if (arg == 0) {
			// A null or empty list returns without changing the window.
			if (mDevice.coupnList == null || mDevice.coupnList.size() == 0 ) {
				return;
			}
			
			// Every coupon is marked with setbCard(true) before either the list or the detail
			// window opens.
			for (int i = 0; i < mDevice.coupnList.size(); i++) {
				mDevice.coupnList.get(i).setbCard(true);
			}
			
			// More than one coupon opens list window 122; exactly one opens detail window 120 once
			// its background is ready.
			if (mDevice.coupnList.size() > 1) {
				mainWindowContainer.changeToWindowState(122, true);
			}else if (mDevice.coupnList.size() == 1) {
				//获取细节页背景
				mDevice.couponBean = mDevice.coupnList.get(0);
				// The progress dialog shows only when the background image is not already in the
				// file cache.
				if(!FileUtil.getFileCache(mDevice.couponBean.getDetail_bgimg())){
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.hint_loading), mainWindowContainer.getString(R.string.hint_conn));
				}
				
				// With no background URL there is nothing to wait for, so the dialog closes and
				// the detail window opens at once.
				if(mDevice.couponBean.getDetail_bgimg()==null || mDevice.couponBean.getDetail_bgimg().equals("")){
					//跳转到优惠券界面
					mainWindowContainer.closeProgressDialog();
					mainWindowContainer.changeToWindowState(120, true);
				}else{
					
					// A new loader is created here rather than the field used for slot logos.
					AsyncImageLoader asyncImageLoader	 = new AsyncImageLoader(mainWindowContainer);
					// Both a returned bitmap and a later callback are handled; each stores the
					// image on couponBean and posts 114, and backImageHandler does the navigation.
					Bitmap back_Bitmap = asyncImageLoader.loadDrawable(mDevice.couponBean.getDetail_bgimg(), 0, new ImageCallback() {
						
						@Override
						public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
							// A null image from the callback posts nothing, so no navigation
							// happens from that path.
							if(imageDrawable!=null){
								Message message = new Message();
								message.what = 114;
								mDevice.couponBean.bCouponBack = imageDrawable;
								backImageHandler.sendMessage(message);	
							}
						}
					});
					
					// A bitmap returned at once takes the same route through the handler as the
					// callback.
					if(back_Bitmap!=null){
						Message message = new Message();
						mDevice.couponBean.bCouponBack = back_Bitmap;
						message.what = 114;
						backImageHandler.sendMessage(message);
					}
								
				}
			}
		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", mDevice.error_msg + mDevice.error_tip);
		}
	
	}
	
	
	// 背景图就绪后跳转到优惠券详情
	Handler backImageHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// On 114 the background is already stored on couponBean, so the dialog closes and
			// detail window 120 opens; other codes are ignored.
			switch(msg.what){
			case 114:		
				mainWindowContainer.closeProgressDialog();
				mainWindowContainer.changeToWindowState(120, true);	
				break;
			default:
				break;
			}
		}
	};
	
	
	
	
	
	//**************************************************************
	/********************
	 * 对控件的监听函数
	 ******************/
	private void initViewListener() {
		// Every view registers the container itself as click listener, so routing of clicks
		// happens in the container, not in this class.
		buttonCity.setOnClickListener(mainWindowContainer);
		buttonSearch.setOnClickListener(mainWindowContainer);
		relativeSearch1.setOnClickListener(mainWindowContainer);
		relativeSearch2.setOnClickListener(mainWindowContainer);
		
		linearHot1.setOnClickListener(mainWindowContainer);
		linearHot2.setOnClickListener(mainWindowContainer);
		linearHot3.setOnClickListener(mainWindowContainer);
		
		linearS.setOnClickListener(mainWindowContainer);
		linearT.setOnClickListener(mainWindowContainer);
		linearK.setOnClickListener(mainWindowContainer);
		linearXC.setOnClickListener(mainWindowContainer);
		linearKTV.setOnClickListener(mainWindowContainer);
		linearMore.setOnClickListener(mainWindowContainer);
		
		
		
		classBtn1.setOnClickListener(mainWindowContainer);
		classBtn2.setOnClickListener(mainWindowContainer);
		classBtn3.setOnClickListener(mainWindowContainer);
		classBtn4.setOnClickListener(mainWindowContainer);
		classBtn5.setOnClickListener(mainWindowContainer);
		classBtn6.setOnClickListener(mainWindowContainer);
		
		buttonhot1.setOnClickListener(mainWindowContainer);
		buttonhot2.setOnClickListener(mainWindowContainer);
		buttonhot3.setOnClickListener(mainWindowContainer);
		
		// The mask gets no click handler, so while visible during a slide it just covers the views
		// beneath.
		transparentWindow.setOnClickListener(null);
		// animation listener
		animLeftOut.setAnimationListener(new AnimationListener() {

			// The mask is shown at the start of every slide, and both panels are made visible so
			// both can animate.
			public void onAnimationStart(Animation animation) {
				transparentWindow.setVisibility(View.VISIBLE);
				scrollLayout.setVisibility(View.VISIBLE);
				relativeSearch2.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Opening ends with the search state: back becomes consumable here, the main panel and
			// city button are hidden, and the search field is focused with the keyboard shown.
			public void onAnimationEnd(Animation animation) {
				subContentIndex = CONTENT_MACH_MANAGER_CAN_GO_BACK;//次界面可以回退
				scrollLayout.setVisibility(View.GONE);
				relativeSearch2.setVisibility(View.VISIBLE);
				machSearchList.setVisibility(View.VISIBLE);
				buttonCity.setVisibility(View.GONE);
				textTitle.setText("搜索");
				// requestFocus runs both before and after the field is made focusable in touch
				// mode, then the keyboard is asked for.
				editTextSearch.requestFocus();
				editTextSearch.setFocusable(true);
		        editTextSearch.setFocusableInTouchMode(true);
		        editTextSearch.requestFocus();
		        InputMethodManager inputManager = 
		        		(InputMethodManager)editTextSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputManager.showSoftInput(editTextSearch, 0);
				scrollLayout.clearAnimation();
				transparentWindow.setVisibility(View.GONE);
			}
		});
		// animation listener
		animRightOut.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				transparentWindow.setVisibility(View.VISIBLE);
				scrollLayout.setVisibility(View.VISIBLE);
				relativeSearch2.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// Closing ends in the exact state initView sets up, with the city button and the
				// main title back and the history list hidden.
				subContentIndex = CONTENT_MACH_MANAGER_CANNOT_GO_BACK;//次界面不可以回退
				scrollLayout.setVisibility(View.VISIBLE);
				relativeSearch2.setVisibility(View.GONE);
				machSearchList.setVisibility(View.GONE);
				buttonCity.setVisibility(View.VISIBLE);
				textTitle.setText("优惠商户");
				searchHistoryList.setVisibility(View.GONE);
				relativeSearch2.clearAnimation();
				transparentWindow.setVisibility(View.GONE);
			}
		});
		// animation listener
		animRightIn.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				transparentWindow.setVisibility(View.VISIBLE);
				// The adapter is replaced only when history has entries; otherwise the list keeps
				// its last adapter.
				if (mobileStoreUserInfo.saveUserInfoLength > 0) {
					String ids[] = new String[mobileStoreUserInfo.saveUserInfoLength];
					for (int i = 0; i < mobileStoreUserInfo.saveUserInfoLength; i++) {
						// Items are read from the end of the array: with an array length of 10 and
						// saveUserInfoLength 3, ids becomes items 9, 8 and 7.
						ids[i] = mobileStoreUserInfo.saveUserInfoIDItems[mobileStoreUserInfo.saveUserInfoIDItems.length - 1 - i];
					}
					CommonTextAdapter adapter = new CommonTextAdapter(mainWindowContainer, null, searchHistoryList, ids, device);
					searchHistoryList.setAdapter(adapter);
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// register item click listener
				searchHistoryList.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Picking a history entry runs the same search as typing it, and also
						// saves that entry to history again.
						String searchKey = (String) searchHistoryList.getItemAtPosition(position);
						searchMachByKey(searchKey);
					}
				});
				searchHistoryList.setVisibility(View.VISIBLE);
				transparentWindow.setVisibility(View.GONE);
			}
		});
	}

	/******************
	 * 在搜索历史中保存搜索内容
	 *****************/
	final void searchMachByKey(String searchKey) {
		// Order matters: search mode and cleared data are set before the keyword, and the history
		// is saved before the thread starts, whose result comes back as command 156.
		mDevice.setSearchMode();//设置查询搜索方式
		mDevice.currentSearchData.cleanLastSearchData();
		mDevice.currentSearchData.searchKeyWord = searchKey;
		// getUserInfo gets the keyword in both arguments and returns the updated history string
		// that is stored.
		mainWindowContainer.settingsForNormal.edit().putString("search_key_store_info" + device.userName, mobileStoreUserInfo.getUserInfo(mDevice.currentSearchData.searchKeyWord, mDevice.currentSearchData.searchKeyWord))
				.commit();
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.hint_searching),
				String.format(mainWindowContainer.getString(R.string.hint_search_key),mDevice.currentSearchData.searchKeyWord));
		
		(new CommunicationThread(mDevice, mainWindowContainer.handler, 156)).start();//搜索优惠
	}

	/***************************
	 * 切换城市
	 ******************************/
	private void changeCity() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The container's deviceIndex goes under "mDevice_index"; the chosen city returns through
		// handleActivityResult with request code 10.
		bundle.putInt("mDevice_index", mainWindowContainer.deviceIndex);
		intent.putExtras(bundle);
		intent.setClass(mainWindowContainer, CityListActivity.class);
		mainWindowContainer.startActivityForResult(intent, 10);
	}

	/********************
	 * 自动检测城市定位信息
	 ********************/
	private void actionData() {
		// 切换回页面时找回cityid
		cityName = mainWindowContainer.settingsForNormal.getString(mDevice.userName + "user_select_city_name", mDevice.defualtCityName);//用户指定 的城市
		cityId = mainWindowContainer.settingsForNormal.getString(mDevice.userName + "user_select_city_id", mDevice.defualtCityId);
		buttonCity.setText(cityName);
		LogUtil.dLong("cityName " + cityName + "  mDevice.cityName " + mDevice.cityName);
		// The test uses contains, so a saved name that is a substring of mDevice.cityName, e.g.
		// "A" inside "AB", shows no dialog; a null device city also shows none.
		if (mDevice.cityName != null && !mDevice.cityName.contains(cityName)) {
			new CommonChooseDialog(mainWindowContainer, R.style.CommonChooseDialog, R.layout.common_select_dialog1, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// Choice 0 keeps mDevice's city and saves it for this user; choice 1 puts the
					// saved name and id back onto mDevice.
					switch (msg.what) {
					case 0:
						buttonCity.setText(mDevice.cityName);
						mainWindowContainer.settingsForNormal.edit().putString(mDevice.userName + "user_select_city_name", mDevice.cityName).commit();
						mainWindowContainer.settingsForNormal.edit().putString(mDevice.userName + "user_select_city_id", mDevice.cityId).commit();
						break;
					case 1:
						mDevice.cityName = cityName;
						mDevice.cityId = cityId;	
						break;
					default:
						break;
					}
				}

			}, "提示"," 乐刷觉得您在" + mDevice.cityName + "，需要切换到" + mDevice.cityName + "吗？", "取消", "切换城市", true).show();
		}
	}

	/******************
	 * 设置热点优惠的显示及监听
	 **********************/
	private void setHotCoupons(final Button button,TextView view,final int index){
		//获取优惠logo
		Bitmap logoBitmap = asyncImageLoader.loadDrawable(mDevice.couponPageInfo.pageCoupons.get(index).logoUrl, 0, new ImageCallback() {
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				// The callback leaves the button unchanged if buttonhot1 is null or no image
				// arrived, whichever slot it is for.
				if(buttonhot1==null || imageDrawable == null){
					//防止空指针异常
					return;
				}
				BitmapDrawable bd = new BitmapDrawable(mContext.getResources(),imageDrawable);
				button.setBackgroundDrawable(bd);
			}
		});
		
		if (logoBitmap!=null) {
			BitmapDrawable bd = new BitmapDrawable(mContext.getResources(),logoBitmap);
			button.setBackgroundDrawable(bd);
		}
		view.setText(mDevice.couponPageInfo.pageCoupons.get(index).name);
	}
}
