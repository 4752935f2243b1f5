/*
 * Shows a card bag screen whose view flipper holds two pages: coupons in cardList, bound bank
 * cards in bankList, each with its own BaseAdapter. Requests start as a CommunicationThread with a
 * command number and the container's handler. handleCommand routes each reply to a handler that
 * reads results from the shared device object, refreshes an adapter or changes window state.
 * Static flags (needBankLogin, Login_type, LoginResult, bNeedFreshCardBankData, bFirstIntoCard)
 * outlive window switches, so initCardBankView can finish a bank action after window 161 returns.
 * initWindow must run first because every other path uses the views it looks up.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalvotor.android.data.CityBean;
import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.data.MachBean;
import com.jalvotor.android.data.MapAddressBean;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.AsyncImageLoader.ImageCallback;
import com.jalvotor.android.phone.FileUtil;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.widget.AutoFillView;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * device and mainWindowContainer are used throughout but not declared in this class, so they come
 * through TabContent.
 */
public class MyCardInfo27 extends TabContent {

	/**
	 * When true, coupon rows other than position 0 show their delete controls and item clicks skip
	 * the coupon detail path; initWindow resets it to false.
	 */
	public boolean bEdit = false;
	/**
	 * When true, bank rows show their unbind controls and bank item clicks are ignored; initWindow
	 * resets it to false.
	 */
	public boolean bBank = false;

	private CardAdapter adapter;
	/**
	 * Replaced by the coupon data's getCouponList after each load or delete, and the same list is
	 * then handed to the adapter.
	 */
	private ArrayList<CouponBean> arrayCardInfo = new ArrayList<CouponBean>();
	/**
	 * Row position chosen for delete or detail; handleDelete reads it, so a row's delete button
	 * must set it before message 115 is handled. Starts at -1.
	 */
	int arrayCardInfoIndex = -1;

	
	/**
	 * Set true by initWindow and cleared by initCardView, so the coupon footer, adapter and
	 * listeners are set up once per window entry.
	 */
	private boolean bFirstIntoCoupon;

	private LinearLayout layoutShowN0Login;
	private LinearLayout layoutShowN0Login2;
	private RelativeLayout layoutShowN0CardInfo;


	/**
	 * Set by queryMachInfo so handMachInfo treats the next merchant reply as belonging to the
	 * opened coupon rather than to the whole list.
	 */
	private boolean bGOToCoupon = false;

	/**
	 * Set when a coupon is opened; updateCouponList then skips one sync and clears it.
	 */
	boolean bIntoCouponDetail = false;

	/**
	 * Created lazily by getAsyncImageLoader and shared by the bank rows and the detail image
	 * loads; CardAdapter keeps its own loader.
	 */
	private AsyncImageLoader asyncImageLoader;

	private CommonChooseDialog dialog = null;


	/**
	 * Values for nShowWhichBankView, read by initCardBankView to choose between the empty bank
	 * page and the bank card list.
	 */
	public static final int SHOW_NO_CARD_VIEW = 1;
	public static final int SHOW_CARD_LIST_VIEW = 2;

	/**
	 * Set by initWindow; initCardBankView clears it once it starts the first bank list query, and
	 * switchViewFliper only calls initCardBankView while it is true.
	 */
	public static boolean bFirstIntoCard;
	
	/**
	 * Armed together with Login_type and LoginResult before switching to window 161;
	 * initCardBankView consumes it on return and replays the chosen action only if LoginResult is
	 * then true.
	 */
	public static boolean needBankLogin = false;
	/**
	 * Gates both startQueryCardBankData overloads; cleared after a bank list reply and set again
	 * whenever an add or unbind is armed.
	 */
	public static boolean bNeedFreshCardBankData = true;
	public static boolean bNeedCardBagLogin = true;
	public static boolean bCardToSetCardPassowrd = false;

	public static boolean bUpdateCoupon = false;
	/**
	 * Reset to false each time a bank action is armed, so a replay in initCardBankView happens
	 * only after something sets it true.
	 */
	public static boolean LoginResult = false;
	/**
	 * Builds the loader on first use with the container as its context; later calls return the
	 * same instance.
	 */
	final AsyncImageLoader getAsyncImageLoader() {
		if (asyncImageLoader == null) {
			asyncImageLoader = new AsyncImageLoader(mainWindowContainer);
		}
		return asyncImageLoader;
	}

	/**
	 * The constructor sets device.bFluse so the first initLoadData call fetches coupons, and
	 * resets the static flag counter for this new instance.
	 */
	public MyCardInfo27(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.my_card_info27);
		
