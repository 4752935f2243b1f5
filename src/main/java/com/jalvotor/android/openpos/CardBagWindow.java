/*
 * Shows the user's card bag as three ViewPager pages: bound bank cards, coupons and red envelopes,
 * with tab buttons kept in step with the pager. initWindow builds the pages and restores the last
 * tab, and switchTab fills each page lazily, once per open. handleCommand receives command codes
 * with a result value and routes them to handlers that update the shared device model, the
 * adapters and the visible layout, often starting the next DeviceCallThread step. Static flags
 * such as needsQuery, needsInitialLoad, hasPendingChange and pendingAction carry state across
 * window instances. hideWindow uploads pending coupon and bank-card changes when the window goes
 * away.
 */
package com.jalvotor.android.openpos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.CardBagEnvelopAdapter;
import com.jalvotor.android.data.CityBean;
import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.data.MachBean;
import com.jalvotor.android.data.MapAddressBean;
import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.phone.FileUtil;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.AutoFillView;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses NewApi lint checks for the whole class; the version-sensitive path in
 * onAddCouponClicked tests Build.VERSION.SDK_INT itself.
 */
@SuppressLint("NewApi")
public class CardBagWindow extends BaseWindow {
	private static final int STATE_IDLE = 0, STATE_REFRESHING = 1, STATE_DONE = 2;// 刷新状态
	public static final int STATE_LOADED = 1;
	public static final int STATE_EMPTY = 2;
	/**
	 * Shared by every instance; initWindow copies it into pendingDisplayMode, which is the value
	 * updateTabView actually reads.
	 */
	public static int displayMode = CardBagWindow.STATE_EMPTY;// 展示内容的状态
	public static int pendingDisplayMode = displayMode;
	/**
	 * Set by initWindow and cleared by updateTabView after the first card-bag request, so the bank
	 * page's first render and its quiet data request happen once per open.
	 */
	public static boolean needsInitialLoad = false;
	/**
	 * Gates requestEnvelopList and requestCardBagData; handleBankListLoaded clears it after a
	 * successful load, and onAddCardClicked sets it again so the list is fetched anew.
	 */
	public static boolean needsQuery = true;
	public static boolean autoLoadEnabled = true;
	/**
	 * Reset to 0 by the constructor and incremented by each initWindow; handleCityQueryResult only
	 * falls back to the default city on an unmatched name when this is not 1.
	 */
	private static int windowOpenCount = 0;
	public static boolean suppressRefresh = false;
	public static boolean hasPendingAction = false;
	public static boolean pendingLocate = false;
	/**
	 * When set, updateTabView clears it and, only if pendingLocate is also set, replays the step
	 * chosen by pendingAction.
	 */
	public static boolean hasPendingChange = false;
	/**
	 * Codes for pendingAction, compared in updateTabView: save replays handleBankSaveResult, image
	 * replays loadBankBackground, and bank list replays handleBankListResult.
	 */
	public static int ACTION_SAVE_BANK = 0;
	public static int ACTION_LOAD_IMAGE = 1;
	public static int ACTION_LOAD_BANK_LIST = 2;
	public static int pendingAction = ACTION_LOAD_BANK_LIST;
	boolean pendingNavigate;
	int lastSelectedIndex;
	
	private final String LOG_TAG = "MyCardBag";
	private Button addCouponButton, addBankButton;// 优惠行列表底部添加按钮，银行列表底部添加卡片按钮
	/**
	 * The index also equals the ViewPager page, and switchTab persists it under
	 * "CurrentCardBagTabContant" so the next open restores it.
	 */
	public int currentTab = 0;// 所选内容为银行，卡券，聚优券的哪一个，默认是银行
	int couponPosition;// 列表中选中item的位置
	int couponOffset;// 选中item距离首坐标的距离
	/**
	 * editMode shows delete controls on coupon rows other than the first; deleteMode shows them on
	 * every bank-card row.
	 */
	public boolean editMode = false;
	public boolean deleteMode = false;
	private ArrayList<CouponBean> coupons = new ArrayList();
	private Button bankTabButton, cardTabButton, envelopTabButton;
	private RelativeLayout noBankLayout, bankListLayout;
	private CouponListAdapter couponAdapter;
	private boolean maskVisible;
	private double selectedLongitude;
	private double selectedLatitude;
	private Button noCardAddButton;
	private boolean needsEnvelopLoad;
	private boolean needsCouponLoad;
	private ViewPager viewPager;
	private PagerAdapter adapter;
	ListView couponListView;
	ListView bankListView;
	private View couponTableFooter;
	private View addBankFooter;
	private BankCardListAdapter bankAdapter;
	private ExpandableListView envelopListView;
	private CardBagEnvelopAdapter envelopAdapter;
	/**
	 * Three child lists in fixed order, rebuilt by initEnvelopList and handleEnvelopListResult;
	 * the expand flags below refer to indexes 0, 1 and 2 of this list.
	 */
	List<List<PersonEnvelopItem>> envelopGroups = new ArrayList();
	/**
	 * Row index used by deleteSelectedCoupon; it stays -1 until set, and any index outside coupons
	 * makes that method throw.
	 */
	int selectedCouponIndex = -1;
	int bankSelection = 0;
	/**
	 * Chooses how handleMachQueryResult uses a command 150 result: true attaches the merchant to
	 * device.couponBean and opens window 120, false fills the whole coupon list.
	 */
	private boolean queryingMachForCoupon = false;
	/**
	 * One-shot switch: syncCouponUpdates skips its upload while this is true and then resets it.
	 */
	boolean skipUpdate = false;
	private CommonChooseDialog activeDialog = null;
	/**
	 * Which envelope groups handleEnvelopListResult expands after a reload; only the first starts
	 * true.
	 */
	boolean expandFirstGroup = true, expandSecondGroup, expandThirdGroup;
	int maxVisibleCount = 10;
	Handler dataHandler = new ReloadHandler2(this);
	private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

	/**
	 * loadBankBackground posts message 134 to this handler once the bank image is on
	 * device.bankInfoItem.
	 */
	Handler commandHandler = new CouponFlowHandler(this);

	/**
	 * Background of the first bank-card row; every other row uses card_item_bg2.
	 */
	private int headBgResId = R.drawable.card_head_bg;
	
	/**
	 * Clears the persisted refresh flag so refreshCardBagIfNeeded and loadCouponData do not fetch
	 * coupons until it is set again, and resets the open counter and the query gate.
	 */
	public CardBagWindow(Context context, MainWindowContainer container) {
		super(context, container, R.layout.my_card_bag);
		UserInfoPreferences.putBoolean2("need_refresh_card_bag", false, mainWindowContainer);
		windowOpenCount = 0;
		needsQuery = true;
		Log.d(LOG_TAG, "MyCardBag");
	}

	/**
	 * Runs on each open: resets edit modes and the once-per-open load flags, wires tab and footer
	 * buttons to the container's click listener, builds the three pages, then selects the saved
	 * tab. The flags must be set before switchTab so the chosen page loads.
	 */
	@Override
	public void initWindow() {
		Log.d(LOG_TAG, "initWindow");
		MainWindowContainer.tenpayCheckUsage = 2;
		device.cardBagCardBankData.getNeedUpdateBankList().clear();
		MainWindowContainer.payResultState = 3;

		windowOpenCount++;
		editMode = false;
		deleteMode = false;
		needsCouponLoad = true;
		needsInitialLoad = true;
		needsEnvelopLoad = true;
		queryingMachForCoupon = false;
		pendingDisplayMode = displayMode;
		// Restores the tab switchTab last saved, or 0 when nothing was stored.
		currentTab = mainWindowContainer.userPrefs.getInt("CurrentCardBagTabContant", 0);
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarClickHandler2(this));
		LayoutInflater inflater = (LayoutInflater) mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both footers inflate the same layout, so both buttons share R.id.buttonAdd and doClick
		// tells them apart by currentTab.
		couponTableFooter = inflater.inflate(R.layout.add_card_info_item, null);
		TextView hintTextView = (TextView) couponTableFooter.findViewById(R.id.textViewShowMsg);
		hintTextView.setText("添加优惠卡券");
		addCouponButton = (Button) couponTableFooter.findViewById(R.id.buttonAdd);
		addCouponButton.setOnClickListener(mainWindowContainer);
		addBankFooter = inflater.inflate(R.layout.add_card_info_item, null);
		hintTextView = (TextView) addBankFooter.findViewById(R.id.textViewShowMsg);
		hintTextView.setText("添加银行卡");
		addBankButton = (Button) addBankFooter.findViewById(R.id.buttonAdd);
		addBankButton.setOnClickListener(mainWindowContainer);
		bankTabButton = (Button) mainWindowContainer.findViewById(R.id.bankButton);
		bankTabButton.setOnClickListener(mainWindowContainer);
		cardTabButton = (Button) mainWindowContainer.findViewById(R.id.cardButton);
		cardTabButton.setOnClickListener(mainWindowContainer);
		envelopTabButton = (Button) mainWindowContainer.findViewById(R.id.envelopButton);
		envelopTabButton.setOnClickListener(mainWindowContainer);
		
