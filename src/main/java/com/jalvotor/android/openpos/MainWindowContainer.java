package com.jalvotor.android.openpos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.ixdevo.android.leshua.Device;
import com.ixdevo.android.lepos.device.BaseDevice;
import com.jalvotor.android.openpos.database.ShoppingCartDb;
import com.jalvotor.android.openpos.readDevices.PaySuccess;
import com.jalvotor.android.phone.SharedPreferencesHandler;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.reconstruct.entity.TabContentInfo;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The one activity that hosts the window screens (BaseWindow and TabContent). A window is opened
 * by its integer id; the open windows form tabStack, whose top is shown and receives clicks,
 * command results and activity results. Started without a window id it goes on to the main
 * screen (homePageClass).
 */
public class MainWindowContainer extends MyActivity {

	private static final String TAG = "MainWindowContainer";

	// Window ids named by the older screens.
	public static final int CARDBAG = 200;
	public static final int LIFE_ORDERLIST = 9;
	public static final int WINDOWID_NET_PREORDAIN_ORDER = 86;
	public static final int WINDOWID_DELIVERY_ADDRESS = 206;
	public static final int WINDOWID_DELIVERY_ADDRESS_MANAGE = 207;
	public static final int WINDOWID_ORDER_REMARKS = 208;
	public static final int WINDOWID_ORDER_DETAILS = 209;
	public static final int WINDOWID_SELECT_ENEVELOP = 223;

	/** The activity the last back leads to when the stack is empty. */
	public static Class<?> homePageClass = HomePageActivity.class;

	// Flags that one window sets for the next.
	public static int payResultState;
	public static int cardBagUsage;
	public static int tenpayCheckUsage = 2; // 1 while a card is bound to find the pay password, 2 otherwise
	public static boolean isPayInProgress;
	public static boolean bNeedSetCardBagPassword;
	public static int cardBagPasswordSetFrom;
	public static int cardBagPasswordSetInterface;
	public static int dsState;
	public static int drState;
	public static int dtState;
	public static boolean addCardFromCardBag;

	public ArrayList<TabItem> tabStack = new ArrayList<TabItem>();

	public MainWindowContainer mainContainer;
	public PosApplication application;
	public PosApplication myApplication;
	public int deviceIndex;

	public SharedPreferences settingsForNormal;
	public SharedPreferences sharedPreferences;
	public SharedPreferences appPrefs;
	public SharedPreferences preferences;
	public SharedPreferences settingsForGame;
	public SharedPreferences clickReportPrefs;
	public SharedPreferences settingsForUserClickReport;

	public Handler taskHandler = new CommandResultHandler(this);
	public Handler commandHandler;
	public Handler deviceCallHandler;
	public Handler mainHandler;
	public Handler resultModelHandler;
	public Handler handlerM;
	public Handler audioManagerHandler;
	public Handler handlerO;
	public Handler initHandler;

	public Dialog chooseDialog;
	public Dialog compatDialog;
	public boolean compatFailed;

	private final HeadsetPlugReceiver headsetPlugReceiver = new HeadsetPlugReceiver(this);
	private final AudioNoisyReceiver audioNoisyReceiver = new AudioNoisyReceiver(this);

	private int pendingWindow = -1;
	private String pendingString;
	private Object pendingObject;
	private boolean pendingFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainContainer = this;
		device.mainWindowContainer = this;
		application = app;
		myApplication = app;
		deviceIndex = app.getStepIndex();
		settingsForNormal = userPrefs;
		sharedPreferences = userPrefs;
		appPrefs = userPrefs;
		preferences = userPrefs;
		settingsForGame = gamePrefs;
		clickReportPrefs = getSharedPreferences("UserClickReport", MODE_PRIVATE);
		settingsForUserClickReport = clickReportPrefs;
		handler = new CommandResultHandler(this);
		taskHandler = handler;
		commandHandler = handler;
		deviceCallHandler = handler;
		mainHandler = new ResultModelHandler(this);
		resultModelHandler = mainHandler;
		handlerM = new DeviceStateHandler(this);
		audioManagerHandler = handlerM;
		handlerO = new ReaderVersionHandler(this);
		initHandler = handlerO;

