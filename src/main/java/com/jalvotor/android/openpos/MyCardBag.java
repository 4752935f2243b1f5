/*
 * Runs the card bag screen, a three-page ViewPager of bound bank cards (page 0), coupons (page 1)
 * and envelopes (page 2), with title buttons that track the selected page. Each server request is
 * a CommunicationThread started with a command number; its outcome comes back through
 * handleCommand(command, result), which hands it to one handle method, and both sides exchange
 * data through fields on device. initWindow must run before any tab or list method, because it
 * inflates the pages, binds the list fields and resets the per-visit flags that decide which setup
 * steps run. The static login fields (needBankLogin, LoginResult, Login_type) record a bank action
 * before the switch to window state 161, and initCardBankView performs that action when the bank
 * tab is set up again. hideWindow sends pending coupon and bank edits to the server as commands
 * 133 and 138.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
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
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.FileUtil;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the inherited device for every request input and parsed result, and mainWindowContainer for
 * progress dialogs, preferences, window switches and the handler that receives CommunicationThread
 * results.
 */
public class MyCardBag extends TabContent{
	public  boolean bEdit=false;
	public boolean bBank=false;
	private boolean bFirstIntoCoupon;
	//默认显示yinhanglist
	public static int DEFAULT_BANK_VIEW=2;
	/**
	 * Holds SHOW_NO_CARD_VIEW or SHOW_CARD_LIST_VIEW; DEFAULT_BANK_VIEW is 2, so each initWindow
	 * starts on the list layout until a bank result shows no bound cards.
	 */
	public  static int nShowWhichBankView=DEFAULT_BANK_VIEW;//1在第一次进入哪张bank时候将根据它来赋值不同的页面
	public static final int SHOW_NO_CARD_VIEW=1;
	public static final int SHOW_CARD_LIST_VIEW=2;
	/**
	 * Set on each initWindow; it makes selectTitleButton(0) build the bank page and lets
	 * initCardBankView send one refresh without a dialog, after which it is cleared.
	 */
	public static boolean bFirstIntoCard;
	/**
	 * Gates command 135 in both startQueryCardBankData overloads; the constructor, the add and
	 * unbind flows and the delete login set it, and a successful 135 result clears it.
	 */
	public static boolean bNeedFreshCardBankData =true;
	public static boolean bNeedCardBagLogin=true;
	public static boolean bCardToSetCardPassowrd=false;
	public static boolean bUpdateCoupon = false;
	/**
	 * LoginResult and needBankLogin together mark a card-bag login whose follow-up
	 * initCardBankView runs only when both are true; needBankLogin is cleared there either way.
	 */
	public static boolean LoginResult=false;
	public static boolean needBankLogin=false;
	public static int LOGIN_TYPE_DELETE_CARD_BANK=0;
	public static int LOGIN_TYPE_FOR_SHOW_TRCODE=1;
	public static int LOGIN_TYPE_FOR_ADD_CARD_BANK=2;
	/**
	 * Chooses which follow-up initCardBankView runs: delete a card, show the detail code, or add a
	 * card.
	 */
	public static int Login_type=LOGIN_TYPE_FOR_ADD_CARD_BANK;
	/** mHandler message of a row's unbind button; its data holds the row index under BUNDLE_KEY_INFO_ARRAYLIST_INDEX. */
	static final int MSG_DO_UNBIND_BANK=116;
	static final String BUNDLE_KEY_INFO_ARRAYLIST_INDEX="info_arraylist_index";
	ListView bankList;
	ListView cardList;
	private RelativeLayout bankView1;
	private RelativeLayout bankView2;
	private View cardHeadView;
	private View bankHeadView;
	private Button buttonAddBank;
	private Button buttonAddCard;
	private Button bankButton;
	private Button cardButton;
	private static final int TABCONTENT_BRANK_CARD=0;
	private static final int TABCONTENT_COUPON_CARD=1;
	private static final int TABCONTENT_ENVELOP_CARD=2;
	private Button envelopButton;
	public static PagerAdapter mPagerAdapter;
	private CardBagEnvelopAdapter envelopAdapter;
	private ExpandableListView envelopList;
	private ViewPager viewpager;
	private boolean bFirstIntoEnvelop;
	/**
	 * Replaced by cardBagCardCouponData.getCouponList() after each load or delete, so adapter and
	 * index fields must be reset against the new list.
	 */
	private ArrayList<CouponBean> arrayCardInfo =new ArrayList<CouponBean>();
	/**
	 * Always three groups in order: status "2" and "5", status "4", status "3"; each empty group
	 * gets one item flagged with setNoDataFlag so the group still shows.
	 */
	List<List<PersonEnvelopItem>> personEnveloplist=new ArrayList<List<PersonEnvelopItem>>();
	private CardAdapter adapter;
	/**
	 * Row of the coupon to delete; handleDelete reads it, and -1 means none was chosen.
	 */
	int arrayCardInfoIndex=-1;
	int arrayBankInfoIndex;
	/**
	 * Once true, showCouponDetail ignores further 114 messages until something clears it.
	 */
	boolean bStatus;
	private Button buttonNoCardAddCardBag;
	int selectBankPosition=0;
	private BankAdapter bankAdapter;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Static visit counter reset by the constructor and raised by each initWindow, so it is 1 only
	 * during the first visit; handleQueryCityResult reads it.
	 */
	private static int flag = 0;
	private double Latitude;
	private double Longitude;
	//是否跳到贺卡详细信息的标志
	private boolean bGOToCoupon = false;
	boolean bIntoCouponDetail = false;
	private CommonChooseDialog dialog = null;
	/**
	 * scrollTop and pos are written by CardScrollListener and restored in initCardView; a fresh
	 * coupon load resets both to 0.
	 */
	int scrollTop = 0;
	int pos = 0;
	public int tabContant = 0;
	/**
	 * Remembered expansion of the three envelope groups, applied again after each envelope reload.
	 */
	boolean group0Expand = true, group1Expand = false, group2Expand = false;
	int time = 10;
	private int resuorceID = 2130837611;
	/**
	 * bFluse is set so the first coupon load after construction always goes to the server; flag
	 * restarts the visit count.
	 */
	public MyCardBag(final Context context,final MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, 2130903272);
		device.bFluse = true;
		flag = 0;
		bNeedFreshCardBankData = true;
	}
	/**
	 * mHandler receives messages 134, 115, 114 and MSG_DO_UNBIND_BANK from this class and its
	 * listeners.
	 */
	Handler updateUIHandler = new UpdateUiHandler(this);
	private AbsListView.OnScrollListener scrollListener = new CardScrollListener(this);
	Handler mHandler = new MessageHandler(this);
	private String differntDp2(String url) {
		String sReturn = url;
		try {
			int position = url.lastIndexOf("/");
			String temp = url.substring(position + 1);
			int posPoint = temp.lastIndexOf(".");
			if (posPoint != -1) {
				temp = temp.substring(0, posPoint);
			}
			String temp2 = url.substring(0, position);
			sReturn = temp2 + "/" + temp + "_" + "2" + ".png";
			Log.d("imgpath ","sReturn is "+sReturn);
		} catch (Exception e) {
			
		}
		return sReturn;
	}
	
	public String differntDp(String url) {
		String sReturn = url;
		try {
			int position = url.lastIndexOf("/");
			String temp = url.substring(position + 1);
			int posPoint = temp.lastIndexOf(".");
			if (posPoint != -1) {
				temp = temp.substring(0, posPoint);
			}
			String temp2 = url.substring(0, position);
			sReturn = temp2 + "/" + temp + "_" + "2" + "_" + getImageType() + ".png";
			Log.d("imgpath ","sReturn is "+sReturn);
		} catch (Exception e) {
			
		}
		return sReturn;
	}
	class CardScrollListener implements AbsListView.OnScrollListener{

		MyCardBag mc;
		public CardScrollListener(MyCardBag m){
			mc = m;
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Saves the first visible row and its top offset so initCardView can return the list
			// to the same spot.
			pos = firstVisibleItem;
			View v = view.getChildAt(0);
			scrollTop = (v == null) ? 0: v.getTop();
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only when scrolling stops at the top with more than one child, the list snaps so the
			// first child whose bottom is at or below 138 pixels sits at the top; with child
			// bottoms 40 and 150, child 1 is selected at offset 0.
			int count = cardList.getChildCount();
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && cardList.getSelectedItemPosition() == 0 && count > 1) {
				for (int i = 0; i < count; i++) {
					View v = cardList.getChildAt(i);
					int bottom = v.getBottom();
					//判断为大于等于，防止当没有滑动可以滑动的时候不能显示的问题。
					if (bottom >= 138) {
						cardList.setSelectionFromTop(i, 0);
						break;
					}
				}
			}
		}
		
	}
	
	/**
	 * Creates the loader on first use and reuses it afterwards.
	 */
	final AsyncImageLoader getAsyncImageLoader(){
		if (asyncImageLoader == null) {
			asyncImageLoader = new AsyncImageLoader(mainWindowContainer);
		}
    	return asyncImageLoader; 
    }
	@Override
	public void doClick(int viewId) {
		// The coupon and bank footers share the id button_add, so tabContant decides: tab 0 adds a
		// bank card, tab 1 starts the location step, tab 2 does nothing.
		if(R.id.button_add == viewId){
			if(tabContant == 0) {
				doButtonAddBankCard();
			}else if(tabContant == 1) {
				handLocation();
			}
			
		}else if(R.id.button_no_card_add == viewId){
			doButtonAddBankCard();
		}else if(R.id.bankButton == viewId){
			selectTitleButton(0);
			viewpager.setCurrentItem(0);
		}else if(R.id.cardButton == viewId){
			selectTitleButton(1);
			viewpager.setCurrentItem(1);
		}else if(R.id.envelopButton == viewId){
			selectTitleButton(2);
			viewpager.setCurrentItem(2);
		}
	}
	/**
	 * Below API level ECLAIR_MR1 only an alert is shown; with a cached location doMachList runs at
	 * once, otherwise a progress dialog is shown and LocationCallback receives the fix.
	 */
	private void handLocation() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
				Util.alertInfo(mainWindowContainer,"你当前设备的系统版本不支持优惠券功能");
			}else {
				if(LeshuaLocationManager.getLocation() != null) {
					doMachList();
				}else {
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296642), mainWindowContainer.getString(2131296643));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
						LeshuaLocationManager.initLocation(mainWindowContainer, new LocationCallback(this));
					}
				}
				
			}
	}
	
	/**
	 * Reads the default city id from preferences under userName+"city_defualt_id", "1" when
	 * absent. A real fix (neither -1 nor the manager's defaults) with no city list requests the
	 * list with 125; with a list it stores the coordinates and opens state 138, or state 18 with
	 * 138 as the follow-up when not logged in. Without a real fix the default city is used.
	 */
	final void doMachList(){
		device.defualtCityId = mainWindowContainer.settingsForNormal.getString(device.userName+"city_defualt_id","1");
		Longitude = LeshuaLocationManager.getX(mainWindowContainer);
		Latitude = LeshuaLocationManager.getY(mainWindowContainer); 
		if (Longitude != -1 && Latitude != -1 
				&& Longitude != LeshuaLocationManager.defaultX && Latitude != LeshuaLocationManager.defaultY
				) {
			if (device.cityList == null || device.cityList.size() == 0) {
				new CommunicationThread(device, mainWindowContainer.handler, 125).start();
			}else{
				device.currentLongitude = Longitude;
				device.currentLatitude = Latitude;
				if(!device.userLogined){ 
					mainWindowContainer.setTabContentToFoward(138);
					mainWindowContainer.changeToWindowState(18, true); 
				}else{
					mainWindowContainer.changeToWindowState(138, true);
				}
			}
		}else {
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
			if(!device.userLogined){ 
				mainWindowContainer.setTabContentToFoward(138);
				mainWindowContainer.changeToWindowState(18, true); 
			}else{
				mainWindowContainer.changeToWindowState(138, true);
			}
		}
	}

	public void doECardInfo(){
		doCollectUserClickReoprt(114);
		mainWindowContainer.changeToWindowState(114, true);
	}
	
	/**
	 * Buckets the display height: up to 480 gives "320x480", 481 to 800 gives "480x800", and
	 * anything taller gives "540x960".
	 */
	public String getImageType(){
		DisplayMetrics dm = new DisplayMetrics();
		mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.heightPixels <= 480) {
			return "320x480";
		}else if (dm.heightPixels > 480 && dm.heightPixels <= 800) {
			return "480x800";
		}else if (dm.heightPixels > 800 && dm.heightPixels <= 960) {
			return "540x960";
		}else if (dm.heightPixels > 960) {
			return "540x960";
		}
		return "" ;
	}
	
	/**
	 * The result is not read. Coupons of type "0" do nothing; otherwise a coupon with a merchant
	 * id but no MachBean first goes through queryMachInfo, whose reply opens state 120 in
	 * handMachInfo, and any other coupon opens state 120 now.
	 */
	final void handleUpdateCoupon(int result){
		if (device.couponBean.getType().equals("0")) {
			//什么事不做
		}else {
			if (device.couponBean.getMachBean() == null&&
					device.couponBean.getMach_id() != null && !device.couponBean.getMach_id().equals("")) {
				//如果没有查过商户信息的话，查找商户信息
				queryMachInfo(device.couponBean.getMach_id());
			}else {
				mainWindowContainer.changeToWindowState(120, true);
			}
		}
	}
	
	/**
	 * Handles 126 by parsing device.queryCurrentCityStr. Each city whose name contains the default
	 * city name updates and saves the default id, and each city whose name is inside the located
	 * name becomes the current city, so the last match wins; e.g. located "Springfield District"
	 * matches "Springfield". Navigation afterwards is the same as in doMachList.
	 */
	private void handleQueryCityResult(int result){
		
		if (result == 0) {
			MapAddressBean bean = JSONBeanUtil.parseCourrentCityName(device.queryCurrentCityStr);
			if (device.cityList == null || device.cityList.size() == 0) {
				device.cityName = device.defualtCityName;
				device.cityId = device.defualtCityId;
			}else{
				int k = 0;
				boolean matched = false;
				for (k = 0; k < device.cityList.size(); k++) {
					CityBean cityBean = device.cityList.get(k);
					if (cityBean.getName().contains(device.defualtCityName)) {
						device.defualtCityId = cityBean.getId();
						mainWindowContainer.settingsForNormal.edit().putString(device.userName+"city_defualt_id", device.defualtCityId).commit();
					}
					if (bean.getName().contains(cityBean.getName())) {
						String cityNam = cityBean.getName();
						device.cityName = cityBean.getName();
						device.cityId = cityBean.getId();
						matched = true;
					}
				}
				// With no city matched above, the default city is used except while flag is 1,
				// which is the first initWindow since construction.
				if (!matched) {
					if (flag != 1) {
						device.cityName = device.defualtCityName;
						device.cityId = device.defualtCityId;
					}
					
				}
			}
		}else {
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
		}
		if(!device.userLogined){ 
			mainWindowContainer.setTabContentToFoward(138);
			mainWindowContainer.changeToWindowState(18, true); 
		}else{
			mainWindowContainer.changeToWindowState(138, true);
		}
	}
	
	/**
	 * Handles 125: success stores the coordinates and chains command 126 to find the current city;
	 * failure falls back to the default city and navigates at once.
	 */
	private void handleQueryAllCityResult(int result){
		if (result == 0) {
			device.currentLongitude = Longitude;
			device.currentLatitude = Latitude;
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296642), mainWindowContainer.getString(2131296643));
			new CommunicationThread(device, mainWindowContainer.handler, 126).start();
		}else {
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
			if(!device.userLogined){ 
				mainWindowContainer.setTabContentToFoward(138);
				mainWindowContainer.changeToWindowState(18, true); 
			}else{
				mainWindowContainer.changeToWindowState(138, true);
			}
		}
	}
	
	/**
	 * Handles 150. With bGOToCoupon, the single lookup from queryMachInfo, the merchant is
	 * attached to device.couponBean and state 120 opens; otherwise each coupon in arrayCardInfo
	 * gets its merchant from queryMachMap when found. Exceptions are discarded.
	 */
	private void handMachInfo(int result){
		if(result ==0){
			try {
				if (bGOToCoupon) {
					device.couponBean.setMachBean(device.queryMachMap.get(device.couponBean.getMach_id()));
					mainWindowContainer.changeToWindowState(120, true);
					bGOToCoupon = false;
				}else {
					for (int i = 0; i < arrayCardInfo.size(); i++) {
						CouponBean couponBean = arrayCardInfo.get(i);
						MachBean mb = device.queryMachMap.get(couponBean.getMach_id());
						if (mb != null) {
							couponBean.setMachBean(mb);
						}
						
					}
				}
			} catch (Exception e) {
			}
				
		}else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+ device.error_tip);
		}
	}
	
	/**
	 * On success the card in device.bankInfoItem is removed from the local data and
	 * updateCardBankList sends the pending change as command 138.
	 */
	private void handleCardBagLoginForDeleteCardBank(int result){
		if(result ==0){
			
			device.cardBagCardBankData.delete(device.bankInfoItem);
			updateCardBankList();
			
		}	
	}
	
	/**
	 * With unbound banks to pick from, state 133 opens; otherwise the new card form opens in edit
	 * mode as state 131.
	 */
	private void handleCardBagLoginForAddCardBank(int result){
		if(result ==0){
			if(device.cardBagCardBankData.getNotBindBankList().size()>0){
				mainWindowContainer.changeToWindowState(133, true);
			}else{
				CardBagInutNewCardInfo.editMode=true;
				mainWindowContainer.changeToWindowState(131, true);
			}
		}
	}
	
	final void handleCardBagLoginForShowTrCode(int result){
		if(result ==0){
			// A loaded detail image posts 134 at once; mHandler then switches to CARDBAG_SHOW_TR.
			if(device.bankInfoItem.bank_detail_ico_img!=null){
				// Message 134 goes through mHandler, which switches to
				// CardBagBankDetail.CARDBAG_SHOW_TR on the handler's looper.
				Message msg=new Message();
				msg.what=134; 
				mHandler.sendMessage(msg);
				
			}else{
				// The progress dialog appears only when the image is not cached on disk;
				// loadDrawable returns a bitmap at once when it can, and otherwise
				// AsyncImageCallback receives it later, so 134 is posted here only in the first
				// case.
				if(!FileUtil.getFileCache(device.bankInfoItem.bank_detail_ico_url)){
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291),mainWindowContainer.getString(2131296292));
				}

				Bitmap bitmap = getAsyncImageLoader().loadDrawable(device.bankInfoItem.bank_detail_ico_url,0, new AsyncImageCallback(this));
    			if (bitmap != null) {
    				device.bankInfoItem.bank_detail_ico_img = bitmap;

        			if(device.bankInfoItem.bank_detail_ico_img!=null){
        				Message msg=new Message();
        				msg.what=134;
        				mHandler.sendMessage(msg);
        				
        			}
    			}
    			
			}
		}	
	}
	
	/**
	 * Handles 133, the result of updateCouponList: failure is reported, but the coupon list is
	 * reloaded from the server either way.
	 */
	private void handleDeleteCoupon(int result){
		if (result != 0) {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+ device.error_tip);
		}
		device.bFluse = true;
		initLoadData();
	}
	
	/**
	 * Fetches the supported bank list first when it is empty. Without login, state 18 opens with
	 * tab 0 as the follow-up. With login, a pending add is recorded, then a user with no card-bag
	 * password goes straight to bank choice (133) or the new card form (131), with 132 as the
	 * follow-up, while others go to the card-bag login, state 161.
	 */
	private void doButtonAddBankCard(){
		if (device.bankSupportResult == null || device.bankSupportResult.equals("")) {
			mainWindowContainer.createBankSupport();
		}
		if (!device.userLogined) {
			mainWindowContainer.setTabContentToFoward(0);
			mainWindowContainer.changeToWindowState(18, true);
		}else{
			bNeedFreshCardBankData = true;
			needBankLogin = true;
			Login_type = LOGIN_TYPE_FOR_ADD_CARD_BANK;
			LoginResult = false;
			MainWindowContainer.cardBagPasswordSetFrom = 2;
		    MainWindowContainer.cardBagUsage = 3;
			MainWindowContainer.bNeedSetCardBagPassword=false;
			if (!device.isUserCardBagPasswordSeted) {
				MainWindowContainer.bNeedSetCardBagPassword=true;
				CardBagSet.bNeedShowPasswordNotSameText =false;
				mainWindowContainer.setTabContentToFoward(132);
				if(device.cardBagCardBankData.getNotBindBankList().size()>0){
					mainWindowContainer.changeToWindowState(133, true);
				}else{
					CardBagInutNewCardInfo.editMode=true;
					mainWindowContainer.changeToWindowState(131, true);
				}
			}else {
				mainWindowContainer.changeToWindowState(161, true);
			}
			
		}
	}
	
	/**
	 * Sends 135 with a dialog whenever bNeedFreshCardBankData is set, without checking login.
	 */
	private void startQueryCardBankData(){
		if (bNeedFreshCardBankData) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291),mainWindowContainer.getString(2131296292));
			new CommunicationThread(device, mainWindowContainer.handler, 135).start();
		}
	}
	
	/**
	 * Sends 135 only when a refresh is due and the user is logged in; the dialog is optional.
	 */
	private void startQueryCardBankData(boolean showDialog){
		if (bNeedFreshCardBankData && device.userLogined) {
			if (showDialog) {
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291),mainWindowContainer.getString(2131296292));
			}
			new CommunicationThread(device, mainWindowContainer.handler, 135).start();
		}
	}
	
	
	/**
	 * Handles 135. A user with no card-bag password but bound cards triggers command 186 with an
	 * empty check code, and the local bound list is set to null. The no-card layout is redrawn on
	 * each empty result, the list layout only when switching to it.
	 */
	private void handleCardBagCardBankListResult(int result){
		if(result==0){
			if(!device.isUserCardBagPasswordSeted&&device.cardBagCardBankData.getBindBankList().size()>0){
				device.setCheckCode("")	;
				new CommunicationThread(device, mainWindowContainer.handler ,186).start();
				device.cardBagCardBankData.setBindBankList(null);
			}
			bNeedFreshCardBankData = false;
			if(bankAdapter!=null){
				bankAdapter.setList(device.cardBagCardBankData.getBindBankList());
				bankAdapter.notifyDataSetChanged();
			}
			if(device.cardBagCardBankData.getBindBankList().size()>0){
				if (nShowWhichBankView != SHOW_CARD_LIST_VIEW) {
					nShowWhichBankView = SHOW_CARD_LIST_VIEW;
					initCardBankView();
				}
			}else {
				nShowWhichBankView = SHOW_NO_CARD_VIEW;
				initCardBankView();
			}
		}else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+ device.error_tip);
		}
	}
	
	/**
	 * Shows bankView1 for no cards or bankView2 for the list, re-selects the remembered row and
	 * hooks the list listeners, then runs any pending login follow-up.
	 */
	private void initCardBankView(){
		if(nShowWhichBankView == SHOW_NO_CARD_VIEW){
			bankView1.setVisibility(View.VISIBLE);
			bankView2.setVisibility(View.GONE);
			
		}else if(nShowWhichBankView==SHOW_CARD_LIST_VIEW){
			bankView1.setVisibility(View.GONE);
			bankView2.setVisibility(View.VISIBLE);
			if(device.cardBagCardBankData.getBindBankList().size()<=0){
				nShowWhichBankView = SHOW_NO_CARD_VIEW;
				initCardBankView();
			}
			// Caps the row at the list size, e.g. position 5 with 3 cards becomes 3, the footer
			// row added in initWindow.
			selectBankPosition = selectBankPosition > device.cardBagCardBankData.getBindBankList().size() ? device.cardBagCardBankData.getBindBankList().size() :selectBankPosition;
			bankList.setSelection(selectBankPosition);
			bankList.setOnItemClickListener(new MyCardBagBankClickListener(this));
			bankList.setOnItemLongClickListener(new BankItemLongClickListener(this));
			// The one quiet refresh per visit is skipped while a login follow-up is pending.
			if (bFirstIntoCard && !needBankLogin) {
				startQueryCardBankData(false);
				bFirstIntoCard = false;
			}
			
			
		}
		// Clearing needBankLogin before acting makes each follow-up run at most once per login.
		if(needBankLogin==true){
			needBankLogin = false;
			if(LoginResult == true){
				if (Login_type == LOGIN_TYPE_DELETE_CARD_BANK) {
					bNeedFreshCardBankData = true;
					handleCardBagLoginForDeleteCardBank(0);
				}else if (Login_type == LOGIN_TYPE_FOR_ADD_CARD_BANK){
					handleCardBagLoginForAddCardBank(0);
				}else if (Login_type == LOGIN_TYPE_FOR_SHOW_TRCODE){
					handleCardBagLoginForShowTrCode(0);
				}
			}
		}
	}
	/** 初始化卡券view*/
	private void  initCardView(){
		// Runs only on the first coupon tab selection of a visit and only when logged in; it adds
		// the footer, binds a new adapter, restores the scroll spot, hooks listeners and asks for
		// a quiet reload.
		if (device.userLogined) {
			if (bFirstIntoCoupon) {
				cardList.addFooterView(cardHeadView);
				arrayCardInfo = device.cardBagCardCouponData.getCouponList();
				adapter = new CardAdapter(this, arrayCardInfo, cardList);
				adapter.notifyDataSetChanged();
				cardList.setAdapter(adapter);
				// A saved row past the end restarts at the top, e.g. pos 7 with 5 coupons becomes
				// 0.
				if (pos > arrayCardInfo.size() - 1) {
					pos = 0;
				}
				cardList.setSelectionFromTop(pos, scrollTop);
				initCardViewListenser();
				initLoadData(false);
				bFirstIntoCoupon = false;
			}
		}
	}

	private void initCardViewListenser(){
		cardList.setOnScrollListener(scrollListener);
		cardList.setOnItemClickListener(new CardItemClickListener(this));
		cardList.setOnItemLongClickListener(new CardItemLongClickListener(this));
	}
	private void   initEnvelopView(){
		// Runs once per visit. Status "2" items are inserted at the front, so they end up in
		// reverse input order ahead of status "5" items: input A(2), B(5), C(2) gives group 0 as
		// C, A, B. Other statuses are dropped.
		if(bFirstIntoEnvelop){
			List<PersonEnvelopItem> list = device.personEnvelopList;
			List<PersonEnvelopItem> list2_1 = new ArrayList<PersonEnvelopItem>();
			List<PersonEnvelopItem> list2_3 = new ArrayList<PersonEnvelopItem>();
			List<PersonEnvelopItem> list2_2 = new ArrayList<PersonEnvelopItem>();
			if (list != null) {
				for (int k = 0; k < list.size(); k++) {
					if (list.get(k).getEnvelopStatus().equals("2")) {
						list2_1.add(0, list.get(k));
					}else if(list.get(k).getEnvelopStatus().equals("5")){
						list2_1.add( list.get(k));
					}else if(list.get(k).getEnvelopStatus().equals("4")){
						list2_2.add( list.get(k));
					}else if(list.get(k).getEnvelopStatus().equals("3")){
						list2_3.add( list.get(k));
					}
				}
			}
			
			if (list2_1.size() == 0) {
				PersonEnvelopItem myPersonEnvelopItem = new PersonEnvelopItem();
				myPersonEnvelopItem.setNoDataFlag(true);
				list2_1.add(myPersonEnvelopItem);
			}
			if (list2_2.size() == 0) {
				PersonEnvelopItem myPersonEnvelopItem = new PersonEnvelopItem();
				myPersonEnvelopItem.setNoDataFlag(true);
				list2_2.add(myPersonEnvelopItem);
			}
			if (list2_3.size() == 0) {
				PersonEnvelopItem myPersonEnvelopItem = new PersonEnvelopItem();
				myPersonEnvelopItem.setNoDataFlag(true);
				list2_3.add(myPersonEnvelopItem);
			}
			personEnveloplist.clear();
			personEnveloplist.add(list2_1);
			personEnveloplist.add(list2_2);
			personEnveloplist.add(list2_3);
			envelopAdapter = new CardBagEnvelopAdapter(personEnveloplist,envelopList,mainWindowContainer);
			envelopAdapter.notifyDataSetChanged();
			envelopList.setAdapter(envelopAdapter);
			initEnvelopViewListenser();
			// Always asks the server for a fresh envelope list (242), whose reply goes to
			// handleQueryPersonEnvelopListCommand.
			initLoadEnvelopData(true);
			bFirstIntoEnvelop = false;
		}
	}
	private void initEnvelopViewListenser(){
		envelopList.setOnChildClickListener(new MyCardBagEnvelopChildClickListener(this));
		envelopList.setOnGroupClickListener(new MyCardBagEnvelopGroupClickListener(this));
	}
	
	/**
	 * Handles 151: success reloads the coupons with command 152.
	 */
	private void handleQueryCardResult(int result){
		if(result==0){
			//成功
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291),mainWindowContainer.getString(2131296292));
			new CommunicationThread(device, mainWindowContainer.handler, 152).start();
			
		}else{
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+ device.error_tip);
		}
	}
	
	/**
	 * An empty id returns without a request; otherwise a one-id lookup (150) is sent with
	 * bGOToCoupon set so handMachInfo opens the coupon.
	 */
	private void queryMachInfo(String mach_id) {
		if (mach_id == null || mach_id.equals("")) {
			return;
		}
		bGOToCoupon = true;
		ArrayList<String> list = new ArrayList<String>();
		list.add(mach_id);
		device.machIds = list;
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296667),mainWindowContainer.getString(2131296668));
		new CommunicationThread(device, mainWindowContainer.handler, 150).start();
	}
	
	/**
	 * Coupons with a cached merchant get it now; the ids of the rest are sent together in one 150
	 * request, and nothing is sent when all are cached.
	 */
	private void needQueryMachInfo(){
		ArrayList<String> mach_idList = new ArrayList<String>();
		for (int i = 0; i < arrayCardInfo.size(); i++) {
			CouponBean couponBean = arrayCardInfo.get(i);
			String mach_id = couponBean.getMach_id();
			if (mach_id == null || mach_id.equals("")) {
				// A coupon with no merchant id is skipped. The other coupons get a cached
				// MachBean or a lookup.
				continue;
			}
			MachBean mb = device.queryMachMap.get(mach_id);
			if (mb == null) {
				mach_idList.add(mach_id);
			}else {
				couponBean.setMachBean(mb);
			}
		}
		if(mach_idList.size()>0){//send查询商户msg
			device.machIds = mach_idList;
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296640),mainWindowContainer.getString(2131296641));
			new CommunicationThread(device, mainWindowContainer.handler, 150).start();
		}
	}
	
	/**
	 * Sends 242 every time; only the progress dialog is optional.
	 */
	public void initLoadEnvelopData(boolean dialog) {
		if(dialog) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291),mainWindowContainer.getString(2131296292));
		}
		new CommunicationThread(device, mainWindowContainer.handler, 242).start();
	}
	
	/**
	 * Sends 152 only when a reload is flagged through device.bFluse and the user is logged in.
	 */
	public void initLoadData(boolean dialog) {
		if (device.bFluse && device.userLogined) {
			if(dialog) {
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291),mainWindowContainer.getString(2131296292));
			}
			new CommunicationThread(device, mainWindowContainer.handler, 152).start();
		}
	}
	
	/**
	 * Sends 152 with a dialog whenever device.bFluse is set, without checking login.
	 */
	public void initLoadData() {
		if (device.bFluse) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291),mainWindowContainer.getString(2131296292));
			new CommunicationThread(device, mainWindowContainer.handler, 152).start();
		}
	}

	
	/**
	 * Deletes the coupon at arrayCardInfoIndex: an unused coupon (status "1") lowers
	 * queryCardCount, status "4" is set before removal, the list is rebound, and updateCouponList
	 * sends the change as 133. An index of -1 throws.
	 */
	public void handleDelete() {
		LogUtil.dLong("detele card " + arrayCardInfoIndex);
		if (arrayCardInfo.get(arrayCardInfoIndex).getStatus().equals("1")) {
			device.queryCardCount--;
		}
		CouponBean couponBean = arrayCardInfo.get(arrayCardInfoIndex);
		couponBean.setStatus("4");
		device.cardBagCardCouponData.delete(couponBean);
		arrayCardInfo = device.cardBagCardCouponData.getCouponList();
		adapter.setArrayList(arrayCardInfo);
		cardList.setAdapter(adapter);
		updateCouponList();
	}
	/**
	 * Handles 115; on success exceptions from handleDelete are discarded.
	 */
	public void handleDeleteCardCommand(int result){
		if (result == 0) {
				try {
					handleDelete() ;
				} catch (Exception e) {
				}
		}else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+ device.error_tip);
		}
	}
	
	/**
	 * Handles 242 with the same grouping as initEnvelopView, then restores the remembered group
	 * expansion; the grouped list is built even when no adapter exists yet, but shown only when
	 * one does.
	 */
	public void handleQueryPersonEnvelopListCommand(int result) {
		if (result == 0) {
			if (device.personEnvelopList != null) {
				try {
					List<PersonEnvelopItem> list = device.personEnvelopList;
					List<PersonEnvelopItem> list2_1 = new ArrayList<PersonEnvelopItem>();
					List<PersonEnvelopItem> list2_3 = new ArrayList<PersonEnvelopItem>();
					List<PersonEnvelopItem> list2_2 = new ArrayList<PersonEnvelopItem>();
					for (int k = 0; k < list.size(); k++) {
						if (list.get(k).getEnvelopStatus().equals("2")) {
							list2_1.add(0, list.get(k));
						}else if(list.get(k).getEnvelopStatus().equals("5")){
							list2_1.add(list.get(k));
						}else if(list.get(k).getEnvelopStatus().equals("4")){
							list2_2.add(list.get(k));
						}else if(list.get(k).getEnvelopStatus().equals("3")){
							list2_3.add(list.get(k));
						}
					}
					
					if (list2_1.size() == 0) {
						PersonEnvelopItem myPersonEnvelopItem = new PersonEnvelopItem();
						myPersonEnvelopItem.setNoDataFlag(true);
						list2_1.add(myPersonEnvelopItem);
					}
					if (list2_2.size() == 0) {
						PersonEnvelopItem myPersonEnvelopItem = new PersonEnvelopItem();
						myPersonEnvelopItem.setNoDataFlag(true);
						list2_2.add(myPersonEnvelopItem);
					}
					if (list2_3.size() == 0) {
						PersonEnvelopItem myPersonEnvelopItem = new PersonEnvelopItem();
						myPersonEnvelopItem.setNoDataFlag(true);
						list2_3.add(myPersonEnvelopItem);
					}
					personEnveloplist.clear();
					personEnveloplist.add(list2_1);
					personEnveloplist.add(list2_2);
					personEnveloplist.add(list2_3);
					if (envelopAdapter != null && envelopList != null) {
						envelopAdapter.setArrayList(personEnveloplist);
						envelopAdapter.notifyDataSetChanged();
						if (group0Expand) envelopList.expandGroup(0, true);
						if (group1Expand) envelopList.expandGroup(1, true);
						if (group2Expand) envelopList.expandGroup(2, true);
					}
					
				} catch (Exception e) {
					LogUtil.dLong(e.getMessage());
				}
			}
		}else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+ device.error_tip);
		}
	}
	/**
	 * Handles 152. bFluse is cleared even when the list is null or empty, and in those cases the
	 * shown coupons stay as they were. Otherwise the local list is rebuilt, unused coupons are
	 * counted again, the scroll spot is reset and merchant data is completed through
	 * needQueryMachInfo.
	 */
	public void handleUserQueryCardCommand(int result){
		if(result == 0){
			device.bFluse = false;
			if (device.cardBagCouponBeanList == null) {
				return;
			}
			try {
				ArrayList<CouponBean> arrayList = device.cardBagCouponBeanList;
				if (arrayList.size() == 0) {
					return;
				}
				device.cardBagCardCouponData.initCouponList(arrayList);
				arrayCardInfo = device.cardBagCardCouponData.getCouponList();
				int size = arrayCardInfo.size();
				device.queryCardCount = 0;
				for (int i = 0; i < size; i++) {
					CouponBean bean = arrayCardInfo.get(i);
					bean.setbCard(false);
					if (bean.getStatus().equals("1")) {
						device.queryCardCount++;
					}
					if(bean.getType().equals("0")){
						if(bean.getDetail_bgimg()!=null &&!bean.getDetail_bgimg().contains(getImageType())) {
							bean.setDetail_bgimg(differntDp(bean.getDetail_bgimg()));
						}
					}
					Log.d(arrayCardInfo.get(i).getTitle()+"--------------------------", arrayCardInfo.get(i).getSort());
				}
				adapter.setArrayList(arrayCardInfo);
				cardList.setAdapter(adapter);
				pos = 0;
				scrollTop = 0;
				cardList.setSelectionFromTop(pos, scrollTop);
				needQueryMachInfo();
			} catch (Exception e) {
				LogUtil.dLong(e.getMessage());
			}
		}else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+ device.error_tip);
		}
	}
	
	/**
	 * Handles 138; the result is not read and the bank list is fetched again only when a refresh
	 * is flagged.
	 */
	private void handleUpdateCardBankList(int result){
		startQueryCardBankData();
	}
	
	/**
	 * Handles 142: success saves the current time under userName+"session_time" and opens
	 * CARDBAG_SHOW_TR.
	 */
	private void handleUpdateCodeCommand(int result){
		if(result == 0 ){
			mainWindowContainer.closeProgressDialog();
			//session_time,更新session时间
			mainWindowContainer.settingsForNormal.edit().putLong(device.userName+"session_time", System.currentTimeMillis()).commit();
			mainWindowContainer.changeToWindowState(CardBagBankDetail.CARDBAG_SHOW_TR, true);
		}else{
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+ device.error_tip);
		}
	}

	final void selectTitleButton(int index){
		tabContant = index;
		// Saved under "CurrentCardBagTabContant" so the next initWindow reopens this tab. An index
		// other than 0, 1 or 2 is saved but changes no button.
		mainWindowContainer.settingsForNormal.edit().putInt("CurrentCardBagTabContant", tabContant).commit();
		if(index==TABCONTENT_BRANK_CARD){
			cardButton.setBackgroundResource(2130837561);
			cardButton.setTextColor(Color.rgb(0x75,0x7f,0x8a));

			bankButton.setBackgroundResource(2130838553);
			bankButton.setTextColor(Color.rgb(0,0,0));
			envelopButton.setBackgroundResource(2130837561);
			envelopButton.setTextColor(Color.rgb(0x75,0x7f,0x8a));
			// The bank page is set up only on its first selection after initWindow, while
			// initCardView and initEnvelopView check their own first-visit flags.
			if (bFirstIntoCard ) {
				initCardBankView();
			}
			reFreshView(index);
		}else if(index==TABCONTENT_COUPON_CARD){
			cardButton.setBackgroundResource(2130838553);
			cardButton.setTextColor(Color.rgb(0,0,0));
			bankButton.setBackgroundResource(2130837561);
			bankButton.setTextColor(Color.rgb(0x75,0x7f,0x8a));
			envelopButton.setBackgroundResource(2130837561);
			envelopButton.setTextColor(Color.rgb(0x75,0x7f,0x8a));
			initCardView();
			reFreshView(index);
		}else if(index==TABCONTENT_ENVELOP_CARD){
			cardButton.setBackgroundResource(2130837561);
			cardButton.setTextColor(Color.rgb(0x75,0x7f,0x8a));
			bankButton.setBackgroundResource(2130837561);
			bankButton.setTextColor(Color.rgb(0x75,0x7f,0x8a));
			envelopButton.setBackgroundResource(2130838553);
			envelopButton.setTextColor(Color.rgb(0,0,0));
			initEnvelopView();
			reFreshView(index);
		}
		
	}
	
	@Override
	public void handleCommand(int command, int result) {
		// Each case matches the command number given to CommunicationThread; unknown commands are
		// ignored.
		switch (command) {
			case 152:
				handleUserQueryCardCommand(result);
				break;
			case 115:
				handleDeleteCardCommand(result);
				break;
			case 151:
				handleQueryCardResult(result);
				break;
			case 150:
				handMachInfo(result);
				break;
			case 133:
				handleDeleteCoupon(result);
				break;
			case 154://更新卡券信息
				handleUpdateCoupon(result);
				break;
			case 135:
				handleCardBagCardBankListResult(result);
				break;
			case 136:
				handleCardBagLoginForShowTrCode(result);
				break;
			case 138:
				handleUpdateCardBankList(result);
				break;
			case 137:
				handleCardBagLoginForDeleteCardBank(result);
				break;
			case 144:
				handleCardBagLoginForAddCardBank(result);
				break;
			case 142:
				handleUpdateCodeCommand(result);
				break;
			case 126:
				handleQueryCityResult(result);
				break;
			case 125:
				handleQueryAllCityResult(result);
				break;
			case 242:
				handleQueryPersonEnvelopListCommand(result);
				break;
			case 248:
				// Handles 248: success opens state 220.
				if (result == 0) {
					mainWindowContainer.changeToWindowState(220, true);
				}else {
					Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+ device.error_tip);
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void initWindow() {
		// The flags are reset before any view work because selectTitleButton at the end reads them
		// to choose which tab setup runs.
		MainWindowContainer.tenpayCheckUsage = 2;
		device.cardBagCardBankData.getNeedUpdateBankList().clear();
		MainWindowContainer.cardBagUsage = 3;
		flag ++;
		bEdit=false;
		bBank=false;
		bFirstIntoCoupon = true;
		bFirstIntoCard=true;
		bFirstIntoEnvelop = true;
		bGOToCoupon = false;
		nShowWhichBankView=DEFAULT_BANK_VIEW;//初次进入为默认值
		// Restores the last tab, 0 when none was saved.
		tabContant = mainWindowContainer.settingsForNormal.getInt("CurrentCardBagTabContant", 0);
		((TopBar)mainWindowContainer.findViewById(R.id.back_topbar)).setTopBarClickListener(new MyCardBagTopBarListener(this));
		
		LayoutInflater li = (LayoutInflater) mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both footers come from one layout, so their add buttons share the id button_add that
		// doClick tells apart by tab.
		cardHeadView = li.inflate(2130903047, null);
		((TextView)cardHeadView.findViewById(R.id.text)).setText("添加优惠卡券");
		buttonAddCard = (Button)cardHeadView.findViewById(R.id.button_add);
		buttonAddCard.setOnClickListener(mainWindowContainer);
		bankHeadView = li.inflate(2130903047, null);
		((TextView)bankHeadView.findViewById(R.id.text)).setText("添加银行卡");
		buttonAddBank = (Button)bankHeadView.findViewById(R.id.button_add);
		buttonAddBank.setOnClickListener(mainWindowContainer);
		bankButton=(Button)mainWindowContainer.findViewById(R.id.bankButton);
		bankButton.setOnClickListener(mainWindowContainer);
		cardButton=(Button)mainWindowContainer.findViewById(R.id.cardButton);
		cardButton.setOnClickListener(mainWindowContainer);
		envelopButton = (Button)mainWindowContainer.findViewById(R.id.envelopButton);
		envelopButton.setOnClickListener(mainWindowContainer);
		viewpager=(ViewPager)mainWindowContainer.findViewById(R.id.mycardbagviewpager);
		LayoutInflater inflater = LayoutInflater.from(mainWindowContainer);
		View view1 = inflater.inflate(2130903059, null);
		View view2 = inflater.inflate(2130903142, null);
		View view3 = inflater.inflate(2130903100, null);
		bankView1=(RelativeLayout)view1.findViewById(R.id.cardbagview01);
		bankView2=(RelativeLayout)view1.findViewById(R.id.rl_carbag_show_card);
		buttonNoCardAddCardBag=(Button)view1.findViewById(R.id.button_no_card_add);
		buttonNoCardAddCardBag.setOnClickListener(mainWindowContainer);
		cardList =  (ListView) view2.findViewById(R.id.lv_card);
		bankList =  (ListView) view1.findViewById(R.id.listview_card_bank); 
		envelopList = (ExpandableListView) view3.findViewById(R.id.listview_envelop);
		// bFirstIntoCard was set just above, so the footer is added on each initWindow.
		if (bFirstIntoCard) {
			bankList.addFooterView(bankHeadView);
		}
		
		bankAdapter=new BankAdapter(this,device.cardBagCardBankData.getBindBankList(),bankList);
		bankList.setAdapter(bankAdapter);
		viewpager.setOnPageChangeListener(new BankPageChangeListener(this));
		ArrayList<View> viewList=new ArrayList<View>();
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);
		// The page order view1, view2, view3 matches tab indexes 0, 1 and 2, so selectTitleButton
		// and setCurrentItem take the same index.
		mPagerAdapter=new ViewPagerAdapter(null,viewList);
		viewpager.setAdapter(mPagerAdapter);
		selectTitleButton(tabContant);
		viewpager.setCurrentItem(tabContant);
	}
	/**
	 * Redraws the page root tagged "viewRoot"+k; a missing tag is skipped.
	 */
	public void reFreshView(int k){
		RelativeLayout v = (RelativeLayout)viewpager.findViewWithTag("viewRoot"+k);
		if(v!=null){
			v.invalidate();	
		}
	}
	public void reFreshView0(boolean showCard){
		if (cardList != null && bankList != null && cardList != null && bankList != null ) {
			// true shows the bank list and hides the coupon list; false does the reverse.
			if(showCard){
				bankList.setVisibility(View.VISIBLE);
				cardList.setVisibility(View.GONE);
			}else{
				bankList.setVisibility(View.GONE);
				cardList.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void hideWindow() {
		updateCouponList();
		updateCardBankList();
		if(this.dialog!=null){
			this.dialog.dismiss();
			this.dialog = null;
		}
	}
	private void updateCouponList(){
		// Skipped once when the screen is left for a coupon detail; the flag is cleared on every
		// call. An empty update JSON sends nothing.
		if (!bIntoCouponDetail) {
			device.counpMsg = device.cardBagCardCouponData.getNeedUpdateJson();
			if (!device.counpMsg.equals("")) {
				new CommunicationThread(device, mainWindowContainer.handler, 133).start();
			}
		}
		bIntoCouponDetail = false;
	}
	
	public void updateCardBankList(){
		// An empty JSON means no pending edits and sends no request; otherwise command 138 carries
		// it with a progress dialog.
		String needUpdateJSON = device.cardBagCardBankData.getNeedUpdateJson();
		if(!needUpdateJSON.equals("")){
			device.strModifyCardBankListJson = needUpdateJSON;
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296485), mainWindowContainer.getString(2131296486));
			
			new CommunicationThread(device, mainWindowContainer.handler, 138).start();
		}
	}
	
	//处理更改
	final void updateCouponBean(CouponBean bean) {
		device.counpMsg = device.cardBagCardCouponData.getUpdateJSON(bean);
		if (!device.counpMsg.equals("")) {
			new CommunicationThread(device, mainWindowContainer.handler, 154).start();
		}
	}

	/**
	 * Message 114: the first one after a coupon click (bStatus cleared) claims a status "1" coupon
	 * with command 154; other coupons go on to handleUpdateCoupon.
	 */
	final void showCouponDetail() {
		if (bStatus) {
			return;
		}
		mainWindowContainer.closeProgressDialog();
		bStatus = true;
		// The coupon is re-sorted before its status changes; a status "1" coupon becomes "2",
		// lowers the unused count and is sent to the server, while Integer.valueOf throws on a
		// non-numeric id or type.
		device.cardBagCardCouponData.sortCoupon(device.couponBean);
		if (device.couponBean.getStatus().equals("1")) {
			device.nCouponStatus = 2;
			device.couponBean.setStatus("2");
			device.nCouponID = Integer.valueOf(device.couponBean.getId());
			device.nCouponType = Integer.valueOf(device.couponBean.getType());
			device.queryCardCount--;
			updateCouponBean(device.couponBean);
		} else {
			handleUpdateCoupon(0);
		}
	}

	/**
	 * Confirming unbinds the card at position after the card-bag login (state 161).
	 */
	final void showUnbindBankDialog(final int position) {
		// The row item is read when the dialog opens, so the confirmation acts on that card even
		// if the list changes meanwhile.
		final BankInfoItem item = (BankInfoItem) bankList.getAdapter().getItem(position);
		dialog = new CommonChooseDialog(mainWindowContainer, R.style.mycard_dialog, R.layout.common_user_yes_no_dialog, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only message 0 from the dialog records the pending delete and opens the login;
				// any other message leaves everything unchanged.
				if (msg.what == 0) {
					needBankLogin = true;
					Login_type = LOGIN_TYPE_DELETE_CARD_BANK;
					LoginResult = false;
					bNeedFreshCardBankData = true;
					device.bankInfoItem = item;
					arrayBankInfoIndex = position;
					selectBankPosition = position;
					mainWindowContainer.changeToWindowState(161, true);
				}
			}
		}, "提示", "请确认解绑此银行卡", "取消", "确认", true);
		dialog.show();
	}
	
	
	
	/**
	 * Holds the screen through a WeakReference, so a pending message does not keep it alive; get()
	 * returns null once it has been collected. The no-argument Handler constructor binds it to the
	 * creating thread's Looper.
	 */
	class MessageHandler extends Handler{
		WeakReference<MyCardBag> myCardBagWeakReference;
		public MessageHandler(final MyCardBag myCardBag) {
			super();
			myCardBagWeakReference = new WeakReference<MyCardBag>(myCardBag);
		}
		/**
		 * Refilled from the weak reference at the start of each message.
		 */
		MyCardBag myCardBag;
		
		@Override
		public void handleMessage(Message msg) {
			myCardBag = myCardBagWeakReference.get();
			if(msg.what==134){ 
				myCardBag.mainWindowContainer.changeToWindowState(CardBagBankDetail.CARDBAG_SHOW_TR, true);
			}else if(msg.what==115){
				myCardBag.handleDelete();
			}else if(msg.what==114){
				myCardBag.showCouponDetail();
			}else if(msg.what==MSG_DO_UNBIND_BANK){
				myCardBag.showUnbindBankDialog(msg.getData().getInt(BUNDLE_KEY_INFO_ARRAYLIST_INDEX));
			}
		}
	}
	
}