		viewPager = (ViewPager) mainWindowContainer.findViewById(R.id.viewpager);
		LayoutInflater  mInflater = LayoutInflater.from(mainWindowContainer);
		View view1 = mInflater.inflate(R.layout.bank_card, null); 
		View view2 = mInflater.inflate(R.layout.coupon_card, null);
		View view3 = mInflater.inflate(R.layout.card_info_envelop_info, null);
		noBankLayout = (RelativeLayout) view1.findViewById(R.id.bankView1);
		bankListLayout = (RelativeLayout) view1.findViewById(R.id.bankView2);
		noCardAddButton = (Button) view1.findViewById(R.id.buttonNoCardAddCardBag);
		noCardAddButton.setOnClickListener(mainWindowContainer);
		
		couponListView = (ListView) view2.findViewById(R.id.cardList);
		bankListView = (ListView) view1.findViewById(R.id.bankList);
		
		envelopListView = (ExpandableListView) view3.findViewById(R.id.envelopList);
		
		// needsInitialLoad was set above, so the footer is added here, before setAdapter, which
		// older ListView versions require for footers.
		if (needsInitialLoad) {
			bankListView.addFooterView(addBankFooter);
		}
		// The adapter reads the device's bound-card list; handleBankListLoaded later swaps in the
		// refreshed list and notifies.
		bankAdapter = new BankCardListAdapter(device.cardBagCardBankData.getBindBankList(), bankListView);
		bankListView.setAdapter(bankAdapter);
		
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		//将要分页显示的View装入数组中  
        ArrayList<View> viewList = new ArrayList<View>();  
        // Page order must match the tab flags 0, 1 and 2 used by switchTab and doClick.
        viewList.add(view1);//银行卡
        viewList.add(view2);//卡券
        viewList.add(view3);//红包
        adapter = new ViewPagerAdapter(this,viewList);
        viewPager.setAdapter(adapter);
        // switchTab styles the buttons and triggers the page's lazy load; setCurrentItem then
        // moves the pager to the same index.
        switchTab(currentTab);
        viewPager.setCurrentItem(currentTab);
	}

	/**
	 * Called only from initCouponList, after the coupon adapter is set.
	 */
	private void bindCouponListeners() {
		couponListView.setOnScrollListener(scrollListener);// 监听滚动
		couponListView.setOnItemClickListener(new CouponItemClickListener2(this));
		couponListView.setOnItemLongClickListener(new CouponItemLongClickListener(this));
	}
	
	private void bindEnvelopListeners(){
		envelopListView.setOnChildClickListener(new EnvelopChildClickListener(this));
		envelopListView.setOnGroupClickListener(new EnvelopGroupClickListener(this));
		envelopListView.addOnLayoutChangeListener(new EnvelopLayoutChangeListener(this));
	}

	/**
	 * Handles command 136 and the ACTION_LOAD_IMAGE replay; only result 0 acts. A bitmap already
	 * on device.bankInfoItem posts 134 at once; otherwise the image is requested, with a loading
	 * dialog only when the file is not in the file cache, and 134 is posted if downloadImage
	 * returns a bitmap right away. When it returns null, this method posts nothing.
	 */
	final void loadBankBackground(int result) {
		if (result == 0) {
			if (device.bankInfoItem.bank_detail_ico_img != null) {
				Message msg = new Message();
				msg.what = 134;
				commandHandler.sendMessage(msg);
			} else {
				if (!FileUtil.getFileCache(device.bankInfoItem.bank_detail_ico_url)) {
					this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.query_title),
							this.mainWindowContainer.getString(R.string.query_content));
				}
				Bitmap bankPic = mImageDownLoader.downloadImage(device.bankInfoItem.bank_detail_ico_url, 1, new BankLogoLoadCallback(this));
				if (bankPic != null) {
					device.bankInfoItem.bank_detail_ico_img = bankPic;
					if (device.bankInfoItem.bank_detail_ico_img != null) {
						Message msg = new Message();
						msg.what = 134;
						commandHandler.sendMessage(msg);
					}
				}
			}
		}
	}
	
	/**
	 * 切换tab显示内容
	 * @param flag
	 */
	final void switchTab(int flag) {
		
		// Saved with commit so the next initWindow reopens this tab; a flag other than 0, 1 or 2
		// is stored but changes no styling or content.
		currentTab = flag;
		mainWindowContainer.userPrefs.edit().putInt("CurrentCardBagTabContant", currentTab).commit();
		if (flag == 0) {
			cardTabButton.setBackgroundResource(R.drawable.black_noselector);
			cardTabButton.setTextColor(0xFF757F8A);
			bankTabButton.setBackgroundResource(R.drawable.white_selector);
			bankTabButton.setTextColor(0xFF000000);
			envelopTabButton.setBackgroundResource(R.drawable.black_noselector);
			envelopTabButton.setTextColor(0xFF757F8A);
			// The bank page is re-rendered only before its first load of this open; later switches
			// just invalidate the page.
			if (needsInitialLoad) {
				updateTabView();
			}
			refreshPageView(flag);
		} else if (flag == 1) {
			cardTabButton.setBackgroundResource(R.drawable.white_selector);
			cardTabButton.setTextColor(0xFF000000);
			bankTabButton.setBackgroundResource(R.drawable.black_noselector);
			bankTabButton.setTextColor(0xFF757F8A);
			envelopTabButton.setBackgroundResource(R.drawable.black_noselector);
			envelopTabButton.setTextColor(0xFF757F8A);
			// Its body runs once per open and only when logged in, so a logged-out user retries on
			// every switch to this tab.
			initCouponList();
			refreshPageView(flag);
		}else if (flag == 2) {
			cardTabButton.setBackgroundResource(R.drawable.black_noselector);
			cardTabButton.setTextColor(0xFF757F8A);
			bankTabButton.setBackgroundResource(R.drawable.black_noselector);
			bankTabButton.setTextColor(0xFF757F8A);
			envelopTabButton.setBackgroundResource(R.drawable.white_selector);
			envelopTabButton.setTextColor(0xFF000000);
			initEnvelopList();
			refreshPageView(flag);
		} 
	}
	
	/**
	 * Finds the page root tagged "viewRoot" plus the flag, e.g. "viewRoot1" for coupons, and
	 * invalidates it; nothing happens when no view carries that tag.
	 */
	public void refreshPageView(int flag){//刷新view
		RelativeLayout rlayout = (RelativeLayout)viewPager.findViewWithTag("viewRoot" + flag);
		if(rlayout != null){
			rlayout.invalidate();
		}
	}

	/**
	 * Shows exactly one of the bank and coupon lists; does nothing until both lists exist.
	 */
	public void showBankList(boolean b) {
		if(couponListView != null && bankListView != null){
			if (couponListView == null || bankListView == null) {
				return;
			}
			if (b) {
				this.bankListView.setVisibility(View.VISIBLE);
				this.couponListView.setVisibility(View.GONE);
			} else {
				this.bankListView.setVisibility(View.GONE);
				this.couponListView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化优惠卡券
	 */
	private void initCouponList(){
		if ((device.userLogined) && (needsCouponLoad)) {
			// The footer goes in before setAdapter, as in initWindow; the list view is inflated
			// anew on each open, so it gets one footer per open.
			couponListView.addFooterView(couponTableFooter);
			coupons = this.device.cardBagCardCouponData.getCouponList();
			couponAdapter = new CouponListAdapter(coupons, couponListView);
			couponAdapter.notifyDataSetChanged();
			couponListView.setAdapter(couponAdapter);
			// Clamps a saved position that no longer fits: with 3 coupons a position of 5 becomes
			// 0, and an empty list (last index -1) resets any position to 0.
			if (couponPosition > this.coupons.size() - 1) {
				couponPosition = 0;
			}
			couponListView.setSelectionFromTop(couponPosition, couponOffset);
			bindCouponListeners();
			// Fetches from the server only when the persisted refresh flag is set and the user is
			// logged in; otherwise the cached list stays.
			loadCouponData(false);
			needsCouponLoad = false;
		}
	}
	
	/**
	 * 初始化红包列表
	 */
	private void initEnvelopList(){

		// Sorts device.personEnvelopList by status string: "2" items go to the front of group 0
		// and "5" items to its end, so A(5), B(2), C(2), D(5) gives [C, B, A, D]; "4" goes to
		// group 1, "3" to group 2, and any other status is dropped.
		if (needsEnvelopLoad) {
			
			List<PersonEnvelopItem> envelopList = device.personEnvelopList;// 红包的总列表
			List<PersonEnvelopItem> envelopStatusList1 = new ArrayList();
			List<PersonEnvelopItem> envelopStatusList2 = new ArrayList();
			List<PersonEnvelopItem> envelopStatusList3 = new ArrayList();
			if(envelopList != null){

				for (int i = 0; i < envelopList.size(); i++) {
					// Comparing from the constant side lets a null status fall through without
					// throwing.
					if ("2".equals(envelopList.get(i).getEnvelopStatus())) {
						envelopStatusList1.add(0, envelopList.get(i));
					} else if ("5".equals(envelopList.get(i).getEnvelopStatus())) {
						envelopStatusList1.add(envelopList.get(i));
					} else if ("4".equals(envelopList.get(i).getEnvelopStatus())) {
						envelopStatusList2.add(envelopList.get(i));
					} else if ("3".equals(envelopList.get(i).getEnvelopStatus())) {
						envelopStatusList3.add(envelopList.get(i));
					}
				}
			}

			// An empty group gets a placeholder marked with setNoDataFlag(true), so each of the
			// three groups has at least one child.
			if (envelopStatusList1.size() == 0){
				PersonEnvelopItem item = new PersonEnvelopItem();
				item.setNoDataFlag(true);
				envelopStatusList1.add(item);
			} if(envelopStatusList2.size() == 0){
				PersonEnvelopItem item = new PersonEnvelopItem();
				item.setNoDataFlag(true);
				envelopStatusList2.add(item);
			} if(envelopStatusList3.size() == 0){
				PersonEnvelopItem item = new PersonEnvelopItem();
				item.setNoDataFlag(true);
				envelopStatusList3.add(item);
			}
			
			envelopGroups.clear();
			envelopGroups.add(envelopStatusList1);
			envelopGroups.add(envelopStatusList2);
			envelopGroups.add(envelopStatusList3);
			envelopAdapter = new CardBagEnvelopAdapter(envelopGroups, this.envelopListView,mainWindowContainer);
			envelopAdapter.notifyDataSetChanged();//通知view更新
			envelopListView.setAdapter(envelopAdapter);
			bindEnvelopListeners();
			// Then fetches fresh envelopes behind a loading dialog; handleEnvelopListResult
			// regroups the result the same way.
			loadEnvelopData(true);
			needsEnvelopLoad = false;
		}
	}

	/**
	 * Uploads pending coupon and bank-card changes as the window goes away, then dismisses any
	 * open choice dialog.
	 */
	@Override
	public void hideWindow() {
		syncCouponUpdates();
		saveBankCards();
		if (activeDialog != null) {
			activeDialog.dismiss();
			activeDialog = null;
		}
	}
	/**
	 * 上传优惠卡券更新信息
	 */
	private void syncCouponUpdates() {
		// An empty string from getNeedUpdateJson starts nothing; otherwise the JSON is left in
		// device.counpMsg for command 133.
		if (!skipUpdate) {
			this.device.counpMsg = this.device.cardBagCardCouponData.getNeedUpdateJson();
			if (!this.device.counpMsg.equals("")) {
				new DeviceCallThread(this.device, this.mainWindowContainer.taskHandler, 133).start();
			}
		}
		// Reset after each call, so skipUpdate suppresses only one sync.
		skipUpdate = false;
	}

	/**
	 * Like syncCouponUpdates but for a single coupon and command 154, and without the skipUpdate
	 * check.
	 */
	void uploadCouponUpdate(CouponBean coupon) {
		this.device.counpMsg = this.device.cardBagCardCouponData.getUpdateJSON(coupon);
		if (!this.device.counpMsg.equals("")) {
			new DeviceCallThread(this.device, this.mainWindowContainer.taskHandler, 154).start();
		}
	}

	/**
	 * Routes each command code with its result para to a handler; most handlers treat para 0 as
	 * success and otherwise show device.error_msg followed by device.error_tip. Unknown codes are
	 * ignored.
	 */
	@Override
	public void handleCommand(int command, int para) {
		switch (command) {
		case 115:
			handleCouponDeleteResult(para);
			break;
		case 125:
			handleCityLocateResult(para);
			break;
		case 126:
			handleCityQueryResult(para);
			break;
		case 133:
			handleCardBankRefresh(para);
			break;
		case 135:
			handleBankListLoaded(para);
			break;
		case 136:
			loadBankBackground(para);
			break;
		case 137:
			handleBankSaveResult(para);
			break;
		case 138:
			// Code 138 runs requestEnvelopList whatever para is.
			handleEnvelopRequest(para);
			break;
		case 142:
			handleLoginResult(para);
			break;
		case 144:
			handleBankListResult(para);
			break;
		case 150:
			handleMachQueryResult(para);
			break;
		case 151:
			handleBankQueryResult(para);
			break;
		case 152:
			handleCouponListResult(para);
			break;
		case 154:
			handleCouponDetailResult(para);
			break;
		case 242:
			handleEnvelopListResult(para);
			break;
		case 248:
			// Success opens window 220; any other result shows the error dialog.
			if (para == 0) {
				mainWindowContainer.changeWindow(220, true);
				break;
			}
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
			break;
		default:
			break;
		}
	}

	private void handleLoginResult(int para) {
		// On success the current time is stored under the user name plus "session_time" before
		// window 130 opens.
		if (para == 0) {
			this.mainWindowContainer.dismissLoading();
			this.mainWindowContainer.userPrefs.edit().putLong(this.device.userName + "session_time", System.currentTimeMillis()).commit();
			this.mainWindowContainer.changeWindow(130, true);
		} else {
			CommonUtils.showCommonDialog(this.mainWindowContainer, "", this.device.error_msg + this.device.error_tip);
		}
	}

	final void handleCouponDetailResult(int para) {
		// Coupons of type "0" do nothing here, and para is not checked. For other types, a missing
		// MachBean with a non-empty merchant id is fetched first, and queryMachForCoupon's flag
		// makes that result open window 120; otherwise window 120 opens at once.
		if (!this.device.couponBean.getType().equals("0")) {
			if ((this.device.couponBean.getMachBean() == null) && (this.device.couponBean.getMach_id() != null)
					&& (!this.device.couponBean.getMach_id().equals(""))) {
				queryMachForCoupon(this.device.couponBean.getMach_id());
			} else {
				this.mainWindowContainer.changeWindow(120, true);
			}
		}
	}

	/**
	 * Whatever para is, exactly one of the two branches runs, so either result ends in
	 * refreshCardBagIfNeeded with the refresh flag just set to true.
	 */
	private void handleCardBankRefresh(int para) {
		if (para == 0) {
			
		} else {
			UserInfoPreferences.putBoolean2("need_refresh_card_bag", true, mainWindowContainer);
			refreshCardBagIfNeeded();
		}
		if (para == 0) {
			UserInfoPreferences.putBoolean2("need_refresh_card_bag", true, this.mainWindowContainer);
			refreshCardBagIfNeeded();
		}
	}

	private void handleMachQueryResult(int para) {
		// queryingMachForCoupon selects the mode: a single-coupon query attaches the merchant to
		// device.couponBean, opens window 120 and clears the flag; otherwise each listed coupon
		// gets its merchant from device.queryMachMap where one exists. Exceptions here are
		// swallowed.
		if (para == 0) {
			try {
				if (this.queryingMachForCoupon) {
					this.device.couponBean.setMachBean(this.device.queryMachMap.get(this.device.couponBean.getMach_id()));
					mainWindowContainer.changeWindow(120, true);
					this.queryingMachForCoupon = false;
				} else {
					for (int i = 0; i < coupons.size(); i++) {
						CouponBean bean = coupons.get(i);
						MachBean machBean = this.device.queryMachMap.get(bean.getMach_id());
						if (machBean != null) {
							bean.setMachBean(machBean);
						}
					}
				}
			} catch (Exception e) {
				
			}
		} else if (para != 0) {
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	/**
	 * 银行卡数据请求
	 * @param para
	 */
	private void handleBankListResult(int para) {
		// Also replayed from updateTabView for ACTION_LOAD_BANK_LIST. Unbound banks on record open
		// window 133; none enables card input on CardBagAddCardWindow and opens window 131. A
		// failure does nothing.
		if (para == 0) {
			if (this.device.cardBagCardBankData.getNotBindBankList().size() > 0) {
				mainWindowContainer.changeWindow(133, true);
			} else {
				CardBagAddCardWindow.cardInputEnabled = true;
				mainWindowContainer.changeWindow(131, true);
			}
		}
	}

	private void handleCityLocateResult(int para) {
		// Success publishes the coordinates chosen in locateAndLoadCity to Device and starts
		// command 126, the code handleCommand routes to handleCityQueryResult.
		if (para == 0) {
			Device.currentLongitude = selectedLongitude;
			Device.currentLatitude = selectedLatitude;
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_city_title),
					mainWindowContainer.getString(R.string.query_city_content));
			new DeviceCallThread(device, mainWindowContainer.taskHandler, 126).start();
		} else {
			// Failure falls back to the default city and opens window 138, through window 18 with
			// 138 pending when not logged in.
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
			if (!device.userLogined) {
				mainWindowContainer.setPendingWindow(138);
				mainWindowContainer.changeWindow(18, true);
			} else {
				mainWindowContainer.changeWindow(138, true);
			}
		}
	}

	private void handleCityQueryResult(int para) {
		if (para == 0) {
			MapAddressBean mapBean = JSONBeanUtil.parseCourrentCityName(device.queryCurrentCityStr);
			if ((device.cityList != null) && (device.cityList.size() != 0)) {
				int i;
				boolean matched = false;
				// Every entry is checked, not just the first match: a city whose name contains
				// defualtCityName updates and persists the default id under the user name plus
				// "city_defualt_id", and a city whose name appears inside the located name becomes
				// the current city, the last such match winning.
				for (i = 0; i < device.cityList.size(); i++) {
					CityBean cbean = device.cityList.get(i);
					if (cbean.getName().contains(device.defualtCityName)) {
						device.defualtCityId = cbean.getId();
						this.mainWindowContainer.userPrefs.edit().putString(this.device.userName + "city_defualt_id", this.device.defualtCityId).commit();
					}
					if (mapBean.getName().contains(cbean.getName())) {
						cbean.getName();
						matched = true;
						device.cityName = cbean.getName();
						device.cityId = cbean.getId();
					}
				}
				// An unmatched name falls back to the default city except on the first open of
				// this window, where cityName and cityId keep their earlier values.
				if ((!matched) && (windowOpenCount != 1)) {
					device.cityName = device.defualtCityName;
					device.cityId = device.defualtCityId;
				}
			} else {
				device.cityName = device.defualtCityName;
				device.cityId = device.defualtCityId;
			}
		} else {
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
		}
		// Every path through this method ends by opening window 138, going through window 18 first
		// when not logged in.
		if (!device.userLogined) {
			mainWindowContainer.setPendingWindow(138);
			mainWindowContainer.changeWindow(18, true);
		} else {
			mainWindowContainer.changeWindow(138, true);
		}
	}

	private void handleEnvelopRequest(int para) {
		requestEnvelopList();
	}

	public void saveBankCards() {
		// Uploads bank-card changes only when getNeedUpdateJson is non-empty, storing the JSON in
		// device.strModifyCardBankListJson and starting command 138 behind a loading dialog.
		String str = this.device.cardBagCardBankData.getNeedUpdateJson();
		if (!str.equals("")) {
			this.device.strModifyCardBankListJson = str;
			this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.deal_with_title),
					this.mainWindowContainer.getString(R.string.deal_with_content));
			new DeviceCallThread(this.device, this.mainWindowContainer.taskHandler, 138).start();
		}
	}

	private void handleBankSaveResult(int para) {
		// Command 137 and the ACTION_SAVE_BANK replay: on success removes device.bankInfoItem from
		// the local card data, then saveBankCards uploads whatever the card data now reports as
		// needing update.
		if (para == 0) {
			device.cardBagCardBankData.delete(device.bankInfoItem);
			saveBankCards();
		}
	}

	private void handleBankListLoaded(int para) {
		// When this persisted flag is false and cards are bound, a successful load starts command
		// 186 with an empty check code and resets the bound list to null.
		boolean setPayment = UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer);
		if (para != 0) {
			CommonUtils.showCommonDialog(this.mainWindowContainer, "", this.device.error_msg + this.device.error_tip);
		} else {
			if ((!setPayment) && (this.device.cardBagCardBankData.getBindBankList().size() > 0)) {
				this.device.setCheckCode("");
				new DeviceCallThread(this.device, this.mainWindowContainer.taskHandler, 186).start();
				this.device.cardBagCardBankData.setBindBankList((ArrayList) null);
			}
			// Clearing needsQuery stops requestEnvelopList and requestCardBagData from fetching
			// again until onAddCardClicked sets it.
			needsQuery = false;
			if(bankAdapter != null){
				bankAdapter.setBankCards(device.cardBagCardBankData.getBindBankList());
				bankAdapter.notifyDataSetChanged();
			}
			// Mode 2 shows the card list and mode 1 the empty layout; mode 2 is re-rendered only
			// when it changes, while mode 1 re-renders each time.
			if (this.device.cardBagCardBankData.getBindBankList().size() > 0) {
				if (pendingDisplayMode != 2) {
					pendingDisplayMode = 2;
					this.updateTabView();
				}
			} else{
				pendingDisplayMode = 1;
				this.updateTabView();
			}
		}
	}

	private void handleBankQueryResult(int para) {
		// Success chains straight into the coupon fetch, command 152, behind a loading dialog.
		if (para == 0) {
			this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.query_title),
					this.mainWindowContainer.getString(R.string.query_content));
			new DeviceCallThread(this.device, this.mainWindowContainer.taskHandler, 152).start();
		} else {
			CommonUtils.showCommonDialog(this.mainWindowContainer, "", this.device.error_msg + this.device.error_tip);
		}
	}

	public void handleCouponListResult(int para) {
		if (para == 0) {
			// The refresh flag is cleared first, so refreshCardBagIfNeeded and loadCouponData stop
			// fetching; a null or empty list leaves the adapter as it was.
			UserInfoPreferences.putBoolean2("need_refresh_card_bag", false, this.mainWindowContainer);
			if (this.device.cardBagCouponBeanList != null)
				try {
					ArrayList<CouponBean> couponList = this.device.cardBagCouponBeanList;
					if (couponList.size() != 0) {
						this.device.cardBagCardCouponData.initCouponList(couponList);
						coupons = this.device.cardBagCardCouponData.getCouponList();
						int listSize = coupons.size();
						// Recounted from zero: each coupon with status "1" adds one.
						this.device.queryCardCount = 0;
						for (int i = 0; i < listSize; i++) {
							CouponBean couponBean = coupons.get(i);
							couponBean.setbCard(false);
							if (couponBean.getStatus().equals("1")) {
								device.queryCardCount++;
							}
							if ((couponBean.getType().equals("0")) && (couponBean.getDetail_bgimg() != null)) {
								// The contains check keeps an already rewritten URL from being
								// rewritten again when the same beans come back: bg.jpg becomes
								// bg_2_480x800.png once, and a later pass sees the suffix and
								// leaves it.
								if (!couponBean.getDetail_bgimg().contains(this.getScreenSizeSuffix())) {
									couponBean.setDetail_bgimg(this.toDensityImageUrl(couponBean.getDetail_bgimg()));
								}
							}
							Log.d((coupons.get(i).getTitle() + "--------------------------"), coupons.get(i).getSort());
						}
						// setCoupons does not notify, so setAdapter is called again to rebuild the
						// rows, and the scroll position returns to the top.
						couponAdapter.setCoupons(coupons);
						couponListView.setAdapter(couponAdapter);
						couponPosition = 0;
						couponOffset = 0;
						couponListView.setSelectionFromTop(couponPosition, couponOffset);
						// Then attaches cached merchants and fetches the missing ones.
						loadMissingMachs();
					}
				} catch (Exception e) {
					// Any exception is only logged; the work after the failing step is skipped.
					LogUtil.dLong(e.getMessage());
				}
		} else {
			CommonUtils.showCommonDialog(this.mainWindowContainer, "", this.device.error_msg + this.device.error_tip);
		}
	}

	public void handleEnvelopListResult(int para) {
		Log.d(LOG_TAG, "handleQueryPersonEnvelopListCommand");
		// Regroups the envelopes exactly as initEnvelopList does, but equals is called on the
		// status itself, so a null status throws and is caught below.
		if (para == 0) {
			if(device.personEnvelopList == null){
				return;
			}
			try {
				List<PersonEnvelopItem> envelopList = device.personEnvelopList;
				
				List<PersonEnvelopItem> envelopStatusList1 = new ArrayList();
				List<PersonEnvelopItem> envelopStatusList2 = new ArrayList();
				List<PersonEnvelopItem> envelopStatusList3 = new ArrayList();

				for (int i = 0; i < envelopList.size(); i++) {
					if (envelopList.get(i).getEnvelopStatus().equals("2")) {
						envelopStatusList1.add(0, envelopList.get(i));
					} else if (envelopList.get(i).getEnvelopStatus().equals("5")) {
						envelopStatusList1.add(envelopList.get(i));
					} else if (envelopList.get(i).getEnvelopStatus().equals("4")) {
						envelopStatusList2.add(envelopList.get(i));
					} else if (envelopList.get(i).getEnvelopStatus().equals("3")) {
						envelopStatusList3.add(envelopList.get(i));
					}
				}

				if (envelopStatusList1.size() == 0){
					PersonEnvelopItem item = new PersonEnvelopItem();
					item.setNoDataFlag(true);
					envelopStatusList1.add(item);
				} if(envelopStatusList2.size() == 0){
					PersonEnvelopItem item = new PersonEnvelopItem();
					item.setNoDataFlag(true);
					envelopStatusList2.add(item);
				} if(envelopStatusList3.size() == 0){
					PersonEnvelopItem item = new PersonEnvelopItem();
					item.setNoDataFlag(true);
					envelopStatusList3.add(item);
				}
				envelopGroups.clear();// 由于得到结果，清空重新装载，以刷新view
				envelopGroups.add(envelopStatusList1);
				envelopGroups.add(envelopStatusList2);
				envelopGroups.add(envelopStatusList3);
				
				// The groups are rebuilt even when the list view or adapter is absent; they reach
				// the view only when both exist.
				if((envelopAdapter == null) || (envelopListView == null)){
					return;
				}
				envelopAdapter.setArrayList(envelopGroups);
				envelopAdapter.notifyDataSetChanged();
				
				// Reopens, with animation, the groups whose expand flags are set.
				if(this.expandFirstGroup){
					envelopListView.expandGroup(0, true);
				}
				if(this.expandSecondGroup){
					envelopListView.expandGroup(1, true);
				}
				if(this.expandThirdGroup){
					envelopListView.expandGroup(2, true);
				}
			} catch (Exception e) {
				LogUtil.dLong(e.getMessage());
			}
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
		Log.d(LOG_TAG, "handleQueryPersonEnvelopListCommand-end");
	}

	private void loadMissingMachs() {
		// Coupons whose merchant is already in device.queryMachMap get it attached now; the other
		// ids are collected and fetched in one command 150 call. Ids are not de-duplicated, so two
		// coupons sharing a missing id list it twice, and queryingMachForCoupon is not set, so the
		// result fills the whole list.
		ArrayList<String> machIds = new ArrayList();
		int n = coupons.size();
		for (int i = 0; i < n; i++) {
			CouponBean coupon = coupons.get(i);
			String machId = coupon.getMach_id();
			// Coupons with no mach id are skipped.
			if ((machId == null) || (machId.equals("")))
				continue;
			MachBean mb = device.queryMachMap.get(machId);
			if (mb == null) {
				machIds.add(machId);
			} else {
				coupon.setMachBean(mb);
			}
		}
		if (machIds.size() > 0) {
			this.device.machIds = machIds;
			this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.query_ncard_title),
					this.mainWindowContainer.getString(R.string.query_ncard_content));
			new DeviceCallThread(this.device, this.mainWindowContainer.taskHandler, 150).start();
		}
	}

	private void queryMachForCoupon(String mach_id) {
		// Sets queryingMachForCoupon before starting command 150 so handleMachQueryResult opens
		// the coupon detail window when the merchant arrives; a null or empty id does nothing.
		if ((mach_id != null) && (!mach_id.equals(""))) {
			this.queryingMachForCoupon = true;
			ArrayList<String> mIds = new ArrayList();
			mIds.add(mach_id);
			this.device.machIds = mIds;
			this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.query_coupon_title),
					this.mainWindowContainer.getString(R.string.query_coupon_content));
			new DeviceCallThread(this.device, this.mainWindowContainer.taskHandler, 150).start();
		}
	}

	public void handleCouponDeleteResult(int para) {
		// Failures inside deleteSelectedCoupon, such as an out-of-range selectedCouponIndex, are
		// swallowed.
		if (para == 0) {
			try {
				deleteSelectedCoupon();
			} catch (Exception e) {
			}
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	public void deleteSelectedCoupon() {
		// A status "1" coupon decrements queryCardCount, matching how handleCouponListResult
		// counts them. The coupon is marked status "4" before delete, the list is re-read from the
		// card data and rebound, and the change is uploaded at once through syncCouponUpdates
		// unless skipUpdate is set.
		LogUtil.dLong("detele card " + this.selectedCouponIndex);
		if (coupons.get(selectedCouponIndex).getStatus().equals("1")) {
			device.queryCardCount--;
		}
		CouponBean currentCoupon = coupons.get(selectedCouponIndex);
		currentCoupon.setStatus("4");
		this.device.cardBagCardCouponData.delete(currentCoupon);
		coupons = this.device.cardBagCardCouponData.getCouponList();
		couponAdapter.setCoupons(coupons);
		couponListView.setAdapter(couponAdapter);
		syncCouponUpdates();
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		// Shared by the bank and coupon footers, so currentTab decides; on the envelope tab the
		// click does nothing.
		case R.id.buttonAdd:
			if (currentTab == 0) {
				onAddCardClicked();
			} else if (currentTab == 1) {
				onAddCouponClicked();
			}
			break;
		case R.id.buttonNoCardAddCardBag:
			onAddCardClicked();
			break;
		case R.id.bankButton:
			// Each tab button updates styling and content first, then moves the pager.
			switchTab(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.cardButton:
			switchTab(1);
			viewPager.setCurrentItem(1);
			break;
		case R.id.envelopButton:
			switchTab(2);
			viewPager.setCurrentItem(2);
			break;
		}
	}

	private void onAddCouponClicked() {
		// Devices below API 7 (ECLAIR_MR1) get a message instead. With a known location the city
		// step runs now; otherwise a loading dialog is shown and location start-up is handed a
		// RefreshHandler2 for this window.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
			CommonUtils.showServerBusyDialogQuiet(this.mainWindowContainer, "你当前设备的系统版本不支持优惠券功能");
		} else if (LeshuaLocationManager.getLocation() != null) {
			locateAndLoadCity();
		} else {
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_city_title),
					mainWindowContainer.getString(R.string.query_city_content));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
				LeshuaLocationManager.initLocation(mainWindowContainer, new RefreshHandler2(this));
			}
		}
	}
	
	final void locateAndLoadCity() {
		// The default city id comes from preferences under the user name plus "city_defualt_id",
		// or "1" when absent.
		device.defualtCityId = mainWindowContainer.userPrefs.getString(device.userName + "city_defualt_id", "1");
		selectedLongitude = LeshuaLocationManager.getX(mainWindowContainer);
		selectedLatitude = LeshuaLocationManager.getY(mainWindowContainer);
		// Coordinates of -1 or equal to the manager's defaults count as no fix: the default city
		// is used and window 138 opens, via 18 when logged out. With a fix but no city list,
		// command 125 fetches one and handleCityLocateResult continues; with a list, the fix is
		// published to Device and window 138 opens.
		if ((selectedLongitude == -1.0D) || (selectedLatitude == -1.0D) || (selectedLongitude == LeshuaLocationManager.defaultX)
				|| (selectedLatitude == LeshuaLocationManager.defaultY)) {
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
			if (!device.userLogined) {
				mainWindowContainer.setPendingWindow(138);
				mainWindowContainer.changeWindow(18, true);
			} else {
				mainWindowContainer.changeWindow(138, true);
			}
		} else if ((device.cityList == null) || (device.cityList.size() == 0)) {
			new DeviceCallThread(this.device, this.mainWindowContainer.taskHandler, 125).start();
		} else {
			Device.currentLongitude = selectedLongitude;
			Device.currentLatitude = selectedLatitude;
			if (!device.userLogined) {
				mainWindowContainer.setPendingWindow(138);
				mainWindowContainer.changeWindow(18, true);
			} else {
				mainWindowContainer.changeWindow(138, true);
			}
		}
	}

	private void onAddCardClicked() {
		// Bank configuration is reloaded whenever bankSupportResult is null or empty, before the
		// login check.
		if ((this.device.bankSupportResult == null) || (this.device.bankSupportResult.equals(""))) {
			mainWindowContainer.loadBankConfig();
		}
		if (!device.userLogined) {
			// Logged-out users go to window 18 with window 0 pending.
			mainWindowContainer.setPendingWindow(0);
			mainWindowContainer.changeWindow(18, true);
		} else {
			// Arms the static replay state: needsQuery forces a fresh list fetch, and
			// hasPendingChange with ACTION_LOAD_BANK_LIST is read by updateTabView, which replays
			// only when pendingLocate is true, here set false.
			needsQuery = true;
			hasPendingChange = true;
			pendingAction = ACTION_LOAD_BANK_LIST;
			pendingLocate = false;
			MainWindowContainer.dsState = 2;
			MainWindowContainer.payResultState = 3;
			MainWindowContainer.addCardFromCardBag = false;
			// Without the persisted is_card_bag_set flag, window 132 is queued and the same 133 or
			// 131 choice as in handleBankListResult is made; with it, window 161 opens.
			if (!UserInfoPreferences.getBoolean("is_card_bag_set", this.mainWindowContainer)) {
				MainWindowContainer.addCardFromCardBag = true;
				SetPayPasswordPage.passwordNotSame = false;
				mainWindowContainer.setPendingWindow(132);
				if (this.device.cardBagCardBankData.getNotBindBankList().size() > 0) {
					mainWindowContainer.changeWindow(133, true);
				} else {
					CardBagAddCardWindow.cardInputEnabled = true;
					mainWindowContainer.changeWindow(131, true);
				}
			} else {
				mainWindowContainer.changeWindow(161, true);
			}
		}
	}

	private void updateTabView() {//刷新view
		// Mode 1 shows the empty-bag layout and mode 2 the card list.
		if (pendingDisplayMode == 1) {
			noBankLayout.setVisibility(View.VISIBLE);
			bankListLayout.setVisibility(View.GONE);
		} else if (pendingDisplayMode == 2) {
			noBankLayout.setVisibility(View.GONE);
			bankListLayout.setVisibility(View.VISIBLE);
			// Mode 2 with no bound cards recurses once with mode 1 to show the empty layout; the
			// rest of this branch then still runs.
			if (device.cardBagCardBankData.getBindBankList().size() <= 0) {
				pendingDisplayMode = 1;
				updateTabView();
			}
			// Clamps the saved selection to the bound-card count: a selection of 7 with 3 cards
			// becomes 3, the position of the footer row.
			this.bankSelection = ((this.bankSelection <= this.device.cardBagCardBankData.getBindBankList().size()) ? this.bankSelection : this.device.cardBagCardBankData.getBindBankList()
					.size());
			bankListView.setSelection(this.bankSelection);//将表格的内容滚动刚好能显示选择的项目
			bankListView.setOnItemClickListener(new BankCardItemClickListener2(this));
			bankListView.setOnItemLongClickListener(new BankCardItemLongClickListener(this));
			// The first call per open with no pending change fetches the card bag without a
			// loading dialog, then clears needsInitialLoad.
			if ((CardBagWindow.needsInitialLoad) && (!CardBagWindow.hasPendingChange)) {
				requestCardBagData(false);
				CardBagWindow.needsInitialLoad = false;
			}
		}
		// Runs in either mode, after the layout is set.
		if (hasPendingChange) {
			hasPendingChange = false;
			if (pendingLocate) {
				if (pendingAction == ACTION_SAVE_BANK) {
					needsQuery = true;
					handleBankSaveResult(0);
				} else if (pendingAction == ACTION_LOAD_BANK_LIST) {
					handleBankListResult(0);
				} else if (pendingAction == ACTION_LOAD_IMAGE) {
					loadBankBackground(0);
				}
			}
		}
	}
	
	

	private void requestEnvelopList() {
		// Starts command 135 behind a loading dialog, only while needsQuery is set;
		// handleBankListLoaded clears it on success.
		if (needsQuery) {
			this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.query_title),
					this.mainWindowContainer.getString(R.string.query_content));
			new DeviceCallThread(this.device, this.mainWindowContainer.taskHandler, 135).start();
		}
	}

	private void requestCardBagData(boolean showLoading) {
		// Same command 135 fetch, but also requires login; showLoading false keeps it silent, as
		// in the first load from updateTabView.
		if ((needsQuery) && (device.userLogined)) {
			if (showLoading) {
				this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.query_title),
						this.mainWindowContainer.getString(R.string.query_content));
			}
			new DeviceCallThread(this.device, this.mainWindowContainer.taskHandler, 135).start();
		}
	}

	public void onCardBagClick() {
		// Reports the click with code 114 before opening window 114.
		doCollectUserClickReoprt(114);
		mainWindowContainer.changeWindow(114, true);
	}

	public void refreshCardBagIfNeeded() {
		// Fetches coupons with command 152 only while the persisted need_refresh_card_bag flag is
		// set; handleCouponListResult clears the flag on success.
		boolean refresh = UserInfoPreferences.getBoolean("need_refresh_card_bag", mainWindowContainer);
		if (refresh) {
			this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.query_title),
					this.mainWindowContainer.getString(R.string.query_content));
			new DeviceCallThread(this.device, this.mainWindowContainer.taskHandler, 152).start();
		}
	}

	public void loadCouponData(boolean showLoading) {
		// Like refreshCardBagIfNeeded, but also requires login and lets the caller skip the
		// loading dialog.
		if (UserInfoPreferences.getBoolean("need_refresh_card_bag", mainWindowContainer) && device.userLogined) {
			if (showLoading) {
				this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.query_title),
						this.mainWindowContainer.getString(R.string.query_content));
			}
			new DeviceCallThread(this.device, this.mainWindowContainer.taskHandler, 152).start();
		}
	}

	public void loadEnvelopData(boolean showLoading) {
		// Unlike the other loaders, this one starts command 242 with no flag or login check.
		if (showLoading) {
			this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.query_title),this.mainWindowContainer.getString(R.string.query_content));
		}
		Log.d(LOG_TAG, "initLoadEnvelopData");
		new DeviceCallThread(this.device, this.mainWindowContainer.taskHandler, 242).start();
	}

	public String toDensityImageUrl(String imageUrl) {
		// Replaces the extension with "_2_" plus the screen suffix and ".png", keeping the
		// directory: "img/x/bg.jpg" on an 800-pixel-high screen becomes "img/x/bg_2_480x800.png".
		// A name without a dot keeps its whole name. With no slash, substring throws; that case
		// and a null input return the input unchanged.
		String sReturn = imageUrl;
		try {
			int start = imageUrl.lastIndexOf("/");
			String forwardPath = imageUrl.substring(0, start);
			String imageName = imageUrl.substring(start + 1);
			if (imageName.lastIndexOf(".") != -1) {
				imageName = imageName.substring(0, imageName.lastIndexOf("."));
			}

			sReturn = forwardPath + "/" + imageName + "_2_" + getScreenSizeSuffix() + ".png";
			Log.d("urltrace ", "sReturn is " + sReturn);
		} catch (Exception e) {
			sReturn = imageUrl;
		}
		return sReturn;
	}

	private String toPlainImageUrl(String imageUrl) {
		// Same rewrite without the screen suffix: "img/x/bg.jpg" becomes "img/x/bg_2.png".
		String sReturn = imageUrl;
		try {
			int start = imageUrl.lastIndexOf("/");
			String forwardPath = imageUrl.substring(0, start);
			String imageName = imageUrl.substring(start + 1);
			if (imageName.lastIndexOf(".") != -1) {
				imageName = imageName.substring(0, imageName.lastIndexOf("."));
			}

			sReturn = forwardPath + "/" + imageName + "_2.png";
			Log.d("urltrace ", "sReturn is " + sReturn);
		} catch (Exception e) {
			sReturn = imageUrl;
		}
		return sReturn;
	}

	public String getScreenSizeSuffix() {
		// Buckets the display height: up to 480 gives "320x480", 481 to 800 gives "480x800", and
		// anything taller, such as 1280, gives "540x960".
		DisplayMetrics metric = new DisplayMetrics();
		mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(metric);
		if ((metric.heightPixels <= 480))
			return "320x480";
		else if (metric.heightPixels > 480 && metric.heightPixels <= 800) {
			return "480x800";
		} else if (metric.heightPixels > 800 && metric.heightPixels <= 960) {
			return "540x960";
		} else if (metric.heightPixels > 960) {
			return "540x960";
		} else {
			return "";
		}
	}

	
	/**
	 * Renders coupon rows from its own list reference; setCoupons swaps that reference without
	 * notifying, so callers rebind it with setAdapter.
	 */
	class CouponListAdapter extends BaseAdapter {
		final CardBagWindow window = CardBagWindow.this;
		private Object lock = new Object();
		private List<CouponBean> coupons;
		private ListView listView;
		private LayoutInflater inflater;
		AbsListView.OnScrollListener scrollListener = new CouponListScrollListener2(this);

		public CouponListAdapter(ArrayList<CouponBean> coupons, ListView listView) {
			this.coupons = coupons;
			this.listView = listView;
			this.inflater = LayoutInflater.from(mainWindowContainer);
		}

		public int getCount() {
			return this.coupons.size();
		}

		public Object getItem(int position) {
			return this.coupons.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void setCoupons(ArrayList<CouponBean> c) {
			this.coupons = c;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows reuse a CouponViewHolder kept in the view tag, so each visible field is set on
			// every call to clear state left by the row that last used the view.
			final CouponBean couponBean = this.coupons.get(position);
			CouponViewHolder vh;
			if (convertView == null) {
				vh = new CouponViewHolder();
				convertView = inflater.inflate(R.layout.my_card_info_item3, null);
				vh.bgImageView1 = (ImageView) convertView.findViewById(R.id.bgImageView1);
				vh.bgImageView2 = (ImageView) convertView.findViewById(R.id.bgImageView2);
				vh.autoFillView = (AutoFillView) convertView.findViewById(R.id.autoFillView);
				vh.iconImage = (ImageView) convertView.findViewById(R.id.iconImageView);
				vh.iconImageBack = (ImageView) convertView.findViewById(R.id.iconImageViewBack);
				vh.nameText = (TextView) convertView.findViewById(R.id.nameTextView);
				vh.detailText = (TextView) convertView.findViewById(R.id.detailTextView);
				vh.validDateText = (TextView) convertView.findViewById(R.id.valiteDateTextView);
				vh.deleteIcon = (ImageView) convertView.findViewById(R.id.imageViewDelete2);
				vh.deleteButton = (Button) convertView.findViewById(R.id.buttonDelete);
				convertView.setTag(vh);
			} else {
				vh = (CouponViewHolder) convertView.getTag();
			}
			// Rebound on every call because the recycled button may have served another position.
			vh.deleteButton.setOnClickListener(new CouponDeleteClickListener(this, couponBean, position));
			// Type "0" rows get fixed member-card text and the first background; other types show
			// title, description and validity date on the second.
			if (couponBean.getType().equals("0")) {
				vh.detailText.setVisibility(View.VISIBLE);
				vh.nameText.setText("乐刷电子会员卡");
				vh.nameText.setTextColor(0xffffffff);
				vh.detailText.setText("出示乐刷电子会员卡即可享受独有优惠");
				vh.detailText.setTextColor(0xffffffff);
				vh.detailText.setTextSize(14);
			} else {
				vh.detailText.setVisibility(View.VISIBLE);
				vh.nameText.setText(couponBean.getTitle());
				vh.nameText.setTextColor(0xff000000);
				vh.detailText.setText(couponBean.getDesc());
				vh.detailText.setTextColor(0xff888888);
				vh.validDateText.setText("有效期至 " + couponBean.getValidate());
				vh.validDateText.setTextColor(0xff888888);
			}
			if (couponBean.getType().equals("0")) {
				vh.bgImageView2.setVisibility(View.GONE);
				vh.bgImageView1.setVisibility(View.VISIBLE);
				vh.iconImageBack.setVisibility(View.GONE);
				vh.validDateText.setVisibility(View.GONE);
			} else {
				vh.bgImageView1.setVisibility(View.GONE);
				vh.bgImageView2.setVisibility(View.VISIBLE);
				vh.iconImageBack.setVisibility(View.VISIBLE);
				vh.validDateText.setVisibility(View.VISIBLE);
			}
			// Row 0 never shows delete controls, even in edit mode.
			if ((editMode) && (position != 0)) {
				vh.deleteButton.setVisibility(View.VISIBLE);
				vh.deleteIcon.setVisibility(View.VISIBLE);
			} else {
				vh.deleteButton.setVisibility(View.GONE);
				vh.deleteIcon.setVisibility(View.GONE);
			}
			if (couponBean.getType().equals("0")) {
				// Replaces any URL-based tag left on this recycled view with a time-based value
				// that matches no image URL.
				vh.iconImage.setTag(Long.valueOf(System.currentTimeMillis() + position));
				vh.iconImage.setBackgroundResource(R.drawable.vip_icon);
			} else if ((couponBean.getList_icon() == null) || (couponBean.getList_icon().equals(""))) {
				vh.iconImage.setTag(Long.valueOf(System.currentTimeMillis() + position));
				vh.iconImage.setBackgroundResource(R.drawable.card_ico_default);
			} else {
				vh.iconImage.setBackgroundResource(R.drawable.card_ico_default);
				final String list_icon = couponBean.getList_icon();
				if (!TextUtils.isEmpty(list_icon)) {
					// The tag is the icon URL plus position; when downloadImage has no bitmap to
					// return at once, the default icon set above stays.
					vh.iconImage.setTag(list_icon + position);
					Bitmap bitmap = mImageDownLoader.downloadImage(list_icon, position, new CouponImageCallback2(this,vh));
					if (bitmap != null) {
						BitmapDrawable bd = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
						vh.iconImage.setBackgroundDrawable(bd);
					}
				}
			}
			return convertView;
		}

		final class CouponViewHolder {
			private ImageView bgImageView1;
			private ImageView bgImageView2;
			ImageView iconImage;
			private ImageView iconImageBack;//优惠卡券小图标背景
			private TextView nameText;
			private TextView detailText;
			private TextView validDateText;
			private ImageView deleteIcon;
			private Button deleteButton;
			private AutoFillView autoFillView;
		}
	}

	/**
	 * Renders bound bank cards; setBankCards swaps the list, and handleBankListLoaded notifies
	 * afterwards.
	 */
	class BankCardListAdapter extends BaseAdapter {
		final CardBagWindow owner = CardBagWindow.this;
		private List<BankInfoItem> bankCards;
		private ListView listView;

		private LayoutInflater inflater;
		
		public void setBankCards(ArrayList<BankInfoItem> bankCards) {
			this.bankCards = bankCards;
		}

		public BankCardListAdapter(ArrayList<BankInfoItem> bankCards, ListView listView) {
			this.bankCards = bankCards;
			this.listView = listView;
			this.inflater = LayoutInflater.from(mainWindowContainer);
		}

		public int getCount() {
			return bankCards.size();
		}

		public Object getItem(int position) {
			return bankCards.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final BankInfoItem bankCard = bankCards.get(position);
			BankCardViewHolder vh;
			if (convertView == null) {
				vh = new BankCardViewHolder();
				convertView = inflater.inflate(R.layout.bank_info_item, null);
				
				vh.leftImage = (ImageView) convertView.findViewById(R.id.left);
				vh.rightImage = (ImageView) convertView.findViewById(R.id.right);
				vh.centerView = (AutoFillView) convertView.findViewById(R.id.center);
				vh.bankNameText = (TextView) convertView.findViewById(R.id.textViewBankName);
				vh.cardIdText = (TextView) convertView.findViewById(R.id.textViewCardId);
				vh.cardTypeText = (TextView) convertView.findViewById(R.id.textViewCardTypeName);
				vh.defaultCardText = (TextView) convertView.findViewById(R.id.textView_default_card);
				vh.bgImage = (ImageView) convertView.findViewById(R.id.imageViewBg);
				vh.deleteIcon = (ImageView) convertView.findViewById(R.id.imageViewDelete);
				vh.deleteButton = (Button) convertView.findViewById(R.id.buttonDelete);
				vh.nfcIcon = (ImageView) convertView.findViewById(R.id.imageViewNFC);
				convertView.setTag(vh);
			} else {
				vh = (BankCardViewHolder) convertView.getTag();
			}
			vh.deleteButton.setOnClickListener(new BankCardUnbindClickListener(this, bankCard, position));
			// The first row uses headBgResId, the rest card_item_bg2.
			if (position == 0) {
				vh.bgImage.setBackgroundResource(headBgResId);
			} else {
				vh.bgImage.setBackgroundResource(R.drawable.card_item_bg2);
			}
			if ("1".equals(bankCard.default_card)) {
				vh.defaultCardText.setVisibility(View.VISIBLE);
			} else {
				vh.defaultCardText.setVisibility(View.GONE);
			}
			vh.bankNameText.setText(bankCard.bank_name);
			// Shows the last four characters of card_id, so "0000001234" shows 1234; a card_id
			// shorter than four characters makes substring throw.
			vh.cardIdText.setText("尾号 " + bankCard.card_id.substring(bankCard.card_id.length() - 4, bankCard.card_id.length()));
			vh.cardTypeText.setText(bankCard.getTypeName());
			DisplayMetrics metric = new DisplayMetrics();
			mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(metric);
			// Widths up to 480 use size 16 and up to 720 size 18; wider screens keep the layout's
			// size.
			if ((metric.widthPixels <= 480)) {
				vh.cardIdText.setTextSize(16);
			} else if ((metric.widthPixels <= 720)) {
				vh.cardIdText.setTextSize(18);
			}
			if (deleteMode) {
				vh.deleteButton.setVisibility(View.VISIBLE);
				vh.deleteIcon.setVisibility(View.VISIBLE);
			} else {
				vh.deleteButton.setVisibility(View.GONE);
				vh.deleteIcon.setVisibility(View.GONE);
			}
			vh.nfcIcon.setVisibility(View.GONE);
			vh.leftImage.setTag(bankCard.bank_bind_left_url + position);
			vh.centerView.setTag(bankCard.bank_bind_center_url +position);
			vh.rightImage.setTag(bankCard.bank_bind_right_url + position);
			
			// Defaults are set first so a recycled row does not keep another card's images while
			// downloads are pending.
			vh.leftImage.setBackgroundResource(R.drawable.bank_left_default);
			vh.centerView.setBackgroundResource(R.drawable.bank_center_default);
			vh.rightImage.setBackgroundResource(R.drawable.bank_right_default);

			// Each of the three pieces loads the same way: tag the view with URL plus position,
			// then use a bitmap if downloadImage returns one at once.
			final String leftPath = bankCard.bank_bind_left_url;
			if (!TextUtils.isEmpty(leftPath)) {
				vh.leftImage.setTag(leftPath + position);
				Bitmap bitmap = mImageDownLoader.downloadImage(leftPath, position, new CouponBackgroundLoadCallback(this, vh));
				if (bitmap != null) {
					BitmapDrawable bd = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
					vh.leftImage.setBackgroundDrawable(bd);
				}
			}

			final String centerPath = bankCard.bank_bind_center_url;
			if (!TextUtils.isEmpty(centerPath)) {
				vh.centerView.setTag(centerPath + position);
				Bitmap bitmap = mImageDownLoader.downloadImage(centerPath, position, new AdvImageCallback(this, vh));
				if (bitmap != null) {
					BitmapDrawable bd = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
					vh.centerView.setBackgroundDrawable(bd);
				}
			}

			final String rightPath = bankCard.bank_bind_right_url;
			if (!TextUtils.isEmpty(rightPath)) {
				vh.rightImage.setTag( rightPath + position);
				Bitmap bitmap = mImageDownLoader.downloadImage(rightPath, position, new ShopImageCallback3(this, vh));
				if (bitmap != null) {
					BitmapDrawable bd = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
					vh.rightImage.setBackgroundDrawable(bd);
				}
			}
			return convertView;
		}

		final class BankCardViewHolder {
			ImageView leftImage;
			ImageView rightImage;
			AutoFillView centerView;
			private ImageView bgImage;
			private ImageView deleteIcon;
			private Button deleteButton;
			private TextView bankNameText;
			private TextView cardIdText;
			private TextView cardTypeText;
			private TextView defaultCardText;
			private ImageView nfcIcon;
		}
	}

}