		// Once per start of the app (Welcome resets the flag): the user's search history and cart.
		if (!UserInfoPreferences.getBoolean("app_initialized", this)) {
			UserInfoPreferences.putBoolean2("app_initialized", true, this);
			initSearchHistory();
			initShoppingCart();
		}
		// The audio reader sits in the headset jack: plugging it in or out reaches the window on top (45 / 46).
		registerReceiver(headsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		registerReceiver(audioNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		new QueryAppFeeThread(this).start();
		// Once per start, before any reader runs: the reader link, and on it the readers' volume the adaptation kept, else the server's (command 25).
		if (device.yeahkadevice == null) {
			device.yeahkadevice = BaseDevice.createDevice(application);
			new DeviceVolumeThread(this).start();
		}
		// The bank pickers' lists (Device.seqBank*) come from the bank config; the card screens only re-ask when it is missing.
		if (device.bankSupportResult == null || device.bankSupportResult.equals("")) {
			createBankSupport();
		}
		openFromIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		openFromIntent(intent);
	}

	/** No window id: the main screen. isRecreate: the window replaces the current one. */
	private void openFromIntent(Intent intent) {
		int index = intent.getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1);
		if (index < 0) {
			displayDefaultPage();
		} else {
			changeWindow(index, !intent.getBooleanExtra(ActivityUtil.EXTRA_IS_RECREATE, false));
		}
	}

