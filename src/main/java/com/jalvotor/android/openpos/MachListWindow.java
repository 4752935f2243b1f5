/*
 * Shows a list of discount merchants with a slide-in filter panel (distance, class, coupon type),
 * a city chooser and a per-row coupon lookup. Work runs as CommandTask codes on the container's
 * task handler, and handleCommand takes each code with its result: 173 clears the list and chains
 * 174, 174 and 127 append rows, 128 loads coupons and 125 loads cities. Filters, city and the
 * picked entry live on the application-wide Device, and the helper listener classes reach this
 * window through its package-private fields.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.CityMachBean;
import com.jalvotor.android.data.CouponAllBean;
import com.jalvotor.android.data.MachAdapter;
import com.jalvotor.android.data.OtherMachBean;
import com.jalvotor.android.data.TypeAdapter;
import com.jalvotor.android.phone.FileUtil;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;

public class MachListWindow extends BaseWindow {

	private static final int CITY_CHOICE = 0;
	private static final int SOFT_CHOICE = 1;
	private static final int TYPE_CHOICE = 2;

	/**
	 * These tab codes are passed to TypeAdapter in showChoice; the coupon-type list passes a
	 * literal 3 instead.
	 */
	private static final int SOFT_TAB = 1;
	private static final int CITY_TAB = 0;
	public static final int RESULT_OK = 0;

	private RelativeLayout typeLayout;
	RelativeLayout contentLayout;
	private static int PAGE_SIZE = 10;
	private static int queryFlag = 0;
	TextView cityText;
	TextView softText;
	TextView typeText;
	private TextView shopDetailText, choiceTitleText;
	private Button topBarRightButton, moreButton, choiceBackButton;
	private LinearLayout footerLayout;
	private View footerView;
	private RelativeLayout cityLayout, softLayout;
	private String lastQueryKey;
	ListView machListView;
	private ListView choiceListView;
	RelativeLayout choiceItemLayout;
	private MachAdapter machAdapter;
	private TypeAdapter classAdapter, categoryAdapter, rangeAdapter;
	/**
	 * These are the rows behind machAdapter. The 173 case clears the list and each 174 or 127
	 * result appends one batch, so loading more pages grows the same list.
	 */
	ArrayList<OtherMachBean> machList = new ArrayList<OtherMachBean>();
	private CityMachBean selectedCityMach = null;
	/**
	 * Restored together with scrollOffset through setSelectionFromTop, and reset to 0 whenever it
	 * points past the last row.
	 */
	int listPosition = 0;
	private String moreButtonText = "";
	private boolean initialLoad = true;
	/**
	 * Read by bindListeners to decide whether the footer button is clickable; handleMachListResult
	 * sets it when more entries remain.
	 */
	private boolean hasMore = false;
	int scrollOffset = 0;
	boolean couponImageShown;
	private CouponAllBean couponCache;
	private Animation openAnimation, closeAnimation;
	LinearLayout transparentLayout;
	private String pendingText;
	// 当前打开的筛选项：0 距离，1 分类，2 优惠类型
	private int choiceType;
	/**
	 * Set when a filter change starts a new query, and cleared once the result has closed the
	 * filter panel.
	 */
	boolean choiceAnimPending;
	// 应用级共享的设备数据
	Device appDevice = PosApplication.getInstance().getDevice();

	// 离开界面时保存当前距离范围
	@Override
	public void hideWindow() {
		Device.currentRage = appDevice.currentMachRange;
	}

	public MachListWindow(Context context, MainWindowContainer container) {
		super(context, container, R.layout.shop_list);

		// Takes back the range that hideWindow saved in the static Device.currentRage, so a
		// recreated window keeps the previous distance filter.
		appDevice.currentMachRange = Device.currentRage;
		mainWindowContainer.showCancelableLoading(
				mainWindowContainer
						.getString(R.string.query_mach_list_title),
				mainWindowContainer
						.getString(R.string.query_mach_list_content));
		// Starts the first load. handleCommand's 173 case empties the list and chains 174, whose
		// result fills it.
		new CommandTask(appDevice, mainWindowContainer.taskHandler,
				173).start();
		queryFlag = 0;
		// With initialLoad cleared, any later updateView takes its else branch and does not start
		// another query.
		initialLoad = false;
	}

	@Override
	public void initWindow() {
		TopBar b = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        b.setTopBarClickListener(new MachListTopBarListener(this));
		// 商户列表界面

		shopDetailText = (TextView) mainWindowContainer.findViewById(R.id.shopDetailTextView);
		topBarRightButton = (Button) mainWindowContainer.findViewById(R.id.topBar_right_bt1);
		machListView = (ListView) mainWindowContainer.findViewById(R.id.machList);
		// Inflated without a parent and added to the list as a footer in updateView; it carries
		// the load-more button.
		footerView = ((LayoutInflater) mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mach_list_bottom,
				null);
		moreButton = (Button) footerView.findViewById(R.id.textViewMore);
		cityText = (TextView) mainWindowContainer.findViewById(R.id.textViewCity);
		softText = (TextView) mainWindowContainer.findViewById(R.id.textViewSoft);
		typeText = (TextView) mainWindowContainer.findViewById(R.id.textViewType);
		choiceTitleText = (TextView) mainWindowContainer.findViewById(R.id.textChoiceTitle);
		cityLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeCity);
		softLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeSoft);
		typeLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeType);
		contentLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeContent);
		choiceItemLayout = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.relativeChoiceItem);
		choiceListView = (ListView) mainWindowContainer
				.findViewById(R.id.choiceList);
		choiceBackButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonChoiceBack);

		// These are the filter panel's animations; the listeners set in bindListeners switch the
		// content and transparent layers and subContentIndex.
		openAnimation = AnimationUtils.loadAnimation(mainWindowContainer,
				R.anim.fade_bottom_in);
		closeAnimation = AnimationUtils.loadAnimation(mainWindowContainer,
				R.anim.fade_top_out);
		transparentLayout = (LinearLayout) mainWindowContainer
				.findViewById(R.id.transparentWindow);
		transparentLayout.setEnabled(false);
		bindListeners();
		updateView();
	}
	
	/**
	 * Most views use the container as their click listener, and doClick switches on the same view
	 * ids. Row, scroll and animation events go to the helper classes bound to this window.
	 */
	private void bindListeners() {

		machListView.setOnScrollListener(scrollListener);
		if (hasMore) {
			moreButton.setOnClickListener(mainWindowContainer);
		} else {
			moreButton.setOnClickListener(null);
		}
		topBarRightButton.setOnClickListener(mainWindowContainer);
		machListView.setOnItemClickListener(new MachItemClickListener(this));
		cityLayout.setOnClickListener(mainWindowContainer);
		softLayout.setOnClickListener(mainWindowContainer);
		typeLayout.setOnClickListener(mainWindowContainer);
		choiceBackButton.setOnClickListener(mainWindowContainer);
		transparentLayout.setOnClickListener(null);
		openAnimation.setAnimationListener(new ChoiceOpenAnimListener(this));
		closeAnimation.setAnimationListener(new ChoiceCloseAnimListener(this));
	}

	// 界面加载完成之后更新界面数据
	private void updateView() {
	    // 城市为空时使用默认城市
 		if (appDevice.cityName == null || appDevice.cityName.equals("")) {
		    appDevice.cityName = appDevice.defualtCityName;
			appDevice.cityId = appDevice.defualtCityId;
		} 
		topBarRightButton.setText(appDevice.cityName);

		// The adapter is built only once here; handleMachListResult later replaces it with a new
		// one over the same list.
		if (machAdapter == null) {
			machAdapter = new MachAdapter(contextContainer, machListView,
					machList);
		}
		// The footer goes on before setAdapter: before API 19 ListView rejects addFooterView
		// once an adapter is set.
		machListView.addFooterView(footerView);
		machListView.setAdapter(machAdapter);
		// Clamps a stale position: if the list shrank to 5 rows while listPosition was 12, or is
		// empty so size-1 is -1, it becomes 0.
		if (listPosition > machList.size() - 1) {
			listPosition = 0;
		}
		machListView.setSelectionFromTop(listPosition, scrollOffset);
		// 加载数据
		if (initialLoad) {
			// Queries only when no rows are loaded yet, so an existing list is shown without a
			// reload.
			if (machList == null || machList.size() == 0) {
				mainWindowContainer.showCancelableLoading(
						mainWindowContainer
								.getString(R.string.query_mach_list_title),
						mainWindowContainer
								.getString(R.string.query_mach_list_content));
				new CommandTask(appDevice, mainWindowContainer.taskHandler,
						173).start();
				queryFlag = 0;
			}
		} else {
			// Reapplies the adapter and saved position, and puts back the footer text from the
			// last load.
			machListView.setAdapter(machAdapter);
			if (listPosition > machList.size() - 1) {
				listPosition = 0;
			}
			machListView.setSelectionFromTop(listPosition, scrollOffset);
			moreButton.setText(moreButtonText);
		}
		// Order matters here. The near-class name is written first and is then overwritten by a
		// non-empty class or subclass name; e.g. near "A" with class 0 and class name "B" shows
		// "B".
		if (appDevice.currentNearClassName != null
				&& !appDevice.currentNearClassName.equals("")) {
			softText.setText(appDevice.currentNearClassName);
		}
		if (appDevice.currentMachClass == 0) {
			if (appDevice.currentMachClassName != null
					&& !appDevice.currentMachClassName.equals("")) {
				softText.setText(appDevice.currentMachClassName);
			}
		} else {
			if (appDevice.currentMachSubClassName != null
					&& !appDevice.currentMachSubClassName.equals("")) {
				softText.setText(appDevice.currentMachSubClassName);
			}
		}

		if (appDevice.currentMachCategoryName != null
				&& !appDevice.currentMachCategoryName.equals("")) {
			typeText.setText(appDevice.currentMachCategoryName);
		}
		if (appDevice.currentMachRangeName != null
				&& !appDevice.currentMachRangeName.equals("")) {
			cityText.setText(appDevice.currentMachRangeName);
		}

	}

	@Override
	public void handleCommand(int status, int result) {
		// Switches on command codes with their result. Only 174 and 127 close a pending filter
		// panel and reset currentNearClass to "0".
		switch (status) {
			case 173: {
	
				if (machList != null) {
					// Emptying the list before chaining 174 makes a 173 query start from scratch,
					// while loadMoreMach runs 174 alone and appends.
					machList.clear();
				}
				new CommandTask(appDevice, mainWindowContainer.taskHandler,
						174).start();
				break;
			}
			case 174: {
				handleMachListResult(result);
	
				// Closes the filter panel only when MachListHandler's case 0 started this query.
				if (choiceAnimPending) {
					choiceItemLayout.startAnimation(closeAnimation);
					choiceAnimPending = false;
				}
				appDevice.currentNearClass = "0";
				break;
			}
			case 127: {
				LogUtil.dLong(" handleCommand  QUERY_COURRENT_MACH_LIST");
				handleMachListResult(result);
				// 查询完毕后收起筛选面板
				if (choiceAnimPending) {
					choiceItemLayout.startAnimation(closeAnimation);
					choiceAnimPending = false;
				}
				appDevice.currentNearClass = "0";	
				break;
			}
	
			case 128: {
				handleCouponListResult(result);
				break;
			}
	
			case 125: {
				openCityList(result);
				break;
	
			}
	
		}
	}

	/**
	 * On a zero result it appends the batch from currentSearchData, picks the footer state,
	 * rebuilds the adapter and restores the scroll position. Any other result leaves the list and
	 * footer unchanged.
	 */
	private void handleMachListResult(int result) {
		if (result == 0) {
			machList.addAll(appDevice.currentSearchData.getMachShopList());
	
			// No rows gives a non-clickable "no merchants" text. Rows at or beyond
			// device.queryMachIds.length mean all are loaded. Otherwise, e.g. 10 of 25 loaded,
			// "load more" stays clickable and hasMore is true.
			if (machList.size() == 0) {
				moreButtonText = "暂时没有优惠商户";
				moreButton.setText(moreButtonText);
				moreButton.setOnClickListener(null);
			} else if (machList.size() >= device.queryMachIds.length) {
				moreButtonText = "没有更多优惠商户";
				moreButton.setText(moreButtonText);
				hasMore = false;
				moreButton.setOnClickListener(null);
			} else {
				moreButtonText = "点击查看更多优惠商户";
				moreButton.setText(moreButtonText);
				hasMore = true;
				moreButton.setOnClickListener(mainWindowContainer);
			}
			LogUtil.dLong(" arrayList.size() " + machList.size());
			machAdapter = new MachAdapter(contextContainer, machListView,
					machList);
			machListView.setAdapter(machAdapter);
			if (listPosition > machList.size() - 1) {
				listPosition = 0;
			}
			machListView.setSelectionFromTop(listPosition, scrollOffset);
		}
	}

	/**
	 * After command 125 succeeds, opens CityListActivity with request code 10 and the container's
	 * device index, and handleActivityResult takes its reply. A non-zero result shows an error
	 * dialog.
	 */
	private void openCityList(int result) {
		if (result == 0) {

			Intent intent = new Intent();
			Bundle localBundle = new Bundle();
			localBundle.putInt("mDevice_index",
					mainWindowContainer.deviceIndex);
			intent.putExtras(localBundle);
			intent.setClass(mainWindowContainer, CityListActivity.class);
			mainWindowContainer.startActivityForResult(intent,
					10);

		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "", appDevice.error_msg+device.error_tip);
		}
	}

	private AbsListView.OnScrollListener scrollListener = new MachListScrollListener(this);

	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent intent) {
		switch (requestCode) {
			case 10: {
				// With no data from the chooser, the city stays the same and no query starts.
				if (intent == null) {
					break;
				}
				String city_name = intent
						.getStringExtra("name");
				String city_id = intent.getStringExtra("cityID");
				// Both extras must be present. City and scroll position are replaced only when the
				// id differs, yet the choice is stored and the list is reloaded with 173 either
				// way.
				if (city_name != null && city_id != null) {
					if (!city_name.equals("")) {
						topBarRightButton.setText(city_name);
					}
					if (!city_id.equals(appDevice.cityId)) {
						topBarRightButton.setText(city_name);
						appDevice.cityName = city_name;
						appDevice.cityId = city_id;
						listPosition = 0;
						queryFlag = 0;
					}
	
					// Keys are prefixed with userName, so each user keeps a separate city. The
					// device's values are saved, and they equal the returned ones only after a
					// change of id.
					mainWindowContainer.userPrefs.edit()
									.putString(
											appDevice.userName
													+ "user_select_city_name",
											appDevice.cityName).commit();
					mainWindowContainer.userPrefs.edit()
									.putString(
											appDevice.userName + "user_select_city_id",
											appDevice.cityId).commit();
	
					appDevice.queryCurrentCityStr = appDevice.cityName;
					mainWindowContainer.showCancelableLoading(
							mainWindowContainer
									.getString(R.string.query_mach_list_title),
							mainWindowContainer
									.getString(R.string.query_mach_list_content));
					new CommandTask(appDevice, mainWindowContainer.taskHandler,
							173).start();
	
				}
				break;
			}
		}
	}

	/**
	 * Flags every coupon with setbCard(true), then branches on the count. More than one opens
	 * window 122; exactly one becomes couponBean and opens window 120 once its detail background
	 * is ready; none shows a notice.
	 */
	private void handleCouponListResult(int result) {
		if (result == 0) {
			String coupons = appDevice.queryCouponListStr;
	
			if (appDevice.coupnList == null || appDevice.coupnList.size() == 0) {
				CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,
						"暂无优惠券信息");
			} else {
	
				for (int i = 0; i < appDevice.coupnList.size(); i++) {
					appDevice.coupnList.get(i).setbCard(true);
				}
	
				if (appDevice.coupnList.size() > 1) {
	
					mainWindowContainer.changeWindow(122, true);
				} else if (appDevice.coupnList.size() == 1) { // 直接跳到优惠券展示详情界面
					// Reset before either path below can post 114, so this lookup gets exactly one
					// switch to window 120.
					couponImageShown = false;
	
					appDevice.couponBean = appDevice.coupnList.get(0);
					
					// The loading dialog appears only when the detail image is not already in the
					// file cache.
					if (!FileUtil.getFileCache(appDevice.couponBean.getDetail_bgimg())) {
						mainWindowContainer
								.showCancelableLoading(
										mainWindowContainer
												.getString(R.string.card_item_title),
										mainWindowContainer
												.getString(R.string.card_item_content));
					}
					
					if (appDevice.couponBean.getDetail_bgimg() != null
							&& !appDevice.couponBean.getDetail_bgimg().equals(
									"")) {
						// A bitmap returned right away is posted here as 114, and
						// CouponImageCallback posts the same message when it receives a bitmap.
						Bitmap detailBitmap = super.mImageDownLoader
								.downloadImage(
										appDevice.couponBean.getDetail_bgimg(),
										0, new CouponImageCallback(this));
		
						if (detailBitmap != null) {
							Message message = new Message();
							appDevice.couponBean.bCouponBack = detailBitmap;
							message.what = HANDLE_COUPON_BG_IMAGE;
							handler.sendMessage(message);
						}
					} else {
						mainWindowContainer.dismissLoading();
						mainWindowContainer.changeWindow(
								120,
								true);
					}
				}
			}
	
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "", appDevice.error_msg+appDevice.error_tip);
		}
	}

	/**
	 * 0x72 is 114, the value that CouponImageCallback posts and MachListHandler switches on.
	 */
	private final static int HANDLE_COUPON_BG_IMAGE = 0x72;

	Handler handler = new MachListHandler(this);

	@Override
	public void doClick(int id){
		switch (id) {
			case R.id.buttonChoiceBack:
				choiceItemLayout.startAnimation(closeAnimation);
				break;
			case R.id.textViewMore:
				loadMoreMach();
				break;
			case R.id.relativeCity:
				// The panel is made visible before its open animation starts, because a GONE view
				// is not drawn and the animation would not show.
				choiceItemLayout.setVisibility(View.VISIBLE);
				showChoice(CITY_CHOICE);
				choiceItemLayout.startAnimation(openAnimation);
				break;
			case R.id.relativeSoft:
				choiceItemLayout.setVisibility(View.VISIBLE);
				showChoice(SOFT_CHOICE);
				choiceItemLayout.startAnimation(openAnimation);
				break;
			case R.id.relativeType:
				choiceItemLayout.setVisibility(View.VISIBLE);
				showChoice(TYPE_CHOICE);
				choiceItemLayout.startAnimation(openAnimation);
				break;
			case R.id.topBar_right_bt1:
				openCityChooser();
				break;
		    default:
		}
	}
	/**
	 * Runs 174 without 173, so the list is not cleared and the next batch is appended.
	 */
	private void loadMoreMach(){
		new CommandTask(appDevice, mainWindowContainer.taskHandler,
				174).start();
	}
	// 跳转至city list 页面
	private void openCityChooser(){
		// Without a cached city list, command 125 fetches it first and openCityList then opens the
		// chooser; otherwise the chooser opens directly with request code 10.
		if (appDevice.cityList == null || appDevice.cityList.size() == 0) {
			mainWindowContainer.showCancelableLoading(
					mainWindowContainer
							.getString(R.string.query_city_title),
					mainWindowContainer
							.getString(R.string.query_city_content));
			new CommandTask(appDevice, mainWindowContainer.taskHandler,
					125).start();
		} else {

			Intent intent = new Intent();
			Bundle localBundle = new Bundle();
			localBundle.putInt("mDevice_index",
					mainWindowContainer.deviceIndex);
			intent.putExtras(localBundle);
			intent.setClass(mainWindowContainer, CityListActivity.class);
			mainWindowContainer.startActivityForResult(intent,
					10);
		}
	}

	/**
	 * Stores the open filter in choiceType, sets the panel title and binds a new TypeAdapter over
	 * the matching couponPageInfo list. Choice 0 uses CITY_TAB, 1 uses SOFT_TAB and 2 uses tab
	 * code 3.
	 */
	private void showChoice(int choice) {
		choiceType = choice;
		switch (choice) {
		case 0:
			choiceTitleText.setText("选择距离");
			rangeAdapter = new TypeAdapter(mainWindowContainer, handler,
					choiceListView, appDevice.couponPageInfo.rangeInfoList,
					CITY_TAB,appDevice);
			choiceListView.setAdapter(rangeAdapter);
			break;
		case 1:
			choiceTitleText.setText("选择分类");
			classAdapter = new TypeAdapter(mainWindowContainer, handler,
					choiceListView, appDevice.couponPageInfo.classItemList,
					SOFT_TAB, appDevice);
			choiceListView.setAdapter(classAdapter);
			break;
		case 2:
			choiceTitleText.setText("选择优惠类型");
			categoryAdapter = new TypeAdapter(mainWindowContainer, handler,
					choiceListView,
					appDevice.couponPageInfo.categoryInfoList, 3,appDevice);
			choiceListView.setAdapter(categoryAdapter);
			break;
		}
	}

	
	@Override
	public void doSubContentBack(){
		choiceItemLayout.startAnimation(closeAnimation);
	}
	
}
