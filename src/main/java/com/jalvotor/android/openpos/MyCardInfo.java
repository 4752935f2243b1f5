/*
 * Shows the user's card bag as two pages in a ViewFlipper: a list of bound bank cards and a list
 * of coupons, each with its own adapter and an "add" footer row. User actions start a
 * CommunicationThread with a numeric command code, and the results come back through
 * handleCommand. handleCommand dispatches to a handler method that reads the result fields from
 * the shared `device` object, refreshes the adapters and may chain a further request or a window
 * change. Static flags (needBankLogin, Login_type, LoginResult, bNeedFreshCardBankData) keep a
 * pending bank-card action alive while another window state is shown, so that initCardBankView can
 * finish it on return. initWindow must run before the click and command handlers, because it looks
 * up every view they use. hideWindow sends any pending coupon and bank-card changes.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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

import java.util.ArrayList;
import java.util.List;

public class MyCardInfo extends TabContent
{
	/**
	 * Coupon-list edit mode. While true, CardAdapter shows delete controls on every row except
	 * position 0, and coupon item clicks are ignored.
	 */
	public boolean bEdit = false;
	/**
	 * Bank-list edit mode. While true, BankAdapter shows delete controls on every row, and item
	 * clicks in initCardBankView return early.
	 */
	public boolean bBank = false;
	/**
	 * The values of nShowWhichBankView that initCardBankView understands: SHOW_NO_CARD_VIEW makes
	 * bankView1 visible, and SHOW_CARD_LIST_VIEW makes bankView2 and the list visible.
	 */
	public static final int SHOW_NO_CARD_VIEW = 1;
	public static final int SHOW_CARD_LIST_VIEW = 2;
	/**
	 * Gates both startQueryCardBankData overloads. handleCardBagCardBankListResult clears it after
	 * a successful list, and every flow that changes the bound cards sets it again so the next
	 * query really runs.
	 */
	public static boolean bNeedFreshCardBankData = true;
	public static boolean bNeedCardBagLogin = true;
	public static boolean bCardToSetCardPassowrd = false;
	public static boolean bUpdateCoupon = false;
	public static int DEFAULT_BANK_VIEW = SHOW_CARD_LIST_VIEW;
	/**
	 * Pending-action state for the card-bag password step. A flow sets needBankLogin, picks a
	 * Login_type and resets LoginResult to false before switching windows. When initCardBankView
	 * sees needBankLogin, it clears it, and it runs the matching handler only if LoginResult has
	 * become true meanwhile.
	 */
	public static boolean LoginResult = false;
	public static boolean needBankLogin = false;
	public static int LOGIN_TYPE_DELETE_CARD_BANK = 0;
	public static int LOGIN_TYPE_FOR_SHOW_TRCODE = 1;
	public static int LOGIN_TYPE_FOR_ADD_CARD_BANK = 2;
	public static int Login_type = LOGIN_TYPE_FOR_ADD_CARD_BANK;
	private RelativeLayout bankView1;
	private LinearLayout bankView2;
	private ViewFlipper viewFlipper;
	private Button bankButton;
	private Button cardButton;
	private Button buttonAddCard;
	private Button buttonAddBank;
	private Button buttonNoCardAddCardBag;
	private Button buttonLogin;
	private Button buttonLogin2;
	private View cardHeadView;
	private View bankHeadView;
	private LinearLayout layoutShowN0Login;
	private LinearLayout layoutShowN0Login2;
	private RelativeLayout layoutShowN0CardInfo;
	ListView cardList;
	private CardAdapter adapter;
	private BankAdapter bankAdapter;
	private View view;// 当前窗口所有的view
	/**
	 * Static, so the chosen page (true for bank cards, false for coupons) survives a new
	 * MyCardInfo instance and decides which page switchViewFliper shows.
	 */
	public static boolean bShowBank = true;
	public static int nShowWhichBankView = DEFAULT_BANK_VIEW;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Set in initWindow so that initCardView does its one-time setup and fetch only on the first
	 * switch to the coupon page after each initWindow.
	 */
	private boolean bFirstIntoCoupon;
	/**
	 * Marks the first bank-page display after initWindow. It lets switchViewFliper call
	 * initCardBankView and lets that method start the silent first bank-list query.
	 */
	public static boolean bFirstIntoCard;
	ApplicationCenter applicationCenter;
	private TopBar topBar;
	/**
	 * The list the coupon adapter shows. It is replaced by
	 * device.cardBagCardCouponData.getCouponList() after each query or delete, and has to be
	 * handed back to the adapter with setArrayList.
	 */
	private ArrayList<CouponBean> arrayCardInfo = new ArrayList<CouponBean>();
	private boolean bGOToCoupon = false; // 用户把券转成码的操作，用来判断是否需要在封装的跳转
	/**
	 * Set when a coupon's detail is opened. The next updateCouponList call then skips sending
	 * pending changes and clears the flag, so one exit from the detail flow does not push an
	 * update.
	 */
	boolean bIntoCouponDetail = false;
	private CommonChooseDialog dialog = null;
	/**
	 * The saved scroll state of the coupon list (first visible row and its top offset), written by
	 * scrollListener and applied in initCardView.
	 */
	int scrollTop = 0;
	int pos = 0;
	int arrayCardInfoIndex = -1; // 用来存放被点中的优惠券位置，来进行删除动作
	int arrayBankInfoIndex;
	/**
	 * Reset to false on each coupon click. The first NH_SHOW_COUPON_DETAIL message sets it to
	 * true, so a second message for the same click (from both the direct bitmap and the load
	 * callback) is ignored.
	 */
	boolean bStatus;
	private double Longitude;
	private double Latitude;
	/**
	 * Static counter: the constructor sets it to 0 and each initWindow adds 1.
	 * handleQueryCityResult reads it to decide whether an unmatched city falls back to the
	 * default.
	 */
	private static int flag = 0;
	private int resuorceID = 2130837608;
	/**
	 * The bank row to scroll to when the bank list is rebuilt. It is updated on every bank click
	 * or delete request and clamped to the list size in initCardBankView.
	 */
	int selectBankPosition = 0;

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.normal_login_button1:
		case R.id.normal_login_button2:
			mainWindowContainer.setTabContentToFoward(0);
			mainWindowContainer.changeToWindowState(18, true);
			break;
		case R.id.carddbag_nocard_button:
			doButtonAddBankCard();
			break;
		case R.id.button_cardbag_add_coupon:
			// Both list footers inflate the same layout, so they share the button id. The id of
			// the flipper's current page decides whether the tap adds a bank card or starts the
			// coupon location flow.
			int position = viewFlipper.getCurrentView().getId();
			if (position == 2131166205) {
				doButtonAddBankCard();
			} else {
				handLocation();
			}
			break;
		case R.id.cardbag_bank_card_tab:
			bShowBank = true;
			switchViewFliper();
			break;
		case R.id.cardbag_e_coupon_tab:
			bShowBank = false;
			switchViewFliper();
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles edit mode for the visible page. Setting the same adapter again makes the list
	 * rebuild its rows, so every row reads the new flag and shows or hides its delete controls.
	 * The top-bar button background swaps between the two edit-state images.
	 */
	public void doEdit() {
		if (bShowBank) {
			bBank = !bBank;
			bankList.setAdapter(bankAdapter);
			if (bBank) {
				topBar.setRightButton2BackGround(2130837901);
			}
			else {
				topBar.setRightButton2BackGround(2130837900);
			}
		}
		else {
			bEdit = !bEdit;
			cardList.setAdapter(adapter);
			if (bEdit) {
				topBar.setRightButton2BackGround(2130837901);
			}
			else {
				topBar.setRightButton2BackGround(2130837900);
			}
		}
	}

	/**
	 * Adds a bank card. It first requests bank support data if none is cached. A user who is not
	 * logged in is sent to window state 18, with forward target 0. A logged-in user gets the
	 * pending state for LOGIN_TYPE_FOR_ADD_CARD_BANK.
	 */
	private void doButtonAddBankCard() {
		if (device.bankSupportResult == null || device.bankSupportResult.equals("")) {
			mainWindowContainer.createBankSupport();
		}
		if (!device.userLogined) {
			mainWindowContainer.setTabContentToFoward(0);
			mainWindowContainer.changeToWindowState(18, true);
		}
		else {
			bNeedFreshCardBankData = true;
			needBankLogin = true;
			Login_type = LOGIN_TYPE_FOR_ADD_CARD_BANK;
			LoginResult = false;
			MainWindowContainer.cardBagPasswordSetFrom = 2;
			MainWindowContainer.cardBagUsage = 3;
			MainWindowContainer.bNeedSetCardBagPassword = false;
			// Without a card-bag password, the flow skips window state 161 and goes straight on:
			// to state 133 when unbound banks exist, or to state 131 in edit mode. This is the
			// same branching as handleCardBagLoginForAddCardBank.
			if (!device.isUserCardBagPasswordSeted) {
				MainWindowContainer.bNeedSetCardBagPassword = true;
				CardBagSet.bNeedShowPasswordNotSameText = false;
				mainWindowContainer.setTabContentToFoward(132);
				if (device.cardBagCardBankData.getNotBindBankList().size() > 0) {
					mainWindowContainer.changeToWindowState(133, true);
				} else {
					CardBagInutNewCardInfo.editMode = true;
					mainWindowContainer.changeToWindowState(131, true);
				}
			} else {
				// On return from this window state, initCardBankView finishes the add through
				// handleCardBagLoginForAddCardBank, provided LoginResult is true.
				mainWindowContainer.changeToWindowState(161, true);
			}
		}
	}
	
	public void doECardInfo() {
		doCollectUserClickReoprt(114);
		mainWindowContainer.changeToWindowState(114, true);
	}

	@Override
	public void handleCommand(int nCommand, int nReturnCode) {
		switch (nCommand) {
		case 115:
			handleDeleteCardCommand(nReturnCode);
			break;
		case 125:
			handleQueryAllCityResult(nReturnCode);
			break;
		case 126:
			handleQueryCityResult(nReturnCode);
			break;
		case 133:
			handleDeleteCoupon(nReturnCode);
			break;
		case 135:
			handleCardBagCardBankListResult(nReturnCode);
			break;
		case 136:
			handleCardBagLoginForShowTrCode(nReturnCode);
			break;
		case 137:
			handleCardBagLoginForDeleteCardBank(nReturnCode);
			break;
		case 138:
			handleUpdateCardBankList(nReturnCode);
			break;
		case 142:
			handleUpdateCodeCommand(nReturnCode);
			break;
		case 144:
			handleCardBagLoginForAddCardBank(nReturnCode);
			break;
		case 150:
			handMachInfo(nReturnCode);
			break;
		case 151:
			handleQueryCardResult(nReturnCode);
			break;
		case 152:
			handleUserQueryCardCommand(nReturnCode);
			break;
		case 154:
			handleUpdateCoupon(nReturnCode);
			break;
		default:
			break;
		}
	}

	/**
	 * Called when the bank-list update (command 138) finishes. It queries the list again whatever
	 * the return code was, but only while bNeedFreshCardBankData is set.
	 */
	private void handleUpdateCardBankList(int nReturnCode) {
		startQueryCardBankData();
	}

	/**
	 * Second step of the location chain. After the city list (command 125) succeeds, it stores the
	 * position and asks for the current city with command 126. On failure it uses the default city
	 * and opens window state 138, going through state 18 first when the user is not logged in.
	 */
	private void handleQueryAllCityResult(int nReturnCode) {
		if (nReturnCode == 0) {
			device.currentLongitude = Longitude;
			device.currentLatitude = Latitude;
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296642),
					mainWindowContainer.getString(2131296643));
			new CommunicationThread(device, mainWindowContainer.handler, 126).start();
		} else {
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
			if (!device.userLogined) {
				mainWindowContainer.setTabContentToFoward(138);
				mainWindowContainer.changeToWindowState(18, true);
			} else {
				mainWindowContainer.changeToWindowState(138, true);
			}
		}
	}

	/**
	 * Entry point for adding a coupon. It needs a location fix. When LeshuaLocationManager has
	 * none yet, it shows a progress dialog and calls doMachList from the handler passed to
	 * initLocation, whatever message arrives.
	 */
	private void handLocation() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
			Util.alertInfo(mainWindowContainer, "你当前设备的系统版本不支持优惠券功能");
		} else {
			if (LeshuaLocationManager.getLocation() != null) {
				doMachList();
			} else {
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296642),
						mainWindowContainer.getString(2131296643));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
					LeshuaLocationManager.initLocation(mainWindowContainer, new Handler() {
						public void handleMessage(Message msg) {
							doMachList();
						}
					});
				}
			}
		}

	}

	/**
	 * Picks the city before opening window state 138. The default city id comes from preferences
	 * under the user name plus a fixed suffix, with "1" as the fallback. Coordinates of -1 or
	 * equal to the manager's defaults count as "no fix" and select the default city.
	 */
	final void doMachList() {
		device.defualtCityId = mainWindowContainer.settingsForNormal.getString(device.userName + "city_defualt_id", "1");
		Longitude = LeshuaLocationManager.getX(mainWindowContainer);
		Latitude = LeshuaLocationManager.getY(mainWindowContainer);
		if (Longitude == -1 || Latitude == -1 || Longitude == LeshuaLocationManager.defaultX || Latitude == LeshuaLocationManager.defaultY) {
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
			if (!device.userLogined) {
				mainWindowContainer.setTabContentToFoward(138);
				mainWindowContainer.changeToWindowState(18, true);
			} else {
				mainWindowContainer.changeToWindowState(138, true);
			}
		}
		else {
			// With a cached city list, the position is stored and the window opens at once.
			// Otherwise the chain command 125, then command 126, then handleQueryCityResult opens
			// it later.
			if (device.cityList != null && device.cityList.size() != 0) {
				device.currentLongitude = Longitude;
				device.currentLatitude = Latitude;
				if (!device.userLogined) {
					mainWindowContainer.setTabContentToFoward(138);
					mainWindowContainer.changeToWindowState(18, true);
				} else {
					mainWindowContainer.changeToWindowState(138, true);
				}
			} else {
				new CommunicationThread(device, mainWindowContainer.handler, 125).start();
			}
		}
	}

	/**
	 * Result of command 142, which the bank QR-code flow starts. On success it records the current
	 * time as this user's session time and opens window state 130.
	 */
	private void handleUpdateCodeCommand(int nReturnCode) {
		if (nReturnCode == 0) {
			mainWindowContainer.closeProgressDialog();
			mainWindowContainer.settingsForNormal.edit()
					.putLong(device.userName + "session_time", System.currentTimeMillis()).commit();// 代表这一时刻已经登录;
			mainWindowContainer.changeToWindowState(130, true);
		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}
	/**
	 * The return code is not checked. Coupons of type "0" stop here. Any other coupon opens window
	 * state 120. If it has a merchant id but no MachBean yet, queryMachInfo fetches the merchant
	 * first and sets bGOToCoupon, so handMachInfo opens state 120 afterwards.
	 */
	final void handleUpdateCoupon(int nReturnCode)
	{
			if (!device.couponBean.getType().equals("0")) {
				if (device.couponBean.getMachBean() == null && device.couponBean.getMach_id() != null && !device.couponBean.getMach_id().equals("")) {
					queryMachInfo(device.couponBean.getMach_id());
				} else {
					mainWindowContainer.changeToWindowState(120, true);
				}
			}
	}

	/**
	 * Result of the bound-card query (command 135). It updates the top-bar button, clears the
	 * refresh flag and rebinds the adapter to the new bound list. It then chooses the panel: the
	 * list view is re-initialised only when switching to it, while the no-card view is
	 * re-initialised on every empty result.
	 */
	private void handleCardBagCardBankListResult(int nReturnCode) {
		if (nReturnCode != 0) {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		} else {
			// 查询卡的时候，强制退出登录。
			if (!device.isUserCardBagPasswordSeted && device.cardBagCardBankData.getBindBankList().size() > 0) {
				// Sends command 186 with an empty check code and empties the local bound list, so
				// no cards are shown until a card-bag password exists.
				device.setCheckCode("");
				new CommunicationThread(device, mainWindowContainer.handler, 186).start();
				device.cardBagCardBankData.setBindBankList(new ArrayList<BankInfoItem>());
			}
			
			showRighr2Button(bShowBank, bBank, bEdit);
			
			bNeedFreshCardBankData = false;
			if (bankAdapter != null) {
				bankAdapter.setList(device.cardBagCardBankData.getBindBankList());
				bankAdapter.notifyDataSetChanged();
			}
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
	 * On success it continues the add-card flow: to the bank picker state 133 when unbound banks
	 * exist, or to manual entry state 131 with CardBagInutNewCardInfo in edit mode.
	 */
	private void handleCardBagLoginForAddCardBank(int nReturnCode) {
		if (nReturnCode == 0) {
			if (device.cardBagCardBankData.getNotBindBankList().size() > 0) {
				mainWindowContainer.changeToWindowState(133, true);
			} else {
				CardBagInutNewCardInfo.editMode = true;
				mainWindowContainer.changeToWindowState(131, true);
			}
		}
	}

	/**
	 * Removes device.bankInfoItem locally. updateCardBankList then sends the pending change as
	 * command 138, and its result triggers a fresh list query through handleUpdateCardBankList.
	 */
	private void handleCardBagLoginForDeleteCardBank(int nReturnCode) {
		if (nReturnCode == 0) {
			device.cardBagCardBankData.delete(device.bankInfoItem);
			updateCardBankList();
		}
	}

	/**
	 * Ensures the chosen bank card's detail image is loaded before command 142 is started through
	 * mHandler. An image already on the item posts at once. Otherwise the image is loaded, and the
	 * progress dialog appears only when FileUtil has no cached file. Both the direct return and
	 * the callback post the same message.
	 */
	final void handleCardBagLoginForShowTrCode(int nReturnCode) {
		if (nReturnCode == 0) {
			// 点击银行卡时弹出银行的二维码，跳转到银行的二维码界面。
			if (device.bankInfoItem.bank_detail_ico_img != null) {
				Message m = new Message();
				m.what = NH_SHOW_CARD_BANK_QRCODE;
				mHandler.sendMessage(m);
			} else {
				if (!FileUtil.getFileCache(device.bankInfoItem.bank_detail_ico_url)) {
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291), mainWindowContainer
							.getString(2131296292));
				}
				Bitmap bitmap = getAsyncImageLoader().loadDrawable(device.bankInfoItem.bank_detail_ico_url, 0, new ImageCallback() {
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						device.bankInfoItem.bank_detail_ico_img = imageDrawable;
						if (device.bankInfoItem.bank_detail_ico_img != null) {
							Message m = new Message();
							m.what = NH_SHOW_CARD_BANK_QRCODE;
							mHandler.sendMessage(m);
						}
					}
				});
				if (bitmap != null) {
					device.bankInfoItem.bank_detail_ico_img = bitmap;
					if (device.bankInfoItem.bank_detail_ico_img != null) {
						Message m = new Message();
						m.what = NH_SHOW_CARD_BANK_QRCODE;
						mHandler.sendMessage(m);
					}
				}
			}
		}
	}

	/**
	 * Message codes for mHandler only; they are used as Message.what, not as command codes.
	 */
	private final static int NH_SHOW_CARD_BANK_QRCODE = 134;
	private final static int DELETE_CARD_BANK_QRCODE = 115;
	private final static int NH_SHOW_COUPON_DETAIL = 114;
	/**
	 * A Handler built in a field initialiser binds to the looper of the thread that constructs
	 * this object. Image callbacks post here, so their UI work and request starts run on that
	 * thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case DELETE_CARD_BANK_QRCODE:
				handleDelete();
				break;
			case NH_SHOW_COUPON_DETAIL:// 券二维码详情
				// When the coupon's status is "1", it changes to "2", the count of status-"1"
				// coupons drops by one and the change is sent as command 154, whose result calls
				// handleUpdateCoupon. Other statuses go straight to handleUpdateCoupon. The id and
				// type must be numeric strings for Integer.valueOf.
				if (!bStatus) {
					mainWindowContainer.closeProgressDialog();
					bStatus = true;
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
				
				break;
			case NH_SHOW_CARD_BANK_QRCODE:
				// 点击银行卡时弹出银行的二维码，跳转到银行的二维码界面。
				new CommunicationThread(device, mainWindowContainer.handler, 142).start();
				break;
			}
		}
	};

	/**
	 * Result of sending coupon changes (command 133). Whether or not it failed, it sets bFluse and
	 * reloads the coupon list with command 152, so the screen shows the server's state.
	 */
	private void handleDeleteCoupon(int nReturnCode) {
		if (nReturnCode != 0) {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
		device.bFluse = true;
		initLoadData();
	}

	/**
	 * Exceptions from handleDelete are swallowed, so a bad index leaves the list as it was without
	 * an error message.
	 */
	public void handleDeleteCardCommand(int nReturnCode) {
		if (nReturnCode == 0) {
			try {
				handleDelete();
			} catch (Exception e) {

			}
		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	/**
	 * Deletes the coupon at arrayCardInfoIndex, the position that the row's delete button
	 * recorded. It marks the coupon status "4", removes it from the shared coupon data, rebinds
	 * the adapter to the new list and sends pending changes with updateCouponList. Deleting a
	 * status-"1" coupon also lowers the count of those coupons.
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
	 * Result of the coupon query (command 152). Clearing bFluse stops initLoadData from fetching
	 * again until a delete sets it.
	 */
	public void handleUserQueryCardCommand(int nReturnCode) {
		if (nReturnCode == 0) {
			device.bFluse = false;
			if (device.cardBagCouponBeanList != null) {
				try {
					ArrayList<CouponBean> list = device.cardBagCouponBeanList;
					if (list.size() != 0) {
						// Rebuilds the local list and recounts queryCardCount from scratch. For
						// example, three coupons with statuses "1", "2", "1" give a count of 2.
						device.cardBagCardCouponData.initCouponList(list);
						arrayCardInfo = device.cardBagCardCouponData.getCouponList();
						int nSize = arrayCardInfo.size();
						device.queryCardCount = 0;
						for (int i = 0; i < nSize; i++) {
							CouponBean coupon = arrayCardInfo.get(i);
							coupon.setbCard(false);
							if (coupon.getStatus().equals("1")) {
								device.queryCardCount++;
							}
							// Type "0" coupons get a detail image URL for this screen size. The
							// contains check keeps an already converted URL from being converted
							// twice.
							if (coupon.getType().equals("0") && coupon.getDetail_bgimg() != null && !coupon.getDetail_bgimg().contains(getImageType())) {
								String sDetail_bgimg = coupon.getDetail_bgimg();
								String sNeedDetail_bgimg = differntDp(sDetail_bgimg);
								coupon.setDetail_bgimg(sNeedDetail_bgimg);
							}

							Log.d(arrayCardInfo.get(i).getTitle() + "--------------------------", arrayCardInfo.get(i).getSort());
						}
						adapter.setArrayList(arrayCardInfo);
						cardList.setAdapter(adapter);
						// A fresh list always starts scrolled to the top, and merchant info is
						// fetched for coupons that lack it.
						pos = 0;
						scrollTop = 0;
						cardList.setSelectionFromTop(pos, scrollTop);
						needQueryMachInfo();
						showRighr2Button(bShowBank, bBank, bEdit);
					} else {
						//没有优惠券时隐藏顶栏右侧按钮。
						if (applicationCenter.tabContant == 0) {
							topBar.setRightButton2Visable(false);
						}
					}
				} catch (Exception e) {
					LogUtil.dLong(e.getMessage());
				}

			}
		}

		else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	/**
	 * On success the card query continues by loading the coupon list with command 152 and a
	 * progress dialog.
	 */
	private void handleQueryCardResult(int nReturnCode) {
		if (nReturnCode == 0) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291), mainWindowContainer
					.getString(2131296292));
			new CommunicationThread(device, mainWindowContainer.handler, 152).start();
		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}
	/**
	 * Result of the current-city query (command 126). Every cached city is checked. A city whose
	 * name contains the default city name becomes the default id and is saved in preferences. A
	 * city whose name occurs in the parsed address becomes the current city, and a later match in
	 * the list replaces an earlier one. Window state 138 opens in every case.
	 */
	private void handleQueryCityResult(int nReturnCode)
	{
			if (nReturnCode == 0) {
				MapAddressBean addressBean = JSONBeanUtil.parseCourrentCityName(device.queryCurrentCityStr);
				if (device.cityList != null && device.cityList.size() != 0) {
					int j = 0;
					boolean matched = false;
					for (j = 0; j < device.cityList.size(); j++) {
						CityBean citybean = device.cityList.get(j);
						if (citybean.getName().contains(device.defualtCityName)) {
							device.defualtCityId = citybean.getId();
							mainWindowContainer.settingsForNormal.edit().putString(device.userName + "city_defualt_id", device.defualtCityId).commit();
						}
						if (addressBean.getName().contains(citybean.getName())) {
							// 数据匹配成功
							String sCityName = citybean.getName();
							device.cityName = citybean.getName();
							device.cityId = citybean.getId();
							matched = true;
						}
					}
					// Only when no city matched, the fallback to the default city applies on every
					// pass except while flag is 1, which is only during the first initWindow after
					// construction.
					if (!matched && flag != 1) {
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
			if (!device.userLogined) {
				mainWindowContainer.setTabContentToFoward(138);
				mainWindowContainer.changeToWindowState(18, true);
			} else {
				mainWindowContainer.changeToWindowState(138, true);
			}
	}

	/**
	 * Setting bFluse makes the first coupon display fetch from the server, and resetting flag to 0
	 * makes the first initWindow after this constructor see flag equal to 1.
	 */
	public MyCardInfo(Context mainWindow, MainWindowContainer mWindowContainer, View view, ApplicationCenter applicationCenter) {
		super(mainWindow, mWindowContainer, 2130903258);
		device.bFluse = true;
		flag = 0;
		MyCardInfo.bNeedFreshCardBankData = true;
		this.applicationCenter = applicationCenter;
		this.view = view;
		topBar = applicationCenter.topBar;
	}

	// view依赖初始化数据在此进行。
	@Override
	public void initWindow() {
		MainWindowContainer.tenpayCheckUsage = 2;
		device.cardBagCardBankData.getNeedUpdateBankList().clear();
		MainWindowContainer.cardBagUsage = 3;
		++flag;
		bEdit = false;
		bBank = false;
		bFirstIntoCoupon = true;
		MyCardInfo.bFirstIntoCard = true;
		bGOToCoupon = false;
		nShowWhichBankView = MyCardInfo.DEFAULT_BANK_VIEW;
		layoutShowN0CardInfo = (RelativeLayout) view.findViewById(R.id.normal_user_card_view_relativelayout1);
		layoutShowN0Login = (LinearLayout) view.findViewById(R.id.cardbag_firt_login_main);
		layoutShowN0Login2 = (LinearLayout) view.findViewById(R.id.cardbag_firt_login_second);
		if (!device.userLogined) {
			layoutShowN0CardInfo.setVisibility(View.GONE);
			layoutShowN0Login.setVisibility(View.VISIBLE);
			layoutShowN0Login2.setVisibility(View.VISIBLE);
		} else {
			layoutShowN0CardInfo.setVisibility(View.VISIBLE);
			layoutShowN0Login.setVisibility(View.GONE);
			layoutShowN0Login2.setVisibility(View.GONE);
		}
		LayoutInflater inflater = (LayoutInflater) mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cardHeadView = inflater.inflate(2130903047, null);
		TextView v1 = (TextView) cardHeadView.findViewById(R.id.listview_head_textview);
		v1.setText("添加优惠卡券");
		buttonAddCard = (Button) cardHeadView.findViewById(R.id.button_cardbag_add_coupon);
		buttonAddCard.setOnClickListener(mainWindowContainer);
		bankHeadView = inflater.inflate(2130903047, null);
		TextView v2 = (TextView) bankHeadView.findViewById(R.id.listview_head_textview);
		v2.setText("添加银行卡");
		buttonAddBank = (Button) bankHeadView.findViewById(R.id.button_cardbag_add_coupon);
		buttonAddBank.setOnClickListener(mainWindowContainer);
		buttonLogin = (Button) view.findViewById(R.id.normal_login_button1);
		buttonLogin.setOnClickListener(mainWindowContainer);
		buttonLogin2 = (Button) view.findViewById(R.id.normal_login_button2);
		buttonLogin2.setOnClickListener(mainWindowContainer);
		cardList = (ListView) view.findViewById(2131165612);
		bankList = (ListView) view.findViewById(R.id.card_list_id);
		// On older Android versions ListView accepts footers only before setAdapter is called. The
		// count check keeps a repeated initWindow from adding a second footer.
		if (bFirstIntoCard && bankList.getFooterViewsCount() == 0) {
			bankList.addFooterView(bankHeadView);
		}
		bankAdapter = new BankAdapter(device.cardBagCardBankData.getBindBankList(), bankList);
		bankList.setAdapter(bankAdapter);
		viewFlipper = (ViewFlipper) view.findViewById(R.id.my_card_info_view_flipper);
		bankButton = (Button) view.findViewById(R.id.cardbag_bank_card_tab);
		bankButton.setOnClickListener(mainWindowContainer);
		cardButton = (Button) view.findViewById(R.id.cardbag_e_coupon_tab);
		cardButton.setOnClickListener(mainWindowContainer);
		switchViewFliper();

	}

	/**
	 * The flipper holds the two pages, so showNext toggles between them. The id of the current
	 * view is checked first, so the flip happens only when the wrong page is showing. On first
	 * entry the data handlers set the top-bar button instead of this method.
	 */
	public void switchViewFliper() {
		if (bShowBank) {
			int position = viewFlipper.getCurrentView().getId();
			if (position == 2131166207) {
				viewFlipper.showNext();
			}
			if (!bFirstIntoCard) {
				showRighr2Button(bShowBank, bBank, bEdit);
			}

			if (bFirstIntoCard) {
				initCardBankView();
			}
			if (applicationCenter != null) {
				applicationCenter.reFreshView0(true);
			}

		} else {
			// Entering the coupon page sets bNeedCardBagLogin. initCardView is called on every
			// switch but does its work only once after initWindow.
			int position = viewFlipper.getCurrentView().getId();
			if (position == 2131166205) {
				bNeedCardBagLogin = true;
				viewFlipper.showNext();
			}
			if (!bFirstIntoCoupon) {
				showRighr2Button(bShowBank, bBank, bEdit);
			}
			initCardView();
			if (applicationCenter != null) {
				applicationCenter.reFreshView0(false);
			}
		}
	}

	/**
	 * Sets the top bar's second right button for the current tab and page. On the main tab, bank
	 * edit needs at least one bound card, while coupon edit needs more than one coupon. With
	 * exactly one coupon, which is the row protected from deletion, the button is hidden. Setting
	 * the adapter again redraws the rows.
	 */
	public void showRighr2Button(boolean bShowBank, boolean bBank, boolean bEdit) {
		if (applicationCenter.tabContant == 1) {
			topBar.setRightButton2BackGround(2130837763);
		}
		else if (applicationCenter.tabContant == 2) {
			topBar.setRightButton2Visable(false);
		}
		else {
			if (bShowBank) {
				bankList.setAdapter(bankAdapter);
				if (device.cardBagCardBankData.getBindBankList().size() > 0 && bBank) {
					topBar.setRightButton2BackGround(2130837901);
				}
				else if (device.cardBagCardBankData.getBindBankList().size() > 0) {
					topBar.setRightButton2BackGround(2130837900);	
				}
				else {
					topBar.setRightButton2Visable(false);
				}
			}
			else {
				cardList.setAdapter(adapter);
				if (arrayCardInfo.size() > 1 && bEdit){
					topBar.setRightButton2BackGround(2130837901);
				}
				else if (arrayCardInfo.size() > 1) {
					topBar.setRightButton2BackGround(2130837900);	
				}
				else {
					topBar.setRightButton2Visable(false);
				}
			}
		}
	}

	/**
	 * Builds a screen-specific image URL: the file name's extension is dropped, and "_2_", the
	 * getImageType value and ".png" are appended. For example, "a/b/card.jpg" on a 720-pixel-high
	 * screen becomes "a/b/card_2_480x800.png". A URL without "/" makes substring throw, and the
	 * old URL is returned.
	 */
	public String differntDp(String sOldUrl) {
		String sNewUrl = null;
		int n = 2;

		try {
			int nPos = sOldUrl.lastIndexOf("/");
			String sFront = sOldUrl.substring(nPos + 1);
			String sTitle = sFront;
			if (sFront.lastIndexOf(".") != -1) {
				sTitle = sFront.substring(0, sFront.lastIndexOf("."));
			}
			String sEnd = sOldUrl.substring(0, nPos);
			sNewUrl = sEnd + "/" + sTitle + "_" + n + "_" + getImageType() + ".png";

			Log.d("devlog ", "sReturn is " + sNewUrl);
			return sNewUrl;
		} catch (Exception e) {
			return sOldUrl;
		}
	}
	
	/**
	 * Same rewrite as differntDp without the screen suffix: "a/b/card.jpg" becomes
	 * "a/b/card_2.png".
	 */
	private String differntDp2(String sOldUrl) {
		String sNewUrl = null;
		int n = 2;

		try {
			int nPos = sOldUrl.lastIndexOf("/");
			String sFront = sOldUrl.substring(nPos + 1);
			String sTitle = sFront;
			if (sFront.lastIndexOf(".") != -1) {
				sTitle = sFront.substring(0, sFront.lastIndexOf("."));
			}
			String sEnd = sOldUrl.substring(0, nPos);
			sNewUrl = sEnd + "/" + sTitle + "_" + n + ".png";

			Log.d("devlog ", "sReturn is " + sNewUrl);
			return sNewUrl;
		} catch (Exception e) {
			return sOldUrl;
		}
	}
	
	/**
	 * Maps the screen height in pixels to a size label. Heights up to 480 give "320x480", 481–800
	 * give "480x800", and anything taller gives "540x960". For example, 1280 gives "540x960".
	 */
	public String getImageType() {
		String sType = "";
		DisplayMetrics dm = new DisplayMetrics();
		mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.heightPixels <= 480) {
			sType = "320x480";
		} else if (dm.heightPixels > 480 && dm.heightPixels <= 800) {
			sType = "480x800";
		} else if (dm.heightPixels > 800 && dm.heightPixels <= 960) {
			sType = "540x960";
		} else if (dm.heightPixels > 960) {
			sType = "540x960";
		}
		return sType;
	}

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
	 * Shows the bank panel chosen by nShowWhichBankView and, for the list panel, wires the item
	 * handlers. A list panel with no bound cards falls back to SHOW_NO_CARD_VIEW by calling itself
	 * once. The second call takes the first branch, so the recursion ends.
	 */
	private void initCardBankView() {
		bankView1 = (RelativeLayout) view.findViewById(2131165295);
		bankView2 = (LinearLayout) view.findViewById(R.id.linear_layout_bank_vie2);
		buttonNoCardAddCardBag = (Button) view.findViewById(R.id.carddbag_nocard_button);
		buttonNoCardAddCardBag.setOnClickListener(mainWindowContainer);
		if (nShowWhichBankView == SHOW_NO_CARD_VIEW) {
			bankView1.setVisibility(View.VISIBLE);
			bankView2.setVisibility(View.GONE);
		} else if (MyCardInfo.nShowWhichBankView == SHOW_CARD_LIST_VIEW) {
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
			//防止左右滑动回来后超过现阶段的行数。
			selectBankPosition = selectBankPosition > device.cardBagCardBankData.getBindBankList().size() ? device.cardBagCardBankData.getBindBankList().size() : selectBankPosition;
			bankList.setSelection(selectBankPosition);
			bankList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						// Positions at or past getCount, such as the footer row, are ignored. A
						// normal click opens the card's QR flow at once through
						// handleCardBagLoginForShowTrCode(0), without the password step.
						if (!(position >= 0 && position <= bankAdapter.getCount() - 1)) {
							return;
						}
						if (bBank) {
							return;
						}
						device.bankInfoItem = (BankInfoItem) bankList.getAdapter().getItem(position);
						arrayBankInfoIndex = position;
						selectBankPosition = arrayBankInfoIndex;
						handleCardBagLoginForShowTrCode(0);
					} catch (Exception e) {
					}
				}
			});
			bankList.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
					final BankInfoItem item = (BankInfoItem) bankList.getAdapter().getItem(position);
					// When the confirm dialog's handler receives what 0, it stores the pending
					// delete with LOGIN_TYPE_DELETE_CARD_BANK and switches to window state 161.
					// The delete itself runs later in this method's resume block.
					CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, 2131361797, 2130903118, new Handler() {
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 0:
								needBankLogin = true;
								Login_type = LOGIN_TYPE_DELETE_CARD_BANK;
								LoginResult = false;
								bNeedFreshCardBankData = true;
								device.bankInfoItem = item;
								arrayBankInfoIndex = position;
								selectBankPosition = arrayBankInfoIndex;
								mainWindowContainer.changeToWindowState(161, true);
								break;

							}
						}
					}, "提示","请确认解绑此银行卡","取消","确认",true);
					dialog.show();
					return true;
				}
			});
			//当程序启动后就直接刷新银行卡列表
			if (MyCardInfo.bFirstIntoCard && !MyCardInfo.needBankLogin) {
				// This first query runs without a progress dialog and is skipped while a pending
				// action is about to be resumed.
				startQueryCardBankData(false);
				MyCardInfo.bFirstIntoCard = false;
			}
		}
		// needBankLogin is cleared before the action runs, so the pending action is resumed at
		// most once per request.
		if (MyCardInfo.needBankLogin) {
			needBankLogin = false;
			if (LoginResult) {
				if(Login_type == LOGIN_TYPE_DELETE_CARD_BANK){
					MyCardInfo.bNeedFreshCardBankData = true;
					handleCardBagLoginForDeleteCardBank(0);
				}
				else if (Login_type == LOGIN_TYPE_FOR_ADD_CARD_BANK) {					
					handleCardBagLoginForAddCardBank(0);
				}
				else if(Login_type == LOGIN_TYPE_FOR_SHOW_TRCODE){
					handleCardBagLoginForShowTrCode(0);
				}
			}
		}
	}


	ListView bankList;

	/**
	 * Sets up the coupon page once per initWindow, and only for a logged-in user. It binds the
	 * current coupon data, restores the scroll position, attaches the listeners and fetches
	 * coupons silently if bFluse is set.
	 */
	private void initCardView() {
		if (device.userLogined && bFirstIntoCoupon) {
			// The footer is added before setAdapter for the same reason as the bank list.
			// The footer count check keeps it from being added twice.
			if (cardList.getFooterViewsCount() == 0) {
				cardList.addFooterView(cardHeadView);
			}
			arrayCardInfo = device.cardBagCardCouponData.getCouponList();
			adapter = new CardAdapter(arrayCardInfo, cardList);
			adapter.notifyDataSetChanged();
			cardList.setAdapter(adapter);
			// A saved position past the end resets to the top. For example, pos 7 with 5 coupons
			// becomes 0 while scrollTop is kept.
			if(pos > arrayCardInfo.size()-1){
				pos = 0;
			}
			cardList.setSelectionFromTop(pos, scrollTop);
			initCardViewListenser();
			initLoadData(false);
			bFirstIntoCoupon = false;
		}
	}

	/**
	 * Item clicks open a coupon's detail. A coupon with no background image is handled at once.
	 * Otherwise the image is loaded first, and NH_SHOW_COUPON_DETAIL continues on mHandler once a
	 * bitmap exists.
	 */
	private void initCardViewListenser() {
		cardList.setOnScrollListener(scrollListener);
		cardList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				try {
					CouponBean couponBean = null;
					// The first row always opens window state 114 instead of a detail, which
					// matches CardAdapter hiding the delete controls on row 0.
					if (position == 0) {
						mainWindowContainer.changeToWindowState(114, true);
						return;
					}
					if (!(position >= 0 || position <= cardList.getAdapter().getCount() - 1)) {
						return;
					}
					if (bEdit) {
						return;
					}

					// Stores the chosen coupon in device.couponBean for the later handlers, and
					// resets bStatus so the detail message is handled only once.
					doCollectUserClickReoprt(113);// 二维码详情报文埋点
					couponBean = (CouponBean) cardList.getAdapter().getItem(position);
					device.couponBean = couponBean;
					arrayCardInfoIndex = position;
					bIntoCouponDetail = true;
					MyCardInfo.bUpdateCoupon = true;
					bStatus = false;
					if (couponBean.getDetail_bgimg() == null || couponBean.getDetail_bgimg().equals("")) {
						// 更改券的状态
						device.cardBagCardCouponData.sortCoupon(device.couponBean);
						if (device.couponBean.getStatus().equals("1")) {
							device.nCouponStatus = 2;
							device.couponBean.setStatus("2");
							device.nCouponID = Integer.valueOf(device.couponBean.getId());
							device.nCouponType = Integer.valueOf(device.couponBean.getType());
							device.queryCardCount--;
							updateCouponBean(device.couponBean);
							device.cardBagCardCouponData.sortCoupon(device.couponBean);
						}else{
							handleUpdateCoupon(0);
						}
					} else {
						if (!FileUtil.getFileCache(couponBean.getDetail_bgimg())) {
							mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296622), mainWindowContainer
									.getString(2131296623));
						}
						Bitmap bitmap = getAsyncImageLoader().loadDrawable(couponBean.getDetail_bgimg(), 0, new ImageCallback() {
							public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
								if(imageDrawable != null){
									Message m = new Message();
									m.what = NH_SHOW_COUPON_DETAIL;
									device.couponBean.bCouponBack = imageDrawable;
									mHandler.sendMessage(m);
								}
							}
						});
						if (bitmap != null) {
							Message m = new Message();
							device.couponBean.bCouponBack = bitmap;
							m.what = NH_SHOW_COUPON_DETAIL;
							mHandler.sendMessage(m);
						}
					}
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Requests the bound-card list with command 135 and a progress dialog whenever a refresh is
	 * flagged. Unlike the overload below, it does not check the login.
	 */
	private void startQueryCardBankData() {
		if (MyCardInfo.bNeedFreshCardBankData) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291), mainWindowContainer
					.getString(2131296292));
			new CommunicationThread(device, mainWindowContainer.handler, 135).start();
		}
	}

	/**
	 * Requests the list only for a logged-in user, and shows the progress dialog only when asked
	 * to.
	 */
	private void startQueryCardBankData(boolean bInDicatorShow) {
		if (MyCardInfo.bNeedFreshCardBankData && device.userLogined) {
			if (bInDicatorShow) {
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291), mainWindowContainer
						.getString(2131296292));
			}
			new CommunicationThread(device, mainWindowContainer.handler, 135).start();
		}
	}
	
	/**
	 * The first visible row is saved only when scrolling stops, while the top offset of the first
	 * child is refreshed on every state change, or set to 0 when the list has no children.
	 */
	private OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				pos = cardList.getFirstVisiblePosition();
			}
			
			if (cardList != null) {
				View fv = cardList.getChildAt(0);
				if(fv != null){
					scrollTop = fv.getTop();
				}else{
					scrollTop = 0;
				}
			}
		}
	};
	/**
	 * Coupon list adapter. Each row's views are kept in a ViewHolder stored as the row's tag, so
	 * recycled rows skip the findViewById calls. Icons load through this adapter's own
	 * AsyncImageLoader.
	 */
	class CardAdapter extends BaseAdapter {
		private Object object = new Object();
		AbsListView.OnScrollListener onScrollListener = new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		};
		private List<CouponBean> mList;
		private LayoutInflater mInflater;
		private ListView mListView;
		private AsyncImageLoader asyncImageLoader;

		public CardAdapter(ArrayList<CouponBean> list,ListView listView) {
			mList = list;
			mListView = listView;
			asyncImageLoader = new AsyncImageLoader(MyCardInfo.this.mainWindowContainer);
			mInflater = LayoutInflater.from(MyCardInfo.this.mainWindowContainer);
		}

		/**
		 * Only swaps the reference. Callers then set the adapter again so the list redraws.
		 */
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final CouponBean bean = mList.get(position);
			final ViewHolder holder;
			
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(2130903262, null);
				holder.image1 = (ImageView) convertView.findViewById(R.id.item1);
				holder.image2 = (ImageView) convertView.findViewById(2131166216);
				holder.autoFillView = (AutoFillView) convertView.findViewById(R.id.autofillview);
				holder.iconImageView = (ImageView) convertView.findViewById(2131165664);
				holder.iconImageViewBack = (ImageView) convertView.findViewById(R.id.item4);
				holder.name = (TextView) convertView.findViewById(R.id.item5);
				holder.detail = (TextView) convertView.findViewById(R.id.coupon_card_detail);
				holder.valiteDate = (TextView) convertView.findViewById(R.id.item3);
				holder.imageDelete = (ImageView) convertView.findViewById(R.id.item3_1);
				holder.button = (Button) convertView.findViewById(R.id.button_delete);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The listener is replaced on every bind because a recycled row may now show another
			// coupon. It records the coupon and position for handleDelete, which runs through
			// mHandler once the confirm dialog's handler receives what 0.
			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MyCardInfo.this.doCollectUserClickReoprt(115);
					MyCardInfo.this.device.couponBean = bean;
					MyCardInfo.this.device.nCouponID = Integer.valueOf(MyCardInfo.this.device.couponBean.getId());
					MyCardInfo.this.device.nCouponType = Integer.valueOf(MyCardInfo.this.device.couponBean.getType());
					MyCardInfo.this.device.nCouponStatus = 4;
					MyCardInfo.this.arrayCardInfoIndex = position;

					LogUtil.dLong("delete positon " + position);
					new CommonChooseDialog(mainWindowContainer, 2131361797, 2130903118, new Handler() {
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 0:
								MyCardInfo.this.mHandler.sendEmptyMessage(DELETE_CARD_BANK_QRCODE);
								break;

							}
						}
					}, "提示","您确认要将此优惠券从卡包中删除？","取消","确认",true).show();
				}
			});
			
			// Type "0" coupons show fixed sample membership-card text in white and hide the
			// validity line. Other coupons show their own title, description and expiry date.
			if (bean.getType().equals("0")) {
				holder.detail.setVisibility(View.VISIBLE);
				holder.name.setText("示例电子会员卡");
				holder.name.setTextColor(Color.WHITE);
				holder.detail.setText("出示示例电子会员卡即可享受独有优惠");
				holder.detail.setTextColor(Color.WHITE);
				holder.detail.setTextSize(14);
			}
			else {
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
			}
			else {
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.VISIBLE);
				holder.iconImageViewBack.setVisibility(View.VISIBLE);
				holder.valiteDate.setVisibility(View.VISIBLE);
			}
			
			// Delete controls appear in edit mode on every row except the first, which the click
			// listener also treats differently.
			if (MyCardInfo.this.bEdit && position != 0) {
				holder.button.setVisibility(View.VISIBLE);
				holder.imageDelete.setVisibility(View.VISIBLE);
			} else {
				holder.button.setVisibility(View.GONE);
				holder.imageDelete.setVisibility(View.GONE);
			}
			
			
			if (bean.getType().equals("0")) {
				// A Long tag never equals the String id a load callback compares against, so a
				// recycled row that now shows a type "0" coupon or a missing icon ignores late
				// images.
				holder.iconImageView.setTag(System.currentTimeMillis() + position);
				holder.iconImageView.setBackgroundResource(2130838458);
			}
			else {
				if (bean.getList_icon() == null || bean.getList_icon().equals("")) {
					holder.iconImageView.setTag(System.currentTimeMillis() + position);
					holder.iconImageView.setBackgroundResource(2130837609);
				}
				else {
					// The tag is the icon URL plus the position. The callback paints only while
					// the view's tag still equals the id it is given. A bitmap returned directly
					// is painted at once, and a null result keeps the placeholder.
					holder.iconImageView.setTag(bean.getList_icon() + position);
					holder.iconImageView.setBackgroundResource(2130837609);
					Bitmap bitmap = asyncImageLoader.loadDrawable(bean.getList_icon(), position, new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable, String id) {
							if (imageDrawable != null && holder.iconImageView.getTag().equals(id)) {
								BitmapDrawable bmpDraw = new BitmapDrawable(mainWindowContainer.getResources(), imageDrawable);
								holder.iconImageView.setBackgroundDrawable(bmpDraw);
							}
						}
					});
					if (bitmap != null){
						BitmapDrawable bmpDraw = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
						holder.iconImageView.setBackgroundDrawable(bmpDraw);
					}
					else {
						holder.iconImageView.setBackgroundResource(2130837609);
					}
				}
			}
			
			return convertView;
		}

		final class ViewHolder {
			Button button;
			ImageView image1;
			ImageView image2;
			ImageView iconImageView;
			ImageView iconImageViewBack;
			ImageView imageDelete;
			TextView name;
			TextView detail;
			TextView valiteDate;
			AutoFillView autoFillView;
		}
		
		/**
		 * Limits loading to the visible rows, clamping the last index to the item count. For
		 * example, with visible rows 3 to 10 and 8 items, the range is 3 to 7.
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
	 * Bound bank card list adapter. Each card face is drawn from three images (left, centre and
	 * right). The images are cached on the BankInfoItem itself, so a row redrawn later needs no
	 * new load.
	 */
	class BankAdapter extends BaseAdapter {
		private List<BankInfoItem> mList;
		private LayoutInflater mInflater;
		private ListView mListView;
		private AsyncImageLoader asyncImageLoader;

		public BankAdapter(ArrayList<BankInfoItem> list,ListView listView) {
			mList = list;
			mListView = listView;
			asyncImageLoader = new AsyncImageLoader(MyCardInfo.this.mainWindowContainer);
			mInflater = LayoutInflater.from(MyCardInfo.this.mainWindowContainer);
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
		 * Builds or reuses a row and fills in the bank name, the last four digits of card_id, the
		 * type name and the default-card label. card_id must have at least four characters for the
		 * substring.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final BankInfoItem item = mList.get(position);
			final BankItemViewHolder holder;
			if (convertView == null) {
				holder = new BankItemViewHolder();
				convertView = mInflater.inflate(2130903062, null);
				holder.left = (ImageView) convertView.findViewById(R.id.leftImage);
				holder.right = (ImageView) convertView.findViewById(R.id.rightImage);
				holder.center = (AutoFillView) convertView.findViewById(R.id.centerImage);
				holder.textViewBankName = (TextView) convertView.findViewById(R.id.bankname);
				holder.textViewCardId = (TextView) convertView.findViewById(R.id.cardid);
				holder.textViewCardTypeName = (TextView) convertView.findViewById(R.id.textviewcardtypename);
				holder.textViewDefaultCard = (TextView) convertView.findViewById(R.id.textview_defaultcard);
				holder.iamgeBg = (ImageView) convertView.findViewById(R.id.themeImage);
				holder.imageDelete = (ImageView) convertView.findViewById(R.id.imageView_delete);
				holder.button = (Button) convertView.findViewById(R.id.button_delete);
				holder.imageViewNFC = (ImageView) convertView.findViewById(R.id.nfc_image_view);
				convertView.setTag(holder);
			} else {
				holder = (BankItemViewHolder) convertView.getTag();
			}
			
			// Set again on every bind so that the recycled row deletes the card it now shows. The
			// confirm path stores the same pending delete state as the long-click in
			// initCardBankView.
			holder.button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, 2131361797, 2130903118, new Handler() {
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 0:
								needBankLogin = true;
								Login_type = LOGIN_TYPE_DELETE_CARD_BANK;
								LoginResult = false;
								bNeedFreshCardBankData = true;
								device.bankInfoItem = item;
								arrayBankInfoIndex = position;
								selectBankPosition = arrayBankInfoIndex;
								mainWindowContainer.changeToWindowState(161, true);
								break;

							}
						}
					}, "提示","请确认解绑此银行卡","取消","确认",true);
					dialog.show();
				}
			});
			
			// The first row gets a different background resource from all the others.
			if (position == 0) {
				holder.iamgeBg.setBackgroundResource(2130837608);
			}
			else {
				holder.iamgeBg.setBackgroundResource(2130837613);				
			}
			if ("1".equals(item.default_card)) {
				holder.textViewDefaultCard.setVisibility(View.VISIBLE);
			}
			else {
				holder.textViewDefaultCard.setVisibility(View.GONE);				
			}
			holder.textViewBankName.setText(item.bank_name);
			holder.textViewCardId.setText("尾号 " + item.card_id.substring(item.card_id.length() - 4, item.card_id.length()));
			holder.textViewCardTypeName.setText(item.getTypeName());
			// Card-number text is 16 for screens up to 480 pixels wide and 18 up to 720. Wider
			// screens keep the layout's size.
			if (MyCardInfo.this.applicationCenter.dm.widthPixels <= 480) {
				holder.textViewCardId.setTextSize(16);
			}
			else if (MyCardInfo.this.applicationCenter.dm.widthPixels <= 720) {
				holder.textViewCardId.setTextSize(18);
			}

			if (MyCardInfo.this.bBank) {
				holder.button.setVisibility(View.VISIBLE);
				holder.imageDelete.setVisibility(View.VISIBLE);
			}
			else {
				holder.button.setVisibility(View.GONE);
				holder.imageDelete.setVisibility(View.GONE);
			}
			
			holder.imageViewNFC.setVisibility(View.GONE);
			
			
			// Each piece's view is tagged with its URL plus the position, and placeholders are
			// drawn first. The callbacks compare the tag before painting, so a row recycled for
			// another card ignores images meant for the old one.
			holder.left.setTag(item.bank_bind_left_url + position);
			holder.center.setTag(item.bank_bind_center_url + position);
			holder.right.setTag(item.bank_bind_right_url + position);
			
			holder.left.setBackgroundResource(2130837540);
			holder.center.setBackgroundResource(2130837539);
			holder.right.setBackgroundResource(2130837541);
			
			// The three pieces are painted only together. Each load stores its own piece on the
			// item and paints when all three are present. The direct returns exit early once the
			// set is complete, which skips the remaining loads.
			if (item.bank_bind_left_img != null && item.bank_bind_center_img != null && item.bank_bind_right_img != null) {
				BitmapDrawable bmpDraw = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_bind_left_img);
				holder.left.setBackgroundDrawable(bmpDraw);
				holder.center.setBitmapToView(item.bank_bind_center_img);
				BitmapDrawable bmpDraw2 = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_bind_right_img);
				holder.right.setBackgroundDrawable(bmpDraw2);
			}
			else {
				Bitmap bmapLeft = MyCardInfo.this.getAsyncImageLoader().loadDrawable(item.bank_bind_left_url, position, new ImageCallback() {
	    			@Override  
	    			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
	    				item.bank_bind_left_img = imageDrawable;
	    				if (item.bank_bind_left_img != null && item.bank_bind_center_img != null && item.bank_bind_right_img != null) {
	    					if (holder.left.getTag() != null && holder.left.getTag().equals(imageUrl)) {
	    						BitmapDrawable bmpDraw = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_bind_left_img);
								holder.left.setBackgroundDrawable(bmpDraw);
								holder.center.setBitmapToView(item.bank_bind_center_img);
								BitmapDrawable bmpDraw2 = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_bind_right_img);
								holder.right.setBackgroundDrawable(bmpDraw2);
	    					}
	    				}
	    			}
	    		});
		    	if (bmapLeft != null) {
		    		item.bank_bind_left_img = bmapLeft;
		    		if (item.bank_bind_left_img != null && item.bank_bind_center_img != null && item.bank_bind_right_img != null) {
						BitmapDrawable bmpDraw = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_bind_left_img);
						holder.left.setBackgroundDrawable(bmpDraw);
						holder.center.setBitmapToView(item.bank_bind_center_img);
						BitmapDrawable bmpDraw2 = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_bind_right_img);
						holder.right.setBackgroundDrawable(bmpDraw2);
						return convertView;
		    		}
		    	}
		    	
		    	Bitmap bmapCenter = MyCardInfo.this.getAsyncImageLoader().loadDrawable(item.bank_bind_center_url, position, new ImageCallback() {
	    			@Override  
	    			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
	    				item.bank_bind_center_img = imageDrawable;
	    				if (item.bank_bind_left_img != null && item.bank_bind_center_img != null && item.bank_bind_right_img != null) {
	    					if (holder.center.getTag() != null && holder.center.getTag().equals(imageUrl)) {
	    						BitmapDrawable bmpDraw = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_bind_left_img);
								holder.left.setBackgroundDrawable(bmpDraw);
								holder.center.setBitmapToView(item.bank_bind_center_img);
								BitmapDrawable bmpDraw2 = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_bind_right_img);
								holder.right.setBackgroundDrawable(bmpDraw2);
	    					}
	    				}
	    			}
	    		});
		    	if (bmapCenter != null) {
		    		item.bank_bind_center_img = bmapCenter;
		    		if (item.bank_bind_left_img != null && item.bank_bind_center_img != null && item.bank_bind_right_img != null) {
						BitmapDrawable bmpDraw = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_bind_left_img);
						holder.left.setBackgroundDrawable(bmpDraw);
						holder.center.setBitmapToView(item.bank_bind_center_img);
						BitmapDrawable bmpDraw2 = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_bind_right_img);
						holder.right.setBackgroundDrawable(bmpDraw2);
						return convertView;
		    		}
		    	}
		    	
		    	Bitmap bmapRight = MyCardInfo.this.getAsyncImageLoader().loadDrawable(item.bank_bind_right_url, position, new ImageCallback() {
	    			@Override  
	    			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
	    				item.bank_bind_right_img = imageDrawable;
	    				if (item.bank_bind_left_img != null && item.bank_bind_center_img != null && item.bank_bind_right_img != null) {
	    					if (holder.right.getTag() != null && holder.right.getTag().equals(imageUrl)) {
	    						BitmapDrawable bmpDraw = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_bind_left_img);
								holder.left.setBackgroundDrawable(bmpDraw);
								holder.center.setBitmapToView(item.bank_bind_center_img);
								BitmapDrawable bmpDraw2 = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_bind_right_img);
								holder.right.setBackgroundDrawable(bmpDraw2);
	    					}
	    				}
	    			}
	    		});
				if (bmapRight != null) {
					item.bank_bind_right_img = bmapRight;
					if (item.bank_bind_left_img != null && item.bank_bind_center_img != null && item.bank_bind_right_img != null) {
						BitmapDrawable bmpDraw = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_bind_left_img);
						holder.left.setBackgroundDrawable(bmpDraw);
						holder.center.setBitmapToView(item.bank_bind_center_img);
						BitmapDrawable bmpDraw2 = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_bind_right_img);
						holder.right.setBackgroundDrawable(bmpDraw2);
					}
				}
			}
			return convertView;
		}

		/**
		 * Same visible-range limit as CardAdapter.loadImage, but applied to the outer class's
		 * shared loader that getView uses.
		 */
		public void loadImage() {
			int start = mListView.getFirstVisiblePosition();
			int end = mListView.getLastVisiblePosition();
			if (end >= getCount()) {
				end = getCount() - 1;
			}
			MyCardInfo.this.getAsyncImageLoader().setLoadLimit(start, end);
			MyCardInfo.this.getAsyncImageLoader().unlock();
		}

		final class BankItemViewHolder {
			AutoFillView center;
			ImageView right;
			ImageView left;
			TextView textViewBankName;
			TextView textViewCardId;
			TextView textViewCardTypeName;
			TextView textViewDefaultCard;
			ImageView iamgeBg;
			ImageView imageDelete;
			ImageView imageViewNFC;
			Button button;
		}

	}
	
	/**
	 * Fetches coupons (command 152) with a progress dialog whenever bFluse is set. This version
	 * does not check the login state.
	 */
	public void initLoadData() {
		if (device.bFluse) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291), mainWindowContainer
					.getString(2131296292));
			new CommunicationThread(device, mainWindowContainer.handler, 152).start();
		}
	}

	/**
	 * 用户在没有对界面进行点击事件时初始化加载数据
	 */
	public void initLoadData(boolean bInCardShow) {
		// Fetches only for a logged-in user, and shows the progress dialog only when bInCardShow
		// is true.
		if (device.bFluse && device.userLogined) {
			if (bInCardShow) {
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291), mainWindowContainer
						.getString(2131296292));
			}
			new CommunicationThread(device, mainWindowContainer.handler, 152).start();
		}
	}

	/**
	 * Attaches cached merchant info from device.queryMachMap and collects the ids that are
	 * missing, then requests them all with command 150. The scan stops at the first coupon without
	 * a merchant id, so coupons after it are neither attached nor requested.
	 */
	private void needQueryMachInfo() {
		ArrayList<String> macLists = new ArrayList<String>();
		for (int i = 0; i < arrayCardInfo.size(); i++) {
			CouponBean couponBean = arrayCardInfo.get(i);
			String sId = couponBean.getMach_id();
			if (sId == null || sId.equals("")) {
				break;
			}
			MachBean bean = device.queryMachMap.get(sId);
			if (bean == null) {
				macLists.add(sId);
			} else {
				couponBean.setMachBean(bean);
			}
		}
		if (macLists.size() > 0) {
			device.machIds = macLists;
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296640), mainWindowContainer
					.getString(2131296641));
			new CommunicationThread(device, mainWindowContainer.handler, 150).start();
		}
	}

	/**
	 * Fetches a single merchant for the coupon being opened. bGOToCoupon tells handMachInfo to
	 * open window state 120 once the result is in.
	 */
	private void queryMachInfo(String sId) {
		if (sId == null || sId.equals("")) {
			return;
		}
		bGOToCoupon = true;
		ArrayList<String> machLists = new ArrayList<String>();
		machLists.add(sId);
		device.machIds = machLists;
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296667), mainWindowContainer
				.getString(2131296668));
		new CommunicationThread(device, mainWindowContainer.handler, 150).start();
	}

	/**
	 * Result of the merchant query (command 150). In the single-coupon case it attaches the
	 * merchant to device.couponBean and opens window state 120. Otherwise it attaches every
	 * merchant now found to the listed coupons. Exceptions are swallowed.
	 */
	private void handMachInfo(int nResultNumber) {
		if (nResultNumber == 0) {
			try {
				if (bGOToCoupon) {
					CouponBean couponBean = device.couponBean;
					MachBean bean = device.queryMachMap.get(couponBean.getMach_id());
					couponBean.setMachBean(bean);
					mainWindowContainer.changeToWindowState(120, true);
					bGOToCoupon = false;

				} else {
					int nSize = arrayCardInfo.size();
					for (int i = 0; i < nSize; i++) {
						CouponBean couponBean = arrayCardInfo.get(i);
						MachBean bean = device.queryMachMap.get(couponBean.getMach_id());
						if (bean != null) {
							couponBean.setMachBean(bean);
						}
					}
				}
			} catch (Exception e) {
			}
		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	
	/**
	 * Created lazily and shared by the QR flows, the coupon detail flow and BankAdapter.
	 */
	final AsyncImageLoader getAsyncImageLoader() {
		if (asyncImageLoader == null) {
			asyncImageLoader = new AsyncImageLoader(mainWindowContainer);
		}
		return asyncImageLoader;
	}

	/**
	 * 维护银行卡信息
	 */
	public void updateCardBankList() {
		// Sends the pending bank-card changes as command 138 only when the data object reports a
		// non-empty JSON. The result of command 138 triggers a new list query.
		final String sJson = device.cardBagCardBankData.getNeedUpdateJson();
		if (!sJson.equals("")) {
			device.strModifyCardBankListJson = sJson;
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296485), mainWindowContainer
					.getString(2131296486));
			new CommunicationThread(device, mainWindowContainer.handler, 138).start();
		}
	}

	/**
	 * 维护优惠券信息
	 */
	private void updateCouponList() {
		// Skipped once after a coupon detail was opened. Otherwise the pending coupon changes go
		// out as command 133, and handleDeleteCoupon reloads the list afterwards.
		if (!bIntoCouponDetail) {
			String sJson = device.cardBagCardCouponData.getNeedUpdateJson();
			device.counpMsg = sJson;
			if (!sJson.equals("")) {
				new CommunicationThread(device, mainWindowContainer.handler, 133).start();
			}
		}
		bIntoCouponDetail = false;
	}
	/**
	 * 修改某一张优惠券
	 */
	final void updateCouponBean(CouponBean bean){
		// Sends the JSON for one coupon as command 154, and nothing when that JSON is empty.
		// handleUpdateCoupon then continues the detail flow.
		String sJson = device.cardBagCardCouponData.getUpdateJSON(bean);
		device.counpMsg = sJson;
		if (!sJson.equals("")) {
			new CommunicationThread(device, mainWindowContainer.handler, 154).start();
		}
	}
}