	/** The window for an id, or null when the id has no screen. */
	TabContentInfo.Window createWindow(int id) {
		switch (id) {
		case 0: return new CardBagWindow(this, this);
		case 1: return new TenpayStoreInfoWindow(this, this);
		case 3: return new MobileRechargeWindow(this, this);
		case 5: return new ConfirmOrderPayWindow(this, this); // the share pages' pre-made order query (23) ends here, where their lottery twin opens 86
		case 6: return new PayCenterWindow(this, this);
		case 8: return new InputCheckCodeWindow(this, this);
		case 9: return new PreOrderQueryWindow(this, this);
		case 10: return new InputGameStoreInfoWindow(this, this);
		case 12: return new MoreWindow(this, this);
		case 14: return new AboutMeWindow(this, this);
		case 16: return new ContentWindow(this, this);
		case 18: return new UserLogin(this, this);
		case 19: return new RegisterUser(this, this);
		case 21: return new TenpayNetOrderWindow(this, this);
		case 23: return new PayCenterConfirmWindow(this, this);
		case 24: return new CreateUserCheckCodeWindow(this, this);
		case 25: return new ChangePasswordWindow(this, this);
		case 26: return new CreditCardPaySuccessWindow(this, this); // the paid result of command 207 (easy pay)
		case 28: return new DebitCardPayResultWindow(this, this); // IVR: debit-card phone payment (pay type 1), "95062 will call you"
		case 29: return new SystemMsgWindow(this, this);
		case 32: return new PreOrderDetailWindow(this, this);
		case 33: return new OrderDetailWindow(this, this);
		case 38: return new InputQbStoreInfoWindow(this, this);
		case 46: return new WebViewPage(this, this, device.currentWebViewUrl); // UserCenter sets the page's URL and title first
		case 52: return new PushInfoDetailWindow(this, this);
		case 53: return new GroupBuyWindow(this, this); // buy again for the group-buy apps 9999/335
		case 54: return new com.jalvotor.android.openpos.activation.GuaGuaInputWindow(this, this);
		case 58: return new CreditCardRepaymentWindow(this, this);
		case 60: return new CreditCardRepaymentReadmeWindow(this, this);
		case 62: return new CreditCardRepaymentRecordDetailWindow(this, this);
		case 63: return new WebViewMovie(this, this);
		case 67: return new LeshuaAlipayCodeStoreWindow(this, this);
		case 70: return new LeshuaAlipayCodeDetailWindow(this, this);
		case 71: return new AlipayNetOrderWindow(this, this);
		case 76: return new WebViewJiaoFee(this, this);
		case 77: return new com.jalvotor.android.openpos.activation.ChooseActiveDeviceWindow(this, this);
		case 78: return new com.jalvotor.android.openpos.activation.ActiveDevice2Window(this, this);
		case 79: return new com.jalvotor.android.openpos.device.DeviceManageWindow(this, this);
		case 84: return new HelpCenterWindow(this, this);
		case 85: return new WebViewLottery(this, this);
		case 86: return new ConfirmOrderPayWindow(this, this);
		case 89: return new ChangeMobileWindow(this, this);
		case 97: return new ChangeBindMobileWindow(this, this);
		case 98: return new UserCenter(this, this); // after a password reset and login, or a rebound mobile
		case 99: return new BindUserMobileWindow2(this, this);
		case 100: return new PasswordThenBindMobileWindow(this, this);
		case 101: return new ModifyUserPassword(this, this);
		case 102: return new NetOrderWindow(this, this); // buy again for the net orders 5/9/22
		case 103: return new WebViewYjhd(this, this); // it pends itself before login
		case 107: return new TelephoneManagerWindow(this, this);
		case 108: return new MobileAlipayRechargeWindow(this, this);
		case 109: return new TelephoneGameWindow(this, this);
		case 110: return new TelephoneTenpayInputWindow(this, this);
		case 111: return new TelephoneQbWindow(this, this);
		case 112: return new MobileRechargeWindow2(this, this);
		case 114: return new CardInfoWindow(this, this); // the e-card (doECardInfo; twin ECardInfo)
		case 115: return new TelephonePaySuccessWindow(this, this);
		case 116: return new TelephonePreOrderDetailWindow(this, this);
		case 117: return new QuestionDialog(this, this);
		case 118: return new MoreWebView(this, this);
		case 120: return new CouponDetailWindow(this, this);
		case 121: return new MachListWindow(this, this);
		case 122: return new CouponListWindow(this, this);
		case 123: return new OtherMachListWindow(this, this);
		case 125: return new CardPasswordManagerWindow(this, this);
		case 128: return new BankCardListWindow(this, this);
		case 130: return new CardBagBankDetailWindow(this, this);
		case 131: return new CardBagAddCardWindow(this, this);
		case 132: return new SetPayPasswordPage(this, this);
		case 133: return new CardBagBindCardWindow(this, this);
		case 135: return new CardGuideWindow(this, this);
		case 136: return new com.jalvotor.android.openpos.userCenter.IdNameWindow(this, this);
		case 138: return new CityMachWindow(this, this);
		case 139: return new MachShopListWindow(this, this);
		case 140: return new com.jalvotor.android.openpos.transferCenter.CardTransferInfoWindow(this, this);
		case 141: return new com.jalvotor.android.openpos.remaining.ChooseRemainingSumWindow(this, this);
		case 142: return new com.jalvotor.android.openpos.cardreader.ChooseReadCardDevicesWindow(this, this);
		case 143: return new com.jalvotor.android.openpos.cardreader.ReadCardWindow(this, this);
		case 145: return new com.jalvotor.android.openpos.cardreader.ReadCardLeposWindow(this, this);
		case 147: return new PaySuccess(this, this);
		case 148: return new com.jalvotor.android.openpos.cardreader.CardReaderTab(this, this);
		case 144: return new com.jalvotor.android.openpos.cardreader.KeyboardLayoutWindow(this, this);
		case 149: return new com.jalvotor.android.openpos.remaining.PinPadWindow(this, this);
		case 150: return new com.jalvotor.android.openpos.remaining.QueryRemainingWindow(this, this);
		case 151: return new com.jalvotor.android.openpos.device.UnbindDeviceWindow(this, this);
		case 152: return new com.jalvotor.android.openpos.remaining.ReadCard230Window(this, this);
		case 153: return new com.jalvotor.android.openpos.remaining.ReadCardLeposWindow(this, this);
		case 156: return new com.jalvotor.android.openpos.activation.CardReaderActivateWindow(this, this);
		case 158: return new LepassNetOrderWindow(this, this);
		case 161: return new CardBagLoginWindow(this, this);
		case 162: return new com.jalvotor.android.openpos.userCenter.UserInfoWindow(this, this);
		case 163: return new com.jalvotor.android.openpos.userCenter.UserPaySetWindow(this, this);
		case 165: return new ShopPayWindow(this, this);
		case 166: return new ShopPayConfirmWindow(this, this);
		case 167: return new LeshuaNetOrderWindow(this, this);
		case 168: return new CardBagPayResultWindow(this, this);
		case 170: return new CardBagPayLoginWindow(this, this);
		case 172: return new PerfectReceiveMoneyWindow(this, this);
		case 173: return new ReceiveSuccessWindow(this, this);
		case 174: return new SoundBankInfoWindow(this, this);
		case 175: return new com.jalvotor.android.openpos.transferCenter.OrderDetailView(this, this);
		case 177: return new CardInfoWindow2(this, this);
		case 178: return new ConfirmPayPasswordPage(this, this);
		case 179: return new CardBagPasswordWindow(this, this);
		case 181: return new CardPayState(this, this);
		case 183: return new com.jalvotor.android.openpos.autograph.IncomeAutographWindow(this, this);
		case 184: return new com.jalvotor.android.openpos.autograph.ConfirmAutographWindow(this, this);
		case 185: return new PayCenterWindow(this, this);
		case 186: return new com.jalvotor.android.openpos.cardinput.CardInfoWindow(this, this);
		case 187: return new com.jalvotor.android.openpos.cardinput.CheckCodeWindow(this, this);
		case 188: return new RegainInitWindow(this, this);
		case 189: return new com.jalvotor.android.openpos.buyLeshua2.Leshua2StoreInfoWindow(this, this);
		case 190: return new com.jalvotor.android.openpos.buyLeshua2.Leshua2SuccessWindow(this, this); // paid app 408 (189's reader)
		case 191: return new CheckCodeRegisterWindow(this, this);
		case 192: return new BindUserMobileWindow(this, this);
		case 193: return new CardBagOtherCardWindow(this, this);
		case 194: return new AddCardInfoWindow(this, this);
		case 195: return new SettlementInquiryWindow(this, this);
		case 196: return new ReceiveTenpayWindow(this, this);
		case 197: return new ReceiveBankWindow(this, this);
		case 198: return new PerfectBankInfoWindow(this, this);
		case 199: return new FillBankInfoWindow(this, this);
		case 200: return new CardBagWindow(this, this);
		case 202: return new MerchantAdvertisingWindow(this, this);
		case 203: return new MerchantDescriptionWindow(this, this); // MerchantDetailsSort opens it once queryMerchantDescription has filled device.merchantDescription
		case 204: return new ShoppingCartWindow2(this, this); // MerchantDetailsSort sets its navigationMode first
		case 205: return new SubmitOrderWindow(this, this);
		case 206: return new DeliveryAddressEditor(this, this);
		case 207: return new DeliveryAddressManager(this, this);
		case 208: return new OrderRemarksWindow(this, this);
		case 209: return new OrderDetailWindow2(this, this);
		case 210: return new AccountSettingWindow(this, this);
		case 211: return new MyOrderWindow(this, this);
		case 212: return new UserRatingWindow(this, this);
		case 213: return new com.jalvotor.android.openpos.cardreader.ReadCardME10Window(this, this);
		case 214: return new com.jalvotor.android.openpos.remaining.ReadCardME10Window(this, this);
		case 215: return new com.jalvotor.android.openpos.activation.ActiveDeviceMe10Window(this, this);
		case 216: return new CollectedShopsWindow(this, this);
		case 217: return new MerchantQrCodeWindow(this, this);
		case 219: return new MerchantAdvertisingWindow(this, this); // after the merchant's ads (240)
		case 220: return new EnvelopDetailWindow(this, this); // opened after personEnvelopItem is set
		case 221: return new EnvelopNewsListWindow(this, this);
		case 222: return new EnvelopDetailWindow2(this, this); // opened after personEnvelopNewsItem is set
		case 223: return new SelectEnvelopWindow(this, this);
		case 224: return new OrderDetailWindow2(this, this);
		case 225: return new com.jalvotor.android.openpos.history.TenpayHistoryWindow(this, this);
		case 226: return new com.jalvotor.android.openpos.history.HistoryAlipayWindow(this, this);
		case 227: return new com.jalvotor.android.openpos.history.HistoryCreditWindow(this, this);
		case 228: return new com.jalvotor.android.openpos.history.ShopPayHistoryWindow(this, this);
		case 229: return new com.jalvotor.android.openpos.history.HistoryAccountsQbWindow(this, this);
		case 230: return new com.jalvotor.android.openpos.history.HistoryAccountsMobileWindow(this, this);
		case 231: return new com.jalvotor.android.openpos.openshop.ApkUpdateWindow(this, this);
		default: return null;
		}
	}