		device.bFluse = true;
		flag = 0;
		bNeedFreshCardBankData = true;

	}
	
	/**
	 * Without a login this opens window state 18, the same state the login buttons open, with tab
	 * 0 forwarded. With a login it arms the add-card replay and sets the card bag statics. If no
	 * card bag password exists it forwards to 132 and opens 133 when unbound cards exist or 131 in
	 * edit mode otherwise. If a password exists it opens 161, and on return initCardBankView
	 * replays handleCardBagLoginForAddCardBank.
	 */
	private void doButtonAddBankCard() {

		// Starts the bank support request if it has no result yet, and does not wait for it before
		// choosing the next window.
		if (device.bankSupportResult == null || device.bankSupportResult.equals("")) {
			mainWindowContainer.createBankSupport();
		}
		if (device.userLogined == false) {
			mainWindowContainer.setTabContentToFoward(0);
			mainWindowContainer.changeToWindowState(18,true);
		} else {
			bNeedFreshCardBankData = true;
			
			needBankLogin = true;
			Login_type = LOGIN_TYPE_FOR_ADD_CARD_BANK;
			LoginResult = false;
			
			// Card bag statics on the container that describe this add-card path; all three are
			// reassigned on every logged-in call, so earlier values never leak in.
			MainWindowContainer.cardBagPasswordSetFrom = 2;
			MainWindowContainer.cardBagUsage = 3;
			MainWindowContainer.bNeedSetCardBagPassword = false;
			
			if (device.isUserCardBagPasswordSeted == false) {
				MainWindowContainer.bNeedSetCardBagPassword = true;
				
				CardBagSet.bNeedShowPasswordNotSameText = false;
				
				mainWindowContainer.setTabContentToFoward(132);
				   
				  
				if (device.cardBagCardBankData.getNotBindBankList().size() > 0) {
					
					mainWindowContainer.changeToWindowState(133, true);
				} else {  
					// 没有可绑定的卡时录入新卡信息
					CardBagInutNewCardInfo.editMode = true;
					
					mainWindowContainer.changeToWindowState(131, true);
				}
			}  
			else {
				// 已经设置过卡包密码
				mainWindowContainer.changeToWindowState(161, true);
			}

		}

	}

	/**
	 * Both footer views are inflated from the same layout, so both add buttons carry
	 * R.id.buttonAddCard; the flipper's current page decides whether it adds a bank card or starts
	 * the nearby-merchant flow. Both login buttons open the same window state.
	 */
	@Override
	public void doClick(int id) {

		switch (id) {
		 
		case R.id.buttonNoCardAddCardBag://单击按钮 添加银行卡
			doButtonAddBankCard();
			break;
		case R.id.buttonAddCard:
			// The bank page shows the bank add flow; any other page goes through handLocation.
			if (viewFlipper.getCurrentView().getId() == R.id.bankFliper) {
				doButtonAddBankCard();
			} else {
				handLocation();
			}
			break;
		case R.id.buttonLogin2:		
			mainWindowContainer.setTabContentToFoward(0);
			mainWindowContainer.changeToWindowState(18,true);
			break;
		case R.id.buttonLogin:
			mainWindowContainer.setTabContentToFoward(0);
			mainWindowContainer.changeToWindowState(18,true);
			break;
		// The page buttons only flip the static bShowBank and let switchViewFliper bring the
		// flipper and lists in line with it.
		case R.id.bankButton:
			bShowBank = true;
			switchViewFliper();
			break;
		case R.id.cardButton:
			bShowBank = false;
			switchViewFliper();
			break;
		default:
			break;
		}
	}

	public void doEdit() {

	}

	/**
	 * Records click report 114 and then opens window state 114.
	 */
	public void doECardInfo() {
		doCollectUserClickReoprt(114);
		mainWindowContainer.changeToWindowState(114, true);
	}

	/**
	 * Command numbers match those this class passes to CommunicationThread (152, 150, 135, 138,
	 * 133, 154, 142, 125, 126); 151, 136, 137 and 144 are not started in this class. Command 133
	 * is the coupon delete sync from updateCouponList and has no tie to window state 133.
	 */
	@Override
	public void handleCommand(int command, int operationCode) {
		switch (command) {
		case 152:
			handleUserQueryCardCommand(operationCode);
			break;
		case 115:
			handleDeleteCardCommand(operationCode);
			break;
		case 138:
			handleUpdateCardBankList(operationCode);
			break;
		case 144:
			handleCardBagLoginForAddCardBank(operationCode);
			break;
		case 136:
			handleCardBagLoginForShowTrCode(operationCode);
			break;
		case 137:
			handleCardBagLoginForDeleteCardBank(operationCode);
			break;
		case 135:
			handleCardBagCardBankListResult(operationCode);
			break;
		case 154:
			handleUpdateCoupon(operationCode);
			break;
		case 150:
			handMachInfo(operationCode);
			break;
		case 133:
			handleDeleteCoupon(operationCode);
			break;
		case 142:
			handleUpdateCodeCommand(operationCode);
			break;
			case 151:
				handleQueryCardResult(operationCode);
				break;
			case 125:
				handleQueryAllCityResult(operationCode);
				break;
			case 126:
				handleQueryCityResult(operationCode);
				break;
		default:
			break;
		}
	}

	/**
	 * On success it starts the coupon list request 152 behind a progress dialog, whose reply
	 * reaches handleUserQueryCardCommand; on failure it shows the device's error message and tip.
	 */
	private void handleQueryCardResult(int operationCode) {
		if (operationCode==0) {
			  mainWindowContainer.showCancelableProgressDialog(
						mainWindowContainer.getString(R.string.progressdlg_common_01),
						mainWindowContainer.getString(R.string.progressdlg_common_02));
				 new CommunicationThread(device, mainWindowContainer.handler, 152).start();
		 
		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
					+ device.error_tip);
		}
	}
	/**
	 * Coordinates read by doMachList and copied to device only once the all-city reply arrives in
	 * handleQueryAllCityResult.
	 */
	private double Longitude;
	private double Latitude;
	/**
	 * Static, so all instances share one counter, and the constructor resets it to 0.
	 */
	private static int flag;
	
	  //获取所有设置的城市信息
	  private void   handleQueryAllCityResult(int operationCode){
	  // Success means the city list is now known, so the saved coordinates go to device and
	  // command 126 asks for the current city. Failure falls back to the default city and goes
	  // straight to window state 138, through state 18 when no user is logged in.
	  if (operationCode==0) {
		  device.currentLongitude = Longitude;
		  device.currentLatitude= Latitude;
		  mainWindowContainer.showCancelableProgressDialog(
					mainWindowContainer.getString(2131296642),
					mainWindowContainer.getString(2131296643));
			 new CommunicationThread(device, mainWindowContainer.handler, 126).start();
		} else {
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
			if (device.userLogined == false) {
				mainWindowContainer.setTabContentToFoward(138);
				mainWindowContainer.changeToWindowState(18, true);
			}else {
				mainWindowContainer.changeToWindowState(138, true);
			}
		}
	}
	  
	  
	  //当前城市信息
	  private void   handleQueryCityResult(int operationCode){
		  // Walks device.cityList and keeps the last city whose name appears inside the located
		  // name; for a list ["A", "AB"] and a located name "AB…", both match and "AB" wins. A
		  // city whose name contains the default city name also becomes the stored default id.
		  // Every branch ends by opening window state 138, through state 18 when no user is logged
		  // in.
		  if (operationCode==0) {
			MapAddressBean mapAddressBean = JSONBeanUtil.parseCourrentCityName(device.queryCurrentCityStr);
			if (device.cityList==null||device.cityList.size()==0) {
				device.cityName = device.defualtCityName;
				device.cityId = device.defualtCityId;
			}else {
				int i;
				boolean found = false;
				for (i = 0; i < device.cityList.size(); i++) {
					CityBean bean = device.cityList.get(i);
					if(bean.getName().contains(device.defualtCityName)){
						device.defualtCityId = bean.getId();
						// The default id is stored per user under userName + "city_defualt_id" and
						// written again for each matching city; doMachList reads the same key.
						mainWindowContainer.settingsForNormal.edit().putString(device.userName+"city_defualt_id", device.defualtCityId).commit();
					}
					if (mapAddressBean.getName().contains(bean.getName())) {
						bean.getName();
						device.cityName = bean.getName();
						device.cityId = bean.getId();
						found = true;
					}
				}
				// When flag is 1, an unmatched location leaves device.cityName and cityId
				// unchanged instead of resetting them to the defaults.
				if (!found&&flag!=1) {
					device.cityName = device.defualtCityName;
					device.cityId = device.defualtCityId;
				}
			}
			
		} else {
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
		}
		if (device.userLogined == false) {
			mainWindowContainer.setTabContentToFoward(138);
			mainWindowContainer.changeToWindowState(18, true);
		}else {
			mainWindowContainer.changeToWindowState(138, true);
		}
		
	 
	}

	private int resuorceID = R.drawable.bank_back;

	// 处理优惠券点击后的数据
	final void handleUpdateCoupon(int operationCode) {
		
		// Type "0" coupons fall through with no navigation. Other types open window state 120 at
		// once unless their merchant is unknown and a merchant id exists, in which case
		// queryMachInfo fetches it and handMachInfo opens 120. operationCode is ignored, so the
		// reply to 154 and direct calls with 0 behave alike.
		if (!device.couponBean.getType().equals("0")) {
			if (device.couponBean.getMachBean() == null
					&& device.couponBean.getMach_id() != null
					&& !device.couponBean.getMach_id().equals("")) {
				queryMachInfo(device.couponBean.getMach_id());
			} else {
				mainWindowContainer.changeToWindowState(120, true);

			}

		}
	}

	private void handLocation(){
	
	// Below API level ECLAIR_MR1 the coupon flow only shows an alert.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
		Util.alertInfo(mainWindowContainer, "你当前设备的系统版本不支持优惠券功能");
		
	} else {
		// With no stored location a progress dialog is shown and the location is initialised; any
		// message to the handler then runs doMachList, whatever the message holds.
		if (LeshuaLocationManager.getLocation() == null) {
			mainWindowContainer.showCancelableProgressDialog(
					mainWindowContainer.getString(2131296642),
					mainWindowContainer.getString(2131296643));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
				LeshuaLocationManager.initLocation(mainWindowContainer,new Handler(){
					@Override 
					public void handleMessage(Message msg) {
						doMachList();
					}
				});
			}

		} else {
			doMachList();
		}
	}	  
}
    
	// 读取定位并进入附近商户页面
	final void  doMachList(){
		   // The default city id is reloaded from preferences, with "1" when nothing is stored,
		   // before the coordinates are checked.
		   device.defualtCityId = mainWindowContainer.settingsForNormal.getString(device.userName+"city_defualt_id", "1");
			Longitude=LeshuaLocationManager.getX(mainWindowContainer);
			Latitude=LeshuaLocationManager.getY(mainWindowContainer);
		// A coordinate of -1 or equal to the location manager's default counts as no fix, and the
		// default city is used.
		if(Longitude != -1 && Latitude != -1 && Longitude!=LeshuaLocationManager.defaultX && Latitude!=LeshuaLocationManager.defaultY){
			// With a fix but no city list, command 125 fetches the cities and
			// handleQueryAllCityResult takes over; otherwise the fix is stored and window state
			// 138 opens, through state 18 when no user is logged in.
			if((device.cityList == null || device.cityList.size() == 0)){
				new CommunicationThread(device, mainWindowContainer.handler, 125).start();
			}else{
				device.currentLongitude = Longitude;
				device.currentLatitude= Latitude;
				if (device.userLogined == false) {
					mainWindowContainer.setTabContentToFoward(138);
					mainWindowContainer.changeToWindowState(18, true);
				}else {
					mainWindowContainer.changeToWindowState(138, true);
				}			}
		}else{
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
			if (device.userLogined == false) {
				mainWindowContainer.setTabContentToFoward(138);
				mainWindowContainer.changeToWindowState(18, true);
			}else {
				mainWindowContainer.changeToWindowState(138, true);
			}
		}
	}
	
	/**
	 * An error is shown on failure, but the coupon list is reloaded in either case, with bFluse
	 * forced true so initLoadData does fetch.
	 */
	private void handleDeleteCoupon(int operationCode) {
		if (operationCode != 0) {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
					+ device.error_tip);
		}
		device.bFluse = true;
		initLoadData();
	}

	/**
	 * Fetches only when bFluse is set and a user is logged in; bReLoadData only decides whether a
	 * progress dialog is shown.
	 */
	public void initLoadData(boolean bReLoadData) {
		if (device.bFluse && device.userLogined) {
			// 请求数据
			if (bReLoadData) {
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer
						.getString(R.string.progressdlg_common_01),
						mainWindowContainer.getString(R.string.progressdlg_common_02));
			}
	        new CommunicationThread(device, mainWindowContainer.handler,
					152).start();
		}
	}
	/**
	 * Unlike the overload, this one has no login check and always shows the progress dialog.
	 */
	public void initLoadData() {
		if (device.bFluse) {
			// 请求数据
			mainWindowContainer.showCancelableProgressDialog(
					mainWindowContainer.getString(R.string.progressdlg_common_01),
					mainWindowContainer.getString(R.string.progressdlg_common_02));
			new CommunicationThread(device, mainWindowContainer.handler,
					152).start();
		}
	}


	/**
	 * With bGOToCoupon set, the reply holds the single merchant for device.couponBean, which is
	 * attached before window state 120 opens and the flag is cleared. Otherwise every listed
	 * coupon whose mach id is now in queryMachMap gets its merchant attached.
	 */
	private void handMachInfo(int operationCode) {
		if (operationCode == 0) {
			try {
				if (bGOToCoupon) {
					device.couponBean.setMachBean(device.queryMachMap
							.get(device.couponBean.getMach_id()));
					mainWindowContainer
							.changeToWindowState(120, true);
					bGOToCoupon = false;
				} else {
					for (int i = 0; i < arrayCardInfo.size(); i++) {
						CouponBean couponBean = arrayCardInfo.get(i);
						MachBean machBean = device.queryMachMap
								.get(couponBean.getMach_id());
						if (machBean != null) {
							couponBean.setMachBean(machBean);
						}
					}
				}
			} catch (Exception e) {
			}

		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
					+ device.error_tip);
		}
	}

	/**
	 * Coupons whose merchant is cached get it attached at once; the others' ids are gathered. With
	 * ids "7", "" and "9" and only "7" cached, machIds ends as ["9"]. A request is sent only when
	 * at least one id is missing; two coupons with the same missing id add it twice.
	 */
	private void needQueryMachInfo() {
		ArrayList<String> machIds = new ArrayList<String>();
		for (int i = 0; i < arrayCardInfo.size(); i++) {
			CouponBean couponBean = arrayCardInfo.get(i);
			String id = couponBean.getMach_id(); 
			if ((id == null) || (id.equals(""))) {
				// Coupons without a mach id are skipped.
				continue;
			}
			MachBean machBean = device.queryMachMap.get(id);
			if (machBean == null) {
				machIds.add(id);
			} else {
				couponBean.setMachBean(machBean);
			}
		}
		if (machIds.size() > 0) {
			device.machIds = machIds;
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer
					.getString(R.string.progressdlg_common_05),
					mainWindowContainer.getString(R.string.progressdlg_common_06));
			// bGOToCoupon is not set here, so handMachInfo takes its list branch for this reply.
			new CommunicationThread(device, mainWindowContainer.handler,
					150).start();
		}
	}

	/**
	 * Empty or null ids return before any flag or request is touched.
	 */
	private void queryMachInfo(String machId) {
		if ((machId == null) || (machId.equals(""))) {
			return;
		}
		
		bGOToCoupon = true;
		ArrayList<String> machIds = new ArrayList<String>();
		machIds.add(machId);

		device.machIds = machIds;
		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.progressdlg_common_09),
				mainWindowContainer.getString(R.string.progressdlg_common_10));
		new CommunicationThread(device, mainWindowContainer.handler,
				150).start();
	}

	/**
	 * Success clears bFluse even when the list is null or empty; an empty list returns before the
	 * adapter is touched, so the rows shown stay as they were.
	 */
	public void handleUserQueryCardCommand(int operationCode) {

		if (operationCode == 0) {
			device.bFluse = false;

			if (null != device.cardBagCouponBeanList) {

				try {

					ArrayList<CouponBean> list = device.cardBagCouponBeanList;
					if (list.size() == 0) {
						return;
					}

					// The reply list goes through the coupon data store, and the displayed list is
					// the one the store hands back.
					device.cardBagCardCouponData.initCouponList(list);

					arrayCardInfo = device.cardBagCardCouponData.getCouponList();
					int size = arrayCardInfo.size();
					// queryCardCount is rebuilt from scratch as the number of coupons whose status
					// is "1".
					device.queryCardCount = 0;
					for (int i = 0; i < size; i++) {

						CouponBean couponBean = arrayCardInfo.get(i);

						couponBean.setbCard(false);
						if (couponBean.getStatus().equals("1")) {
							device.queryCardCount++;
						}

						// For type "0" coupons the detail background URL is rewritten for this
						// screen's resolution, unless it already contains the resolution tag, so
						// repeated loads do not suffix it twice.
						if (couponBean.getType().equals("0")) {
							if (null != couponBean.getDetail_bgimg()
									&& !couponBean.getDetail_bgimg().contains(
											getImageType())) {
								couponBean.setDetail_bgimg(differntDp(couponBean
										.getDetail_bgimg()));
							}
						}

						Log.d(arrayCardInfo.get(i).getTitle()
								+ "--------------------------", arrayCardInfo
								.get(i).getSort());

					}

					// The new list is rebound and the scroll position reset to the top before
					// merchants are looked up for the coupons.
					adapter.setArrayList(arrayCardInfo);
					cardList.setAdapter(adapter);
					pos = 0;
					scrollTop = 0;
					cardList.setSelectionFromTop(pos, scrollTop);
					needQueryMachInfo();

					showRighr2Button(bShowBank, bBank, bEdit);
				} catch (Exception e) {
					 LogUtil.dLong(e.getMessage());
				}

			}

		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
					+ device.error_tip);
		}
	}

	// 按屏幕尺寸在图片地址后拼接对应分辨率
	public String differntDp(String url) {
		// Cuts the name at the last "/" and the last ".", then appends "_2_" plus getImageType()
		// and ".png": "img/dir/card.jpg" on a 480x800 screen becomes "img/dir/card_2_480x800.png".
		// A URL with no "/" makes substring throw, the catch swallows it, and the URL comes back
		// unchanged.
		try {
			int index = url.lastIndexOf("/");
			String fileName = url.substring(index + 1);
			String name = fileName.lastIndexOf(".") != -1 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
			String path = url.substring(0, index);
			String result = path + "/" + name + "_" + 2 + "_" + getImageType() + ".png";
			Log.d("dpdebug ", "sReturn is " + result);
			url = result;
		} catch (Exception e) {
		}
		return url;
	}

	private String differntDp2(String url) {
		// Same rewrite without the resolution tag: "img/dir/card.jpg" becomes
		// "img/dir/card_2.png"; a URL with no "/" comes back unchanged.
		try {
			int index = url.lastIndexOf("/");
			String fileName = url.substring(index + 1);
			String name = fileName.lastIndexOf(".") != -1 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
			String path = url.substring(0, index);
			String result = path + "/" + name + "_" + 2 + ".png";
			Log.d("dpdebug ", "sReturn is " + result);
			url = result;
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * Buckets by the display's pixel height: up to 480 gives "320x480", up to 800 gives "480x800",
	 * and anything taller, such as 854 or 1920, gives "540x960".
	 */
	public String getImageType() {
		DisplayMetrics dm = new DisplayMetrics();
		mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.heightPixels <= 480) {
			return "320x480";
		} else if (dm.heightPixels <= 800) {
			return "480x800";
		} else if (dm.heightPixels <= 960) {
			return "540x960";
		} else if (dm.heightPixels > 960) {
			return "540x960";
		}
		return "";
	}

	/**
	 * Login_type holds one of these three values and tells initCardBankView which handler to
	 * replay after window 161 returns.
	 */
	public static int LOGIN_TYPE_DELETE_CARD_BANK = 0;
	public static int LOGIN_TYPE_FOR_SHOW_TRCODE = 1;
	public static int LOGIN_TYPE_FOR_ADD_CARD_BANK = 2;
	public static int Login_type = LOGIN_TYPE_FOR_ADD_CARD_BANK;

	/**
	 * Index of the bank row picked by a click or an unbind confirmation.
	 */
	int arrayBankInfoIndex;

	 
	 
	/**
	 * Success runs handleDelete and drops any exception it throws; failure shows the device's
	 * error message and tip.
	 */
	public void handleDeleteCardCommand(int operationCode) {
		if (operationCode == 0) {
			try {
				handleDelete();
			} catch (Exception e) {
			}

		} else {

			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
					+ device.error_tip);
		}
	}

	/**
	 * Relies on arrayCardInfoIndex having been set by the row's delete button. Only coupons in
	 * status "1" count toward queryCardCount.
	 */
	public void handleDelete() {
		// The delete path marks status "4" on the coupon, and the row button has already put 4
		// into device.nCouponStatus.
		LogUtil.dLong("detele card "+arrayCardInfoIndex);
		if (arrayCardInfo.get(arrayCardInfoIndex).getStatus().equals("1")) {
			device.queryCardCount--;
		}
		 
		CouponBean coupon = arrayCardInfo.get(arrayCardInfoIndex);
		coupon.setStatus("4");
		// The store's list is fetched again after the delete, so the adapter shows whatever the
		// store now holds.
		device.cardBagCardCouponData.delete(coupon);

		arrayCardInfo = device.cardBagCardCouponData.getCouponList();


		adapter.setArrayList(arrayCardInfo);
		cardList.setAdapter(adapter);

		// Sends the store's pending changes as command 133 unless a coupon detail was just opened.
		updateCouponList();

	}

	/**
	 * Static, so the chosen bank page and bShowBank survive new instances; initWindow resets
	 * nShowWhichBankView to the default, while bShowBank keeps the last page the user chose.
	 */
	public static int DEFAULT_BANK_VIEW = SHOW_CARD_LIST_VIEW;

	public static int nShowWhichBankView = DEFAULT_BANK_VIEW;

	public static boolean bShowBank = true;

	private RelativeLayout bankView1;
	private LinearLayout bankView2;
	private Button buttonNoCardAddCardBag;

	/**
	 * Refetches the bank list as command 135 whenever bNeedFreshCardBankData is set, with no login
	 * check, and always shows a progress dialog.
	 */
	private void startQueryCardBankData() {
		if (bNeedFreshCardBankData) {
			mainWindowContainer.showCancelableProgressDialog(
					mainWindowContainer.getString(R.string.progressdlg_common_01),
					mainWindowContainer.getString(R.string.progressdlg_common_02));
			new CommunicationThread(device, mainWindowContainer.handler,
					135).start();
			
		}
	}

	/**
	 * Adds a login check and makes the progress dialog optional.
	 */
	private void startQueryCardBankData(boolean isShowDialog) {
		if (bNeedFreshCardBankData && device.userLogined) {
			if (isShowDialog) {
				mainWindowContainer.showCancelableProgressDialog(
						mainWindowContainer.getString(R.string.progressdlg_common_01),
						mainWindowContainer.getString(R.string.progressdlg_common_02));
			}
			new CommunicationThread(device, mainWindowContainer.handler,
					135).start();
		}
	}

	
	private ViewFlipper viewFlipper;
	private Button bankButton;
	private Button cardButton;

	/**
	 * Sends pending bank changes as command 138 only when the store reports a non-empty JSON
	 * string; its reply leads to handleUpdateCardBankList and a refetch.
	 */
	public void updateCardBankList() {
		String json = device.cardBagCardBankData.getNeedUpdateJson();
		if (!json.equals("")) {
			device.strModifyCardBankListJson = json;
			mainWindowContainer.showCancelableProgressDialog(
					mainWindowContainer.getString(R.string.progressdlg_common_17),
					mainWindowContainer.getString(R.string.progressdlg_common_18));

			new CommunicationThread(device, mainWindowContainer.handler,
					138).start();
		}
	}

	/**
	 * An empty update JSON sends nothing; otherwise the reply to 154 arrives in
	 * handleUpdateCoupon, which opens the coupon detail.
	 */
	final void updateCouponBean(CouponBean couponBean) {
		device.counpMsg = device.cardBagCardCouponData.getUpdateJSON(couponBean);

		if (!device.counpMsg.equals("")) {

			new CommunicationThread(device, mainWindowContainer.handler,
					154).start();
		}
	}

	/**
	 * Skips the sync once after a coupon detail was opened and clears bIntoCouponDetail in every
	 * case, so the next call syncs again.
	 */
	private void updateCouponList() {
		if (!bIntoCouponDetail) {

			device.counpMsg = device.cardBagCardCouponData.getNeedUpdateJson();

			if (!device.counpMsg.equals("")) {

				new CommunicationThread(device, mainWindowContainer.handler,
						133).start();
			}
		}
		bIntoCouponDetail = false;
	}

	/**
	 * Leaving the window flushes pending coupon and bank changes before the dialog field is
	 * dismissed.
	 */
	@Override
	public void hideWindow() {

		updateCouponList();
		updateCardBankList();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		} 
	}

	/**
	 * Holds one inflated coupon row's views and is stored as that row's tag so recycled rows skip
	 * findViewById.
	 */
	static final class ViewHolder {

		TextView name;
		TextView detail;

		ImageView image1;
		ImageView image2;

		TextView valiteDate;
		AutoFillView autoFillView;
		ImageView iconImageView;
		ImageView imageDelete;
		ImageView iconImageViewBack;

		Button button;

		final CardAdapter outer;

		ViewHolder(CardAdapter a) {
			outer = a;
		}
	}

	/**
	 * Saves the first visible position when scrolling stops and, on every state change, the pixel
	 * offset of the first child; initCardView uses both to restore the list.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstvisibleitem, int visibleitemcount, int totalitemcount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollstate) {
			// 记录列表位置，重新进入时恢复
			if (scrollstate == SCROLL_STATE_IDLE) {
				pos = cardList.getFirstVisiblePosition();
			}
			if (cardList != null) {
				View first = cardList.getChildAt(0);
				scrollTop = (first == null) ? 0 : first.getTop();
			}
		}
	};

	/**
	 * Static nested adapter that reaches the screen through the explicit outer reference.
	 * setArrayList only swaps the list, so callers rebind with setAdapter afterwards.
	 */
	static class CardAdapter extends BaseAdapter {

		final MyCardInfo27 outer;
		private Object object = new Object();
		AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstvisibleitem, int visibleitemcount, int totalitemcount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollstate) {
			}
		};
		private ListView mListView;
		private List<CouponBean> mList;
		private LayoutInflater mInflater;
		private AsyncImageLoader asyncImageLoader;

		public CardAdapter(MyCardInfo27 o, ArrayList<CouponBean> list, ListView view) {
			outer = o;
			mList = list;
			mListView = view;
			asyncImageLoader = new AsyncImageLoader(outer.mainWindowContainer);
			mInflater = LayoutInflater.from(outer.mainWindowContainer);
		}

		public void setArrayList(ArrayList<CouponBean> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		/**
		 * Rows are rebound on every call, whether the view is new or recycled, so every visibility
		 * and text set here must cover both coupon types.
		 */
		@Override
		public View getView(final int position,
				View convertView, ViewGroup parent) {
			final CouponBean bean = mList.get(position);

			final ViewHolder holder; // manage GUI
			if (convertView == null) {
				holder = new ViewHolder(this);

				convertView = mInflater.inflate(R.layout.lq_row_coupon, null);

				holder.image1 = (ImageView) convertView
						.findViewById(R.id.image1);
				holder.image2 = (ImageView) convertView
						.findViewById(R.id.image2);
				holder.autoFillView = (AutoFillView) convertView
						.findViewById(R.id.image);

				holder.iconImageView = (ImageView) convertView
						.findViewById(R.id.rowIcon);
				holder.iconImageViewBack = (ImageView) convertView
						.findViewById(R.id.rowIconBack);

				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.detail = (TextView) convertView
						.findViewById(R.id.detail);

				holder.valiteDate = (TextView) convertView
						.findViewById(R.id.valiteDate);
				holder.imageDelete = (ImageView) convertView
						.findViewById(R.id.image_delete);
				holder.button = (Button) convertView.findViewById(R.id.button_delete);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener captures this row's bean and position. Confirming the dialog (message
			// 0) sends 115 to outer.mHandler, which runs handleDelete on the stored
			// arrayCardInfoIndex.
			holder.button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					outer.doCollectUserClickReoprt(115);
					outer.device.couponBean = bean;
					outer.device.nCouponID = Integer.valueOf(outer.device.couponBean.getId());
					outer.device.nCouponType = Integer.valueOf(outer.device.couponBean.getType());
					outer.device.nCouponStatus = 4;
					outer.arrayCardInfoIndex = position;
					LogUtil.dLong("delete positon " + outer.arrayCardInfoIndex);
					 
					CommonChooseDialog dialog = new CommonChooseDialog(outer.mainWindowContainer,
							R.style.MyDialogStyle, R.layout.common_dialog,
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									switch (msg.what) {
									case 0:
										outer.mHandler.sendEmptyMessage(115);
										break;
									default:
										break;
									}
								}
							}, "提示", "您确认要将此优惠券从卡包中删除？", "取消", "确认", true);
					dialog.show();
				}
			});

			// Type "0" rows use fixed white texts, and their validity date view is hidden below.
			if (bean.getType().equals("0")) {
				holder.detail.setVisibility(View.VISIBLE);
				holder.name.setText("示例电子会员卡");
				holder.name.setTextColor(Color.WHITE);
				holder.detail.setText("出示示例电子会员卡即可享受独有优惠");
				holder.detail.setTextColor(Color.WHITE);
				holder.detail.setTextSize(14);

			} else {
				holder.detail.setVisibility(View.VISIBLE);
				holder.name.setText(bean.getTitle());
				holder.name.setTextColor(Color.BLACK);
				holder.detail.setText(bean.getDesc());
				holder.detail.setTextColor(Color.GRAY);

				holder.valiteDate.setText("有效期至 " + bean.getValidate());
				holder.valiteDate.setTextColor(Color.GRAY);
			}

			if (bean.getType().equals("0")) {
				holder.image2.setVisibility(View.GONE);
				holder.image1.setVisibility(View.VISIBLE);
				holder.iconImageViewBack.setVisibility(View.GONE);
				holder.valiteDate.setVisibility(View.GONE);
			} else {
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.VISIBLE);
				holder.iconImageViewBack.setVisibility(View.VISIBLE);
				holder.valiteDate.setVisibility(View.VISIBLE);
			}


			// Row 0 never shows delete controls; outside edit mode no row does.
			if (outer.bEdit && (position != 0)) {
				holder.button.setVisibility(View.VISIBLE);
				holder.imageDelete.setVisibility(View.VISIBLE);

			} else {
				holder.button.setVisibility(View.GONE);
				holder.imageDelete.setVisibility(View.GONE);
			}
			// Rows without an icon URL get a Long tag (time plus position, added numerically). A
			// Long never equals the String URL a late callback passes back, so the callback leaves
			// a recycled view alone.
			if (bean.getType().equals("0")) {
				holder.iconImageView.setTag(System.currentTimeMillis()
						+ position);
				holder.iconImageView
						.setBackgroundResource(R.drawable.coupon_back0);

			} else {
				if (bean.getList_icon() != null
						&& !bean.getList_icon().equals("")) {
					// The tag is the icon URL with the position appended; a callback paints only
					// when that tag equals the imageUrl the loader returns.
					holder.iconImageView.setTag(bean.getList_icon() + position);
					holder.iconImageView
							.setBackgroundResource(R.drawable.coupon_back);

					Bitmap bitmapLocal = asyncImageLoader.loadDrawable(
							bean.getList_icon(), position,
							new ImageCallback() {

								@Override
								public void imageLoaded(Bitmap bitmap,
										String imageUrl) {
									if (bitmap != null) {
										if (holder.iconImageView.getTag()
												.equals(imageUrl)) {
											BitmapDrawable icon = new BitmapDrawable(
													outer.mainWindowContainer.getResources(),
													bitmap);
											holder.iconImageView
													.setBackgroundDrawable(icon);
										}
									}
								}
							});
					// A non-null return is used as an already available bitmap; otherwise the
					// placeholder stays until the callback paints.
					if (bitmapLocal != null) {
						BitmapDrawable icon = new BitmapDrawable(
								outer.mainWindowContainer.getResources(),
								bitmapLocal);
						holder.iconImageView.setBackgroundDrawable(icon);
					} else {
						holder.iconImageView
								.setBackgroundResource(R.drawable.coupon_back);
					}

				} else {
					holder.iconImageView.setTag(System.currentTimeMillis()
							+ position);
					holder.iconImageView
							.setBackgroundResource(R.drawable.coupon_back);
				}
			}
			return convertView;
		}

		/**
		 * The ListView's last visible position can fall on the footer, beyond the data: with 10
		 * items and the footer visible it is 10, which is clamped to 9 before the range reaches
		 * the loader.
		 */
		public void loadImage() {
			int start = mListView.getFirstVisiblePosition();
			int end = mListView.getLastVisiblePosition();
			if (end >= getCount()) {
				end = getCount() - 1;
			}
			asyncImageLoader.setLoadLimit(start, end);
			asyncImageLoader.unlock();
		}
	}

	 

	/**
	 * Runs on each entry to the window. It resets the per-entry flags, reads login state to choose
	 * which header layouts show, inflates the add-card and add-bank footers, wires the buttons to
	 * the container, binds the bank adapter and then shows the page chosen by bShowBank.
	 */
	@Override
	public void initWindow() {
		 
		MainWindowContainer.tenpayCheckUsage = 2;
		// The pending bank update list starts empty on each entry, so hideWindow only sends
		// changes made during this visit.
		device.cardBagCardBankData.getNeedUpdateBankList().clear();
		MainWindowContainer.cardBagUsage = 3;
		
		// flag counts initWindow calls since construction. handleQueryCityResult falls back to the
		// default city for an unmatched city unless flag is 1.
		flag++;

		bEdit = false;
		bBank = false;
		bFirstIntoCoupon = true;
		bFirstIntoCard = true;
		bGOToCoupon = false;
		nShowWhichBankView = DEFAULT_BANK_VIEW;

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topbar);
		topBar.setLogoImageViewVisibility(8);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();

			}
		});

		layoutShowN0CardInfo = (RelativeLayout) mainWindowContainer.findViewById(R.id.layout_show_no_card_info);
		layoutShowN0Login = (LinearLayout) mainWindowContainer.findViewById(R.id.no_user_header);
		layoutShowN0Login2 = (LinearLayout) mainWindowContainer.findViewById(R.id.no_card_bank_user_header);
		
		// A logged-out user sees both no-login headers instead of the card info layout.
		if (device.userLogined) {
			layoutShowN0CardInfo.setVisibility(View.VISIBLE);
			layoutShowN0Login.setVisibility(View.GONE);
			layoutShowN0Login2.setVisibility(View.GONE);
		} else {
			layoutShowN0CardInfo.setVisibility(View.GONE);
			layoutShowN0Login.setVisibility(View.VISIBLE);
			layoutShowN0Login2.setVisibility(View.VISIBLE);
		}

		LayoutInflater mInflater =  (LayoutInflater) mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		cardHeadView = mInflater.inflate(R.layout.lq_row_coupon_add, null);
		TextView textView = (TextView) cardHeadView.findViewById(R.id.buttonText);
		textView.setText("添加优惠卡券");

		buttonAddCard = (Button) cardHeadView.findViewById(R.id.buttonAddCard);		
		// Buttons use the container as their click listener rather than this object.
		buttonAddCard.setOnClickListener(mainWindowContainer);

		bankHeadView = mInflater.inflate(R.layout.lq_row_coupon_add, null);
		
		TextView buttonText = (TextView) bankHeadView.findViewById(R.id.buttonText);
		buttonText.setText("添加银行卡");
		buttonAddBank = (Button) bankHeadView.findViewById(R.id.buttonAddCard);		
		buttonAddBank.setOnClickListener(mainWindowContainer);

		buttonLogin = (Button) mainWindowContainer.findViewById(R.id.buttonLogin);
		buttonLogin.setOnClickListener(mainWindowContainer);
		buttonLogin2 = (Button) mainWindowContainer.findViewById(R.id.buttonLogin2);
		buttonLogin2.setOnClickListener(mainWindowContainer);

		cardList = (ListView) mainWindowContainer.findViewById(R.id.coupon);
		
	
		bankList = (ListView) mainWindowContainer.findViewById(R.id.bank);
		
		if (bFirstIntoCard) {
			bankList.addFooterView(bankHeadView);
		}

		// Binds the current bind list; handleCardBagCardBankListResult swaps in the new list when
		// the bank reply arrives.
		bankAdapter = new BankAdapter(this, device.cardBagCardBankData.getBindBankList(), bankList);

		bankList.setAdapter(bankAdapter);

		viewFlipper = (ViewFlipper) mainWindowContainer.findViewById(R.id.myCardInfoViewFlipper);

		bankButton = (Button) mainWindowContainer.findViewById(R.id.bankButton);
		bankButton.setOnClickListener(mainWindowContainer);
		cardButton = (Button) mainWindowContainer.findViewById(R.id.cardButton);
		cardButton.setOnClickListener(mainWindowContainer);
		 
		 
	 
		switchViewFliper();
	}

	public void showRighr2Button(boolean bBank, boolean bShowDelete, boolean bEdit) {

	}

	/**
	 * Returns until initWindow has found both lists, then shows only the list for the requested
	 * page.
	 */
	public void reFreshView0(boolean bBank) {

		if (cardList == null || bankList == null) {
			return;
		}
		if (cardList == null || bankList == null) {
			return;
		}
		if (bBank) {
			bankList.setVisibility(View.VISIBLE);
			cardList.setVisibility(View.GONE);
		} else {
			bankList.setVisibility(View.GONE);
			cardList.setVisibility(View.VISIBLE);
		}

	}
  
	/**
	 * Holds one bank row's views: three background pieces, texts, unbind controls and the NFC
	 * icon.
	 */
	static final class BankItemViewHolder {
 
		
		AutoFillView center;
		
		ImageView imageDelete;
		
		ImageView left;
		ImageView right;
		
		ImageView iamgeBg;
		

		TextView textViewBankName;
		TextView textViewCardId;
		TextView textViewCardTypeName;
		TextView textViewDefaultCard;

		Button button;

		ImageView imageViewNFC;

		final BankAdapter outer;

		BankItemViewHolder(BankAdapter a) {
			outer = a;
		}
	}

 

	private BankAdapter bankAdapter;
	/**
	 * Static nested adapter for bound bank cards. Its rows draw through the screen's shared loader
	 * and cache the three background pieces on each BankInfoItem, so later binds skip loading.
	 */
	static class BankAdapter extends BaseAdapter {

		final MyCardInfo27 outer;
		private List<BankInfoItem> mList;
		private LayoutInflater mInflater;
		private ListView mListView;

		private AsyncImageLoader asyncImageLoader;

		public BankAdapter(MyCardInfo27 o, ArrayList<BankInfoItem> list, ListView view) {
			outer = o;
			mList = list;
			mListView = view;
			asyncImageLoader = new AsyncImageLoader(outer.mainWindowContainer);
			mInflater = LayoutInflater.from(outer.mainWindowContainer);
		}

		public void setList(ArrayList<BankInfoItem> list) {
			mList = list;
		}

		@Override
		public int getCount() {

			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Placeholders and tags are reset first. The left, center and right pieces are then
		 * requested in turn, and the method returns as soon as all three are present. Every
		 * callback stores its piece on the item and paints all three only once the set is complete
		 * and the view's tag still matches.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final BankInfoItem item = mList.get(position);

			final BankItemViewHolder holder; 
			if (convertView == null) {
				holder = new BankItemViewHolder(this);

				convertView = mInflater.inflate(R.layout.lq_row_bank_item, null);
				holder.left = (ImageView) convertView
						.findViewById(R.id.imageBankLeft);
				holder.right = (ImageView) convertView
						.findViewById(R.id.imageBankRight);
				holder.center = (AutoFillView) convertView
						.findViewById(R.id.imageBankCenter);

				holder.textViewBankName = (TextView) convertView
						.findViewById(R.id.textViewBankName);
				holder.textViewCardId = (TextView) convertView
						.findViewById(R.id.textViewCardId);
				holder.textViewCardTypeName = (TextView) convertView
						.findViewById(R.id.textViewCardTypeName);
				holder.textViewDefaultCard = (TextView) convertView
						.findViewById(R.id.textViewDefaultCard);
				holder.iamgeBg = (ImageView) convertView
						.findViewById(R.id.imageBg);
				holder.imageDelete = (ImageView) convertView
						.findViewById(2131165316);
				holder.button = (Button) convertView.findViewById(R.id.button_delete);
				holder.imageViewNFC = (ImageView) convertView.findViewById(R.id.imageviewNFC);

 
				convertView.setTag(holder);
			} else {
				holder = (BankItemViewHolder) convertView.getTag();
			}
			// Confirming arms the delete replay, records the item and position, and opens window
			// state 161. initCardBankView then calls handleCardBagLoginForDeleteCardBank once
			// LoginResult is true.
			holder.button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CommonChooseDialog dialog = new CommonChooseDialog(outer.mainWindowContainer,
							R.style.MyDialogStyle, R.layout.common_dialog,
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									switch (msg.what) {
									case 0:
										needBankLogin = true;
								        Login_type = LOGIN_TYPE_DELETE_CARD_BANK;
										LoginResult = false;
										
										bNeedFreshCardBankData = true;
										outer.device.bankInfoItem = item;
										outer.arrayBankInfoIndex = position;
										outer.selectBankPosition = position;
										outer.mainWindowContainer.changeToWindowState(161, true);
										break;
									default:
										break;
									}
								}
							}, "提示", "请确认解绑此银行卡", "取消", "确认", true);
					dialog.show();
				}
			});
			

			// The first row gets a different background from the rest.
			if (position == 0) {
				holder.iamgeBg.setBackgroundResource(R.drawable.bank_back);
			} else {
				holder.iamgeBg.setBackgroundResource(R.drawable.coupon_back2);
			}

			// 区分默认支付卡还是普通卡
			if ("1".equals(item.default_card)) {
				holder.textViewDefaultCard.setVisibility(View.VISIBLE);
			} else {
				holder.textViewDefaultCard.setVisibility(View.GONE);
			}

			holder.textViewBankName.setText(item.bank_name);
			// Shows the last four characters of card_id, so "ABCD1234" gives "1234"; card_id needs
			// at least four characters or substring throws.
			holder.textViewCardId.setText("尾号 "
					+ (item.card_id).substring((item.card_id.length() - 4), (item.card_id.length())));
			holder.textViewCardTypeName.setText(item.getTypeName());

			DisplayMetrics dm = new DisplayMetrics();
			outer.mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// 按屏幕宽度调整卡号字号
			if (dm.widthPixels <= 480) {
				// Only widths up to 720 change the card number size; wider screens keep the
				// layout's size.
				holder.textViewCardId.setTextSize(16f);
			} else if (dm.widthPixels <= 720) {
				holder.textViewCardId.setTextSize(18f);
			}

			if (outer.bBank) {
				holder.button.setVisibility(View.VISIBLE);
				holder.imageDelete.setVisibility(View.VISIBLE);
			} else {
				holder.button.setVisibility(View.GONE);
				holder.imageDelete.setVisibility(View.GONE);
			}

			holder.imageViewNFC.setVisibility(View.GONE);

			// Each piece is tagged with its URL plus the position and reset to a placeholder, so a
			// recycled row does not keep the previous card's pieces.
			holder.left.setTag(item.bank_bind_left_url + position);
			holder.center.setTag(item.bank_bind_center_url + position);
			holder.right.setTag(item.bank_bind_right_url + position);
			holder.left.setBackgroundResource(R.drawable.order_head);
			holder.center.setBackgroundResource(R.drawable.order_bg);
			holder.right.setBackgroundResource(R.drawable.order_foot);
			
			// With all three pieces cached on the item, they are painted directly and no loader
			// call is made.
			if (item.bank_bind_left_img != null
					&& item.bank_bind_center_img != null &&
					item.bank_bind_right_img != null) {
				BitmapDrawable icon = new BitmapDrawable(
						outer.mainWindowContainer.getResources(),
						item.bank_bind_left_img);
				holder.left.setBackgroundDrawable(icon);
				
				holder.center.setBitmapToView(item.bank_bind_center_img);
				
				BitmapDrawable icon2 = new BitmapDrawable(
						outer.mainWindowContainer.getResources(),
						item.bank_bind_right_img);
				holder.right.setBackgroundDrawable(icon2);
				return convertView;
			}

			// 左、中、右三段图片都取到后才显示银行卡背景
				Bitmap bitmapLocal = outer.getAsyncImageLoader().loadDrawable(
						item.bank_bind_left_url, position, new ImageCallback() {

							@Override
							public void imageLoaded(Bitmap bitmap, String imageUrl) {
									
									item.bank_bind_left_img = bitmap;
									
									if (item.bank_bind_left_img != null
											&& item.bank_bind_center_img != null &&
											item.bank_bind_right_img != null) {
										if (holder.left.getTag() != null) {
											if (holder.left.getTag().equals(imageUrl)) {
												BitmapDrawable icon = new BitmapDrawable(
														outer.mainWindowContainer.getResources(),
														item.bank_bind_left_img);
												holder.left.setBackgroundDrawable(icon);
												
												holder.center.setBitmapToView(item.bank_bind_center_img);
												
												BitmapDrawable icon2 = new BitmapDrawable(
														outer.mainWindowContainer.getResources(),
														item.bank_bind_right_img);
												holder.right.setBackgroundDrawable(icon2);
												
											}
										}
									}
							}
						});
				// A piece returned at once is stored, and painting happens only if the other two
				// are already cached.
				if (bitmapLocal != null) {
					
					item.bank_bind_left_img = bitmapLocal;
					if (item.bank_bind_left_img != null
							&& item.bank_bind_center_img != null &&
							item.bank_bind_right_img != null) {
						BitmapDrawable icon = new BitmapDrawable(
								outer.mainWindowContainer.getResources(),
								item.bank_bind_left_img);
						holder.left.setBackgroundDrawable(icon);
						
						holder.center.setBitmapToView(item.bank_bind_center_img);
						
						BitmapDrawable icon2 = new BitmapDrawable(
								outer.mainWindowContainer.getResources(),
								item.bank_bind_right_img);
						holder.right.setBackgroundDrawable(icon2);
						return convertView;
					}
					
				}

				Bitmap bitmapCenter = outer.getAsyncImageLoader().loadDrawable(
						item.bank_bind_center_url, position, new ImageCallback() {

							@Override
							public void imageLoaded(Bitmap bitmap, String imageUrl) {
									
									item.bank_bind_center_img = bitmap;
									
									if (item.bank_bind_left_img != null
											&& item.bank_bind_center_img != null &&
											item.bank_bind_right_img != null) {
										if (holder.center.getTag() != null) {
											if (holder.center.getTag().equals(imageUrl)) {
												BitmapDrawable icon = new BitmapDrawable(
														outer.mainWindowContainer.getResources(),
														item.bank_bind_left_img);
												holder.left.setBackgroundDrawable(icon);
												
												holder.center.setBitmapToView(item.bank_bind_center_img);
												
												BitmapDrawable icon2 = new BitmapDrawable(
														outer.mainWindowContainer.getResources(),
														item.bank_bind_right_img);
												holder.right.setBackgroundDrawable(icon2);
											}
										}
									}
									
							}
						});
				if (bitmapCenter != null) {
					item.bank_bind_center_img = bitmapCenter;
					if (item.bank_bind_left_img != null
							&& item.bank_bind_center_img != null &&
							item.bank_bind_right_img != null) {
						BitmapDrawable icon = new BitmapDrawable(
								outer.mainWindowContainer.getResources(),
								item.bank_bind_left_img);
						holder.left.setBackgroundDrawable(icon);
						
						holder.center.setBitmapToView(item.bank_bind_center_img);
						
						BitmapDrawable icon2 = new BitmapDrawable(
								outer.mainWindowContainer.getResources(),
								item.bank_bind_right_img);
						holder.right.setBackgroundDrawable(icon2);
						return convertView;
					}	
				}

				Bitmap bitmapRight = outer.getAsyncImageLoader().loadDrawable(
						item.bank_bind_right_url, position, new ImageCallback() {

							@Override
							public void imageLoaded(Bitmap bitmap, String imageUrl) {
									
									item.bank_bind_right_img = bitmap;
									
									if (item.bank_bind_left_img != null
											&& item.bank_bind_center_img != null &&
											item.bank_bind_right_img != null) {
										if (holder.right.getTag() != null) {
											if (holder.right.getTag().equals(imageUrl)) {
												BitmapDrawable icon = new BitmapDrawable(
														outer.mainWindowContainer.getResources(),
														item.bank_bind_left_img);
												holder.left.setBackgroundDrawable(icon);
												
												holder.center.setBitmapToView(item.bank_bind_center_img);
												
												BitmapDrawable icon2 = new BitmapDrawable(
														outer.mainWindowContainer.getResources(),
														item.bank_bind_right_img);
												holder.right.setBackgroundDrawable(icon2);
												
											}
										}
									}
							}
						});
				// This last check has no early return, since the method returns next anyway.
				if (bitmapRight != null) {
					
					item.bank_bind_right_img = bitmapRight;
					
					if (item.bank_bind_left_img != null
							&& item.bank_bind_center_img != null &&
							item.bank_bind_right_img != null) {
						BitmapDrawable icon = new BitmapDrawable(
								outer.mainWindowContainer.getResources(),
								item.bank_bind_left_img);
						holder.left.setBackgroundDrawable(icon);
						
						holder.center.setBitmapToView(item.bank_bind_center_img);
						
						BitmapDrawable icon2 = new BitmapDrawable(
								outer.mainWindowContainer.getResources(),
								item.bank_bind_right_img);
						holder.right.setBackgroundDrawable(icon2);
					}
				} 

 

			return convertView;
		}

		/**
		 * Same clamping as CardAdapter.loadImage, applied to the screen's shared loader.
		 */
		public void loadImage() {
			int start = mListView.getFirstVisiblePosition();
			int end = mListView.getLastVisiblePosition();
			if (end >= getCount()) {
				end = getCount() - 1;
			}
			outer.getAsyncImageLoader().setLoadLimit(start, end);
			outer.getAsyncImageLoader().unlock();
		}

	}

	private Button buttonAddCard;
	ListView cardList;

	private Button buttonAddBank; 
	private Button buttonLogin;
	private Button buttonLogin2; 

	private View cardHeadView;

	private View bankHeadView;
	ListView bankList;
	
	/**
	 * Bank row to scroll to when the list page is rebuilt.
	 */
	int selectBankPosition = 0;
	
	/**
	 * Chooses the bank page from nShowWhichBankView. The list mode with no bound cards switches to
	 * the empty mode and calls itself once, which then cannot recurse again. The list mode wires
	 * the click handlers and starts the first bank query of this entry, and any armed bank action
	 * is replayed at the end.
	 */
	private  void  initCardBankView(){
		
		bankView1 = (RelativeLayout) mainWindowContainer.findViewById(R.id.bankview1);
		bankView2 = (LinearLayout) mainWindowContainer.findViewById(R.id.bankview2);
		
 
		
		buttonNoCardAddCardBag = (Button) mainWindowContainer.findViewById(R.id.buttonNoCardAddCardBag);
		buttonNoCardAddCardBag.setOnClickListener(mainWindowContainer);

		if (nShowWhichBankView == SHOW_NO_CARD_VIEW) {
			// 显示无卡界面
			bankView1.setVisibility(View.VISIBLE);
			bankView2.setVisibility(View.GONE);
		} else if (nShowWhichBankView == SHOW_CARD_LIST_VIEW) {
			// 显示存在卡列表界面
			bankView1.setVisibility(View.GONE);
			bankView2.setVisibility(View.VISIBLE);
			if (device.cardBagCardBankData.getBindBankList().size() > 0) {
				if (bBank) {
					showRighr2Button(bShowBank, bBank, bEdit);
				} else {
					showRighr2Button(bShowBank, bBank, bEdit);
				}
			} else {
				nShowWhichBankView = SHOW_NO_CARD_VIEW;
				initCardBankView();
			}

			// Caps the saved row at the card count: a saved 5 with 3 cards becomes 3.
			selectBankPosition = selectBankPosition > device.cardBagCardBankData.getBindBankList().size() ? device.cardBagCardBankData.getBindBankList().size() : selectBankPosition;
			
			bankList.setSelection(selectBankPosition);
			
			bankList.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						if ((position >= 0)
								|| (position <= bankList.getAdapter().getCount() - 1)) {
							// Outside unbind mode a click stores the card and goes straight to
							// handleCardBagLoginForShowTrCode(0).
							if (!bBank) {
								device.bankInfoItem = (BankInfoItem) bankList
										.getAdapter().getItem(position);
									arrayBankInfoIndex = position;
									selectBankPosition = arrayBankInfoIndex;
									handleCardBagLoginForShowTrCode(0);

							}
						}
					} catch (Exception localException) {
						 
					}
				}
			});
			
			// A long press opens the same unbind confirmation as the row button and arms the same
			// delete replay.
			bankList.setOnItemLongClickListener(
					new OnItemLongClickListener() {
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int position, long id) {
							 
							final BankInfoItem item = (BankInfoItem) bankList.getAdapter().getItem(position);
							 CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer,
											R.style.MyDialogStyle, R.layout.common_dialog,
											new Handler() {
												@Override
												public void handleMessage(Message msg) {
													switch (msg.what) {
													case 0:
														needBankLogin = true;
												        Login_type = LOGIN_TYPE_DELETE_CARD_BANK;
														LoginResult = false;
														
														bNeedFreshCardBankData = true;
														device.bankInfoItem = item;
														arrayBankInfoIndex = position;
														selectBankPosition = arrayCardInfoIndex;
														mainWindowContainer.changeToWindowState(161, true);
														break;
													default:
														break;
													}
												}
											}, "提示", "请确认解绑此银行卡", "取消", "确认", true);
								    dialog.show();
							 
							return true;
						}

					});
			
			// The first bank query of an entry is skipped while an action replay is armed.
			if (bFirstIntoCard && needBankLogin != true) {
				startQueryCardBankData(false);

				bFirstIntoCard = false;
			}
		}
		
		// needBankLogin is cleared before the replay, so a later rebuild does not run the same
		// action twice.
		if (needBankLogin) {
			needBankLogin = false;

			if (LoginResult) {
				 
				if (Login_type ==LOGIN_TYPE_DELETE_CARD_BANK) {
					bNeedFreshCardBankData = true;
					handleCardBagLoginForDeleteCardBank(0);
				} else if (Login_type == LOGIN_TYPE_FOR_ADD_CARD_BANK) {
					handleCardBagLoginForAddCardBank(0);
				} else if (Login_type == LOGIN_TYPE_FOR_SHOW_TRCODE) {
					handleCardBagLoginForShowTrCode(0);
				}
			}
		}
		
		
	}
	
	//处理银行列表信息
	private  void handleCardBagCardBankListResult(int operationCode) {
		// A card bag without a password but with bound cards starts command 186 with an empty
		// check code and sets the bind list to null before the adapter reads it. Clearing
		// bNeedFreshCardBankData stops further bank fetches until an add or unbind sets it again.
		if (operationCode != 0) {
			Util.alertInfoWithTip(mainWindowContainer, "",
					device.error_msg + device.error_tip);
		} else {
			if (device.isUserCardBagPasswordSeted == false
					&& device.cardBagCardBankData.getBindBankList().size() > 0) {
				device.setCheckCode("");

				new CommunicationThread(
						device,
						mainWindowContainer.handler,
						186)
						.start();
				device.cardBagCardBankData.setBindBankList(null);
			}
			showRighr2Button(bShowBank, bBank, bEdit);
			bNeedFreshCardBankData = false;

			if (bankAdapter != null) {
				bankAdapter.setList(device.cardBagCardBankData.getBindBankList());
				bankAdapter.notifyDataSetChanged();
			}
			// The list page is rebuilt only when switching into list mode, while the empty mode is
			// rebuilt on every empty reply.
			if (device.cardBagCardBankData.getBindBankList().size() > 0) {
				if (nShowWhichBankView != SHOW_CARD_LIST_VIEW) {
					nShowWhichBankView = SHOW_CARD_LIST_VIEW;
					initCardBankView();
				} 
				
			} else {
				nShowWhichBankView = SHOW_NO_CARD_VIEW;
				
				initCardBankView();
			}
			
		}
	}

	/**
	 * Same branching as the no-password part of doButtonAddBankCard: window 133 when unbound cards
	 * exist, otherwise 131 in edit mode.
	 */
	private  void  handleCardBagLoginForAddCardBank(int operationCode) {
		if (operationCode == 0) {
			if (device.cardBagCardBankData.getNotBindBankList().size() > 0) {
				mainWindowContainer.changeToWindowState(
						133, true);
			} else {
				// 没有可绑定的卡时录入新卡信息
				CardBagInutNewCardInfo.editMode = true;
				
				mainWindowContainer.changeToWindowState(
						131, true);
			}
		}
	}

	/**
	 * The card is removed from the local store and the change is pushed with command 138, whose
	 * reply triggers a refetch, since bNeedFreshCardBankData was set when the unbind was armed.
	 */
	private void handleCardBagLoginForDeleteCardBank(int operationCode) {
		if (operationCode == 0) {
			// 删除此卡
			device.cardBagCardBankData.delete(device.bankInfoItem);
			updateCardBankList();
		}
	}

	// 银行卡详情图标就绪后通知 mHandler 继续后续请求
	final void handleCardBagLoginForShowTrCode(int operationCode) {
		// With the icon already cached on the item, message 134 is sent at once; it starts command
		// 142, and its reply in handleUpdateCodeCommand opens window state 130.
		if (operationCode == 0) {
			if (device.bankInfoItem.bank_detail_ico_img != null) {
				Message msgIcon = new Message();
				msgIcon.what = 134;
				mHandler.sendMessage(msgIcon);
			} else {
				// The progress dialog only appears when the icon is not in the file cache.
				if (!FileUtil.getFileCache(device.bankInfoItem.bank_detail_ico_url)) {
					mainWindowContainer.showCancelableProgressDialog(
							mainWindowContainer.getString(R.string.progressdlg_common_01),
							mainWindowContainer.getString(R.string.progressdlg_common_02));
				}
				Bitmap bitmapIcon = getAsyncImageLoader().loadDrawable(
						device.bankInfoItem.bank_detail_ico_url, 0,
						new ImageCallback() {

							@Override
							public void imageLoaded(Bitmap bitmap,
									String imageUrl) {
								device.bankInfoItem.bank_detail_ico_img = bitmap;
								if (device.bankInfoItem.bank_detail_ico_img != null) {
									Message msgIcon = new Message();
									msgIcon.what = 134;
									mHandler.sendMessage(msgIcon);
								}
							}
						});
				// An icon returned at once sends 134 here, and the callback sends it again when it
				// delivers a non-null bitmap.
				if (bitmapIcon != null) {
					device.bankInfoItem.bank_detail_ico_img = bitmapIcon;
					if (device.bankInfoItem.bank_detail_ico_img != null) {
						Message msgIcon = new Message();
						msgIcon.what = 134;
						mHandler.sendMessage(msgIcon);
					}
				}
			}
		}
	}

	
	/**
	 * Ignores operationCode and refetches the bank list whenever bNeedFreshCardBankData is set.
	 */
	private final void handleUpdateCardBankList(int operationCode) {
		startQueryCardBankData();
	}
	
	private void handleUpdateCodeCommand(int operationCode) {
		if (operationCode == 0) {
			mainWindowContainer.closeProgressDialog();
			
			// Stores the current time per user under userName + "session_time" before opening
			// window state 130.
			mainWindowContainer.settingsForNormal.edit().putLong(device.userName + "session_time",System.currentTimeMillis()).commit();
			
			mainWindowContainer.changeToWindowState(
					130, true);
		} else {

			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
					+ device.error_tip);
		}
	}
 
	/**
	 * Guards message 114 so the coupon detail flow runs once even if both the immediate return and
	 * the callback deliver the background; each coupon click resets it to false.
	 */
	boolean bStatus;
	/**
	 * Message 115 confirms a coupon delete, 134 means the bank detail icon is ready, and 114 means
	 * the coupon background is ready.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			 
			case 115: {
				             handleDelete();
				break;
			}
			case 134: { 
				 new CommunicationThread(device, mainWindowContainer.handler, 142).start();
				
				break;
			}
			// A status "1" coupon is marked "2", queryCardCount drops by one, and the update reply
			// opens the detail; any other status opens it through handleUpdateCoupon.
			case 114: {
				if(! bStatus){
					mainWindowContainer.closeProgressDialog();
					bStatus = true;
					device.cardBagCardCouponData.sortCoupon(device.couponBean);
					if (device.couponBean.getStatus().equals("1")) {
						device.nCouponStatus = 2;
						device.couponBean.setStatus("2");
						 device.nCouponID = (Integer.valueOf(device.couponBean.getId()));
 
						device.nCouponType = (Integer.valueOf(device.couponBean.getType()));
						device.queryCardCount--;
						updateCouponBean(device.couponBean);
					 
					} else {
						handleUpdateCoupon(0);
					}
				}
				break;
			}

			default:
				break;
			}
		}
	};

	/**
	 * showNext toggles the flipper's pages, so each branch advances only when the other page is
	 * showing. The bank page is built only while bFirstIntoCard is set; leaving it sets
	 * bNeedCardBagLogin.
	 */
	public void switchViewFliper() {

		if (bShowBank) {
			if (viewFlipper.getCurrentView().getId() == R.id.cardFliper) {
				viewFlipper.showNext();
			}
			if (bFirstIntoCard == false) {
				showRighr2Button(bShowBank, bBank, bEdit);
			}
			if (bFirstIntoCard) {
				initCardBankView();
			}
			reFreshView0(true);
		} else {
			if (viewFlipper.getCurrentView().getId() == R.id.bankFliper) {
				bNeedCardBagLogin = true;
				viewFlipper.showNext();
			}
			if (bFirstIntoCoupon == false) {
				showRighr2Button(bShowBank, bBank, bEdit);
			}
			initCardView();
			reFreshView0(false);
		}

	}

	/**
	 * Runs its setup once per entry, and only for a logged-in user. A saved pos past the end is
	 * reset, so pos 7 with 5 coupons restores to row 0, and the fetch starts without a dialog if
	 * bFluse is set.
	 */
	private void initCardView() {
		if (device.userLogined && bFirstIntoCoupon) {
			cardList.addFooterView(cardHeadView);

			arrayCardInfo = device.cardBagCardCouponData.getCouponList();
			adapter = new CardAdapter(this, arrayCardInfo, cardList);
			adapter.notifyDataSetChanged();
			cardList.setAdapter(adapter);
			 
			 
			if (pos > (arrayCardInfo.size()-1)) {
				pos = 0;
				
			}
			cardList.setSelectionFromTop(pos, scrollTop);
			
			initCardViewListenser();

			initLoadData(false);
			bFirstIntoCoupon = false;

		}
	}

	 
	/**
	 * Kept across entries within one instance; a fresh coupon load resets both to 0.
	 */
	int scrollTop = 0;
	int pos = 0;

	/**
	 * Position 0 opens window state 114. Other positions outside edit mode open the coupon:
	 * without a background image its status is updated directly, otherwise the image is loaded and
	 * message 114 continues the flow.
	 */
	private void initCardViewListenser() {
		
		cardList.setOnScrollListener(scrollListener);
		cardList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				try {
					if (position == 0) {
						mainWindowContainer.changeToWindowState(
								114, true);

					} else if ((position >= 0)
							|| (position <= cardList.getAdapter().getCount() - 1)) {
						if (!bEdit) {
							doCollectUserClickReoprt(113);
							device.couponBean = (CouponBean) cardList
									.getAdapter().getItem(position);
							arrayCardInfoIndex = position;
							bIntoCouponDetail = true;
							bUpdateCoupon = true;
							bStatus = false;
							if (device.couponBean.getDetail_bgimg() == null
									|| device.couponBean.getDetail_bgimg()
											.equals("")) {
								// A status "1" coupon is marked "2", counted down and sent as an
								// update whose reply opens the detail.
								device.cardBagCardCouponData.sortCoupon(device.couponBean);
								if (device.couponBean.getStatus().equals("1")) {
									device.nCouponStatus = 2;
									device.couponBean.setStatus("2");
									 device.nCouponID = (Integer.valueOf(device.couponBean.getId()));
 
									device.nCouponType = (Integer.valueOf(device.couponBean.getType()));
									device.queryCardCount--;
									updateCouponBean(device.couponBean);
									
									device.cardBagCardCouponData.sortCoupon(device.couponBean);
								} else {
									handleUpdateCoupon(0);
								}

							} 
							else {
								
								// The progress dialog only appears when the background image is
								// not in the file cache.
								if (!FileUtil.getFileCache(device.couponBean
										.getDetail_bgimg())) {
									mainWindowContainer.showCancelableProgressDialog(
											mainWindowContainer
													.getString(R.string.progressdlg_common_21),
											mainWindowContainer
													.getString(R.string.progressdlg_common_22));
								}
								Bitmap bitmapdd = getAsyncImageLoader().loadDrawable(
										device.couponBean.getDetail_bgimg(), 0,
										new ImageCallback() {

											@Override
											public void imageLoaded(Bitmap bitmap,
													String imageUrl) {
												if (bitmap != null) {
													Message msgPhoto = new Message();

													msgPhoto.what = 114;
													device.couponBean.bCouponBack = bitmap;

													mHandler.sendMessage(msgPhoto);
										 

												}
											}
										});

								// A background returned at once sends message 114 here; the
								// callback may send it again, and bStatus keeps the second one
								// from repeating the flow.
								if (bitmapdd != null) {
									Message msgPhoto = new Message();
									device.couponBean.bCouponBack = bitmapdd;

									msgPhoto.what = 114;
									mHandler.sendMessage(msgPhoto);
									 
								} 

							}
						}
					}

				} catch (Exception localException) {
				}
			}

		});

	}
	
}