	private TabItem topItem() {
		return tabStack.get(tabStack.size() - 1);
	}

	private void dropTop() {
		tabStack.remove(tabStack.size() - 1);
	}

	/**
	 * Opens window id. A window with this id already on the stack is returned to (the ones above it
	 * are dropped); otherwise a new one is put on top, above the current one when saveCurrent is
	 * true, in its place when false.
	 */
	public void changeWindow(int id, boolean saveCurrent) {
		int at = tabStack.indexOf(new TabItem(null, id));
		TabContentInfo.Window window = at >= 0 ? null : createWindow(id);
		if (at < 0 && window == null) {
			AppLog.debug(TAG, "no window for id " + id);
			return;
		}
		if (!tabStack.isEmpty()) {
			topItem().mTabContent.showWindow(false);
		}
		if (at >= 0) {
			while (tabStack.size() > at + 1) {
				dropTop();
			}
			topItem().mTabContent.showWindow(true);
			return;
		}
		if (!saveCurrent && !tabStack.isEmpty()) {
			dropTop();
		}
		tabStack.add(new TabItem(window, id));
		window.showWindow(true);
	}

	public void changeToWindowState(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void changeWindow2Page(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void showWindow(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void openWindow(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void openWindow(int id, boolean saveCurrent, boolean unused) { changeWindow(id, saveCurrent); }
	public void switchTab(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void showTab(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void returnToWindow(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void goToWindow(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void reopenWindow(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void switchWindow(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void resetWindow(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void backToWindow(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void selectTab(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void switchToWindow(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void changeTab(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void refreshWindow(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void closeWindow(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void showContent(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void showSubContent(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }
	public void exitTrade(int id, boolean saveCurrent) { changeWindow(id, saveCurrent); }

	/**
	 * Back key: a window showing one of its sub pages steps back inside itself (its doSubContentBack
	 * ends in goBackTab); otherwise as goBackTab.
	 */
	public void handleBackKey() {
		if (!tabStack.isEmpty() && subContentIndex(topItem().mTabContent) != 0) {
			topItem().mTabContent.doSubContentBack();
			return;
		}
		goBackTab();
	}

	/** One step back: the top window is closed and the one below shown; after the last one the home activity opens. */
	public void goBackTab() {
		if (tabStack.isEmpty()) {
			displayDefaultPage();
			return;
		}
		TabItem top = topItem();
		top.mTabContent.doSomethingOnlyAtBackNotHideWindow();
		if (tabStack.isEmpty() || topItem() != top) {
			return;
		}
		top.mTabContent.showWindow(false);
		dropTop();
		if (tabStack.isEmpty()) {
			displayDefaultPage();
		} else {
			topItem().mTabContent.showWindow(true);
		}
	}

	public void backButton() { handleBackKey(); }
	public void backFormWindowState() { goBackTab(); }
	public void returnToPreviousWindow() { goBackTab(); }

	private static int subContentIndex(TabContentInfo.Window window) {
		if (window instanceof BaseWindow) {
			return ((BaseWindow) window).subContentIndex;
		}
		return window instanceof TabContent ? ((TabContent) window).subContentIndex : 0;
	}

	/** Hides the current window and drops all but the first saved one; the caller opens the next. */
	public void clearTabStack() {
		if (tabStack.isEmpty()) {
			return;
		}
		topItem().mTabContent.showWindow(false);
		while (tabStack.size() > 1) {
			dropTop();
		}
	}

	public void clearAllByFirstSaveWindow() { clearTabStack(); }

	/** Goes back to the saved window with this id, or to the first saved one when it is not saved. */
	public void backToGivenSaveWidow(int id) {
		if (tabStack.isEmpty()) {
			return;
		}
		int at = Math.max(tabStack.indexOf(new TabItem(null, id)), 0);
		topItem().mTabContent.showWindow(false);
		while (tabStack.size() > at + 1) {
			dropTop();
		}
		topItem().mTabContent.showWindow(true);
	}

	/** The window to open once the current step (for example login) is done. */
	public void setPendingWindow(int id) {
		pendingWindow = id;
	}

	public void setTabContentToFoward(int id) { setPendingWindow(id); }

	/** Replaces the current window with the pending one; without one, goes back. */
	public void restorePendingWindow() {
		int id = pendingWindow;
		pendingWindow = -1;
		if (id < 0) {
			handleBackKey();
		} else {
			changeWindow(id, false);
		}
	}

	public void forwardFormWindowState() { restorePendingWindow(); }

	public void setPendingString(String value) {
		pendingString = value;
	}

	public String takePendingString() {
		return pendingString;
	}

	public void saveTabChangeStringData(String value) { setPendingString(value); }
	public String getTabChangeStringData() { return takePendingString(); }

	public void setPendingObject(Object value) {
		pendingObject = value;
	}

	public Object takePendingObject() {
		return pendingObject;
	}

	public void saveTabChangeData(Object value) { setPendingObject(value); }
	public Object getTabChangeData() { return takePendingObject(); }

	public void setPendingFlag(boolean flag) {
		pendingFlag = flag;
	}

	public boolean isPendingFlag() {
		return pendingFlag;
	}

	/**
	 * One loading dialog at a time; a cancelable one closes on back. It is shown on the UI thread,
	 * since a page's script calls in from the WebView's bridge thread.
	 */
	private void showLoading(String title, String content, boolean cancelable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgress();
				showProgress(title, content);
				progressDialog.setCancelable(cancelable);
			}
		});
	}

	public void showCancelableLoading(String title, String content) { showLoading(title, content, true); }
	public void showCancelableProgressDialog(String title, String content) { showLoading(title, content, true); }
	public void showCancelablePlayProgressDialog(String title, String content) { showLoading(title, content, true); }
	public void showLoadingIfNotDuMarked(String title, String content) { showLoading(title, content, false); }
	public void showProgressDialog(String title, String content) { showLoading(title, content, false); }
	public void showLoadingDialog(String title, String content) { showLoading(title, content, false); }
	public void dismissLoading() { dismissProgress(); }
	public void closeProgressDialog() { dismissProgress(); }

	public void startActivityFromMain(Class<?> activity) {
		startActivity(new Intent(this, activity));
	}

	public void openActivity(Class<?> activity) { startActivityFromMain(activity); }

	public void startActivityFromMainForResult(Class<?> activity, Intent intent, int requestCode) {
		intent.setClass(this, activity);
		startActivityForResult(intent, requestCode);
	}

	public void openActivityForResult(Class<?> activity, Intent intent, int requestCode) { startActivityFromMainForResult(activity, intent, requestCode); }
	public void launchActivityForResult(Class<?> activity, Intent intent, int requestCode) { startActivityFromMainForResult(activity, intent, requestCode); }
	public void startSubActivity(Class<?> activity, Intent intent, int requestCode) { startActivityFromMainForResult(activity, intent, requestCode); }

	/** The main screen: the home activity, this container closes. */
	public void displayDefaultPage() {
		Intent intent = new Intent(this, homePageClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (!tabStack.isEmpty()) {
			topItem().mTabContent.doClick(v.getId());
		}
	}

	@Override
	public void handleResult(ResultModel result) {
		if (!tabStack.isEmpty()) {
			topItem().mTabContent.handleCommand(result);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (!tabStack.isEmpty()) {
			topItem().mTabContent.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!tabStack.isEmpty()) {
			topItem().mTabContent.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (!tabStack.isEmpty()) {
			topItem().mTabContent.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		for (TabItem item : tabStack) {
			item.mTabContent.onDestroy();
		}
		unregisterReceiver(headsetPlugReceiver);
		unregisterReceiver(audioNoisyReceiver);
		dismissProgress();
		super.onDestroy();
	}

	/**
	 * Command results the container acts on before the window: a pay push (message 139), its
	 * payment password (155; refused: try again or back to the push) and the answer (145).
	 */
	public boolean handleWindowResult(int command, int code) {
		switch (command) {
		case MessageCodes.MSG_139:
			startPushPay(device.leshuaSeverPushInfoItem);
			return true;
		case 155:
			if (code == 0) {
				answerPushPay();
			} else {
				new CommonChooseDialog(this, R.style.commonDialog, R.layout.common_choose_dialog, new PasswordDialogHandler(this),
						"提示", device.error_msg + device.error_tip, "取消", "重试").show();
			}
			return true;
		case 145:
			if (code == 0) {
				CommonUtils.showOneButtonDialog(this, device.nUserChoosePushPay == Device.PUSH_PAY_AGREE ? "支付成功！" : "您已拒绝此次支付。",
						new PushPayHandler(this));
			} else {
				CommonUtils.showOneButtonDialog(this, device.error_msg + device.error_tip, new PushPayRetryHandler(this));
			}
			return true;
		default:
			return false;
		}
	}

	/**
	 * A pay push: the pushed order, to pay from the card bag after the payment password or to
	 * refuse; the back key brings the question back. The receipt kind only shows what was paid.
	 */
	public void startPushPay(LeShuaServerPushInfoItem item) {
		if (item == null) {
			return;
		}
		String text = item.msg_show_text + "<br>" + item.goods_name + " " + item.pay_amount + "元";
		if (LeShuaServerPushInfoItem.MSG_TYPE_SHOW_CONFIRM_DIALOG.equals(item.msg_type)) {
			CommonUtils.showOneButtonDialog(this, text + "<br>" + item.bank_name + " " + item.pay_time, new PushRefreshHandler(this));
			return;
		}
		chooseDialog = new CommonChooseDialog(this, R.style.commonDialog, R.layout.common_choose_dialig, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				chooseDialog = null;
				if (msg.what == 1) {
					device.nUserChoosePushPay = Device.PUSH_PAY_AGREE;
					new CommonChooseDialog(MainWindowContainer.this, R.style.commonDialog, R.layout.choose_dialig_without_title_with_password_edittext,
							new CardBagPasswordHandler(MainWindowContainer.this), "提示", "为了您的卡包安全，请先输入您的支付密码:", "取消", "确认", true).show();
				} else if (msg.what == 0) {
					device.nUserChoosePushPay = Device.PUSH_PAY_DISAGREE;
					answerPushPay();
				}
			}
		}, "提示", text, getString(R.string.agree_pay), getString(R.string.cancel_pay));
		chooseDialog.show();
		chooseDialog.setOnKeyListener(new BackKeyDismissListener(this));
	}

	public void queryPushPay(LeShuaServerPushInfoItem item) { startPushPay(item); }

	/** Sends the user's answer to the pay push (command 145). */
	private void answerPushPay() {
		showCancelableLoading(getString(R.string.commit_title), getString(R.string.commit_content));
		ThreadPoolManager.getExecutor().execute(new CommandTask(device, taskHandler, 145));
	}

	/** Result of the push-info query (command 47): the user's push records join the unread ones the message windows list. */
	public void handleDeviceCommandResult(int code) {
		if (code != 0 || device.queryUserPushRecordResult == null) {
			return;
		}
		String key = device.userName + "_userSavedPushInfoNotReaded";
		String saved = userPrefs.getString(key, "");
		String read = userPrefs.getString(device.userName + "_userSavedPushInfoReaded", "");
		for (Map<String, String> record : device.queryUserPushRecordResult) {
			String item = record.get("title") + "_" + record.get("body") + "__" + record.get("create_time");
			if (!saved.contains(item) && !read.contains(item)) {
				saved = saved.length() == 0 ? item : saved + "|" + item;
			}
		}
		userPrefs.edit().putString(key, saved).commit();
	}

	/** The music stream's level the audio reader hears its frames at: the maximum (-1) until the reader asks for another. */
	int readerVolume = -1;

	/**
	 * Plugging a reader other than the 1.5 in, and INIT_AUDIO_VOLUME (10013, sent before each frame
	 * to the 2.0 reader): the LePOS reader's audio link is set up (once, as its activation does) and
	 * the music stream, which carries the frames, is at the reader's level. The windows start the reader.
	 */
	public void initDevice() {
		if (device.yeahkadevice == null) {
			device.yeahkadevice = BaseDevice.createDevice(application);
		}
		device.yeahkadevice.startService();
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, readerVolume < 0 ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : readerVolume, 0);
	}

	/** The 2.0 reader heard the frames too soft (1001, ADJUST_RAISE) or too loud (1002, ADJUST_LOWER): one step, kept for its next frames. */
	void adjustReaderVolume(int direction) {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
		readerVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/** Asks the server for the bank configuration (command 26). */
	public void loadBankConfig() {
		new CommandTask(PosApplication.getInstance().getDevice(), taskHandler, 26).start();
	}

	public void createBankSupport() {
		new BankConfigThread(this).start();
	}

	/** What the 2.0 reader's adaptation records (IxdevoReaderWriter while device2Debug is on), sent for the phone's compatibility check. */
	private static String readerRecording() {
		return Environment.getExternalStorageDirectory().getPath() + "/LeshuaPCMSave.data";
	}

	/** The 2.0 reader's log (IxdevoReaderWriterManager writes it while device2Debug is on). */
	static String readerLog() {
		return Environment.getExternalStorageDirectory().getPath() + "/PCMSavelog.txt";
	}

	/** Before an adaptation: the next log starts afresh (emptied by IxdevoReaderWriterManager, which keeps writing into the file it holds open). */
	public void deleteDeviceLogFile() {
		device.clearLogOfIxdevoReaderWriterManager();
	}

	public void uploadDeviceLog() {
		upload(readerLog(), true);
	}

	public void deletePCMFile() {
		new File(readerRecording()).delete();
	}

	public void uploadNotSupportDevice2Pcm(boolean showResult) {
		upload(readerRecording(), showResult);
	}

	/** Sends the file to the server (command 209); showResult: the user waits for it and reads the answer. */
	private void upload(String path, boolean showResult) {
		device.devcie2UploadFilePath = path;
		if (showResult) {
			showProgressDialog("", "正在上传，请稍候...");
		}
		new CommandTask(device, new ReaderUploadHandler(this, showResult), 209).start();
	}

	/**
	 * The 2.0 reader answered at no volume. The user may send the adaptation's log for a
	 * compatibility check (NfcCompatDialogHandler); fromPay: the reading window closes afterwards.
	 */
	public void showAdaptFailDialog(boolean fromPay) {
		compatFailed = fromPay;
		compatDialog = new CommonChooseDialog(this, R.style.commonDialog, R.layout.choose_dialig_with_title, new NfcCompatDialogHandler(this), "刷卡器适配失败",
				"您的手机暂时无法识别刷卡器。如需进行手机兼容性识别，请点击“确定”按钮上传适配记录。", "取消", "确定");
		compatDialog.show();
	}

	public void startBaiduPushInfo() {
		CommonUtils.initPush(this);
	}

	/** After login or register: the user's search history and cart. */
	public void refreshAfterLogin() {
		initSearchHistory();
		initShoppingCart();
	}

	/** Tells the activity that started this one that a payment finished. */
	public void setResultWithOrder() {
		setResult(RESULT_OK);
	}

	public void setCallbackDataOnPayFinish() { setResultWithOrder(); }

	/** Keeps an envelope id until it is bound to the user (command 246, after login). */
	public void saveEnvelopId(String id) {
		String saved = userPrefs.getString("saved_envelop_ids", "");
		userPrefs.edit().putString("saved_envelop_ids", saved.length() == 0 ? id : saved + "," + id).commit();
	}

	/** Binds the saved envelope ids to the logged-in user; success clears them. */
	public void restoreEnvelopList() {
		String saved = userPrefs.getString("saved_envelop_ids", "");
		if (saved.length() != 0) {
			device.EnvlopListJson = new Gson().toJson(saved.split(","));
			new CommandTask(device, taskHandler, 246).start();
		}
	}

	public void initSearchHistory() {
		new SearchHistoryThread(this).start();
	}

	public void addSearchHistory(String keyword) {
		if (device.searchHistorySet == null) {
			device.searchHistorySet = new HashSet<String>();
		}
		device.searchHistorySet.add(keyword);
		SharedPreferencesHandler.putStringSet(userPrefs.edit(), "searchHistorySet" + device.userName,
				device.searchHistorySet).commit();
	}

	public void insertSearchHistoryItem(String keyword) { addSearchHistory(keyword); }

	public void clearSearchHistory() {
		if (device.searchHistorySet != null) {
			device.searchHistorySet.clear();
		}
		userPrefs.edit().remove("searchHistorySet" + device.userName).commit();
	}

	public void clearSearchHistorySet() { clearSearchHistory(); }

	/** Loads the user's cart into device.goodsOfShoppingCart (the list object is kept). */
	public void initShoppingCart() {
		device.goodsOfShoppingCart.clear();
		if (device.userName != null) {
			device.goodsOfShoppingCart.addAll(new ShoppingCartDb(this).getGoodsByUser(device.userName));
		}
	}

	public void insertGoodsToShoppingCart(String merchantId, String merchantName, String goodsId,
			String goodsName, int quantity, double price, int consumeWay, String userName) {
		GoodsOfCartBean goods = new GoodsOfCartBean(merchantId, merchantName, goodsId, goodsName,
				quantity, price, consumeWay, userName, "");
		new ShoppingCartDb(this).insertGoods(goods);
		device.goodsOfShoppingCart.add(goods);
	}

	private GoodsOfCartBean findCartGoods(String goodsId, String merchantId) {
		for (GoodsOfCartBean goods : device.goodsOfShoppingCart) {
			if (goods.id.equals(goodsId) && goods.merchant_id.equals(merchantId)) {
				return goods;
			}
		}
		return null;
	}

	public void updateGoodsName(String goodsId, String name, String merchantId) {
		new ShoppingCartDb(this).updateName(goodsId, name, device.userName, merchantId);
		GoodsOfCartBean goods = findCartGoods(goodsId, merchantId);
		if (goods != null) {
			goods.name = name;
		}
	}

	public void updateGoodsPrice(String goodsId, double price, String merchantId) {
		new ShoppingCartDb(this).updatePrice(goodsId, price, device.userName, merchantId);
		GoodsOfCartBean goods = findCartGoods(goodsId, merchantId);
		if (goods != null) {
			goods.price = price;
		}
	}

	public void updateGoodsQuantity(String goodsId, int quantity, String merchantId) {
		new ShoppingCartDb(this).updateQuantity(goodsId, quantity, device.userName, merchantId);
		GoodsOfCartBean goods = findCartGoods(goodsId, merchantId);
		if (goods != null) {
			goods.quantity = quantity;
		}
	}

	public void updateCartName(String goodsId, String name, String merchantId) { updateGoodsName(goodsId, name, merchantId); }
	public void updateCartPrice(String goodsId, double price, String merchantId) { updateGoodsPrice(goodsId, price, merchantId); }
	public void updateCartQuantityById(String goodsId, int quantity, String merchantId) { updateGoodsQuantity(goodsId, quantity, merchantId); }

	/** Sets the quantity of the cart line at this position. */
	public void updateCartQuantity(int position, int quantity) {
		GoodsOfCartBean goods = device.goodsOfShoppingCart.get(position);
		updateGoodsQuantity(goods.id, quantity, goods.merchant_id);
	}

	public void deleteGoodsByGoodsId(String goodsId, String merchantId) {
		new ShoppingCartDb(this).deleteGoods(goodsId, device.userName, merchantId);
		device.goodsOfShoppingCart.remove(findCartGoods(goodsId, merchantId));
	}

	public void removeCartGoodsById(String goodsId, String merchantId) { deleteGoodsByGoodsId(goodsId, merchantId); }

	/** Removes the cart line at this position. */
	public void removeCartGoods(int position) {
		GoodsOfCartBean goods = device.goodsOfShoppingCart.get(position);
		deleteGoodsByGoodsId(goods.id, goods.merchant_id);
	}

	public void clearGoodsOfShoppingCart() {
		new ShoppingCartDb(this).deleteByUser(device.userName);
		device.goodsOfShoppingCart.clear();
	}
}
