/*
 * Shows a bottom-anchored dialog of payment methods for the order id and amount passed in the
 * launching intent, and takes each chosen method to its next step. WeChat and UnionPay taps run
 * PayOrderTask against the shared Device and cache the parsed response, so a repeat tap reuses it,
 * then hand it to the WeChat SDK or the UnionPay plugin. Swipe runs LeposOrderTask and opens a
 * reader window chosen from stored preferences, while card bag opens one of several card-bag
 * windows. Outcomes return through onActivityResult or PayResultReceiver broadcasts, and both end
 * in finishWithResult, which fixes the code that finish reports.
 */
package com.jalvotor.android.reconstruct.activities.paytype;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.CardBagAddCardWindow;
import com.jalvotor.android.openpos.CardBagPayLoginWindow;
import com.jalvotor.android.openpos.CardBagWindow;
import com.jalvotor.android.openpos.BankInfoItem;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.SetPayPasswordPage;
import com.jalvotor.android.openpos.UnionPayChecker;
import com.payplugin.UnionPayInstaller;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.SwipeResponseBean;
import com.jalvotor.android.reconstruct.entity.UnionPayResponseBean;
import com.jalvotor.android.reconstruct.entity.WechatPayResponseBean;
import com.jalvotor.android.reconstruct.entity.WechatPayResponseBean.WechatPayData;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.task.CancelOrderTask;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.jalvotor.android.widget.CustomChooseItemLayout;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;

public class ChoosePayTypActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Request code for card-bag windows. onActivityResult never checks request codes, so it only
	 * tags the call.
	 */
	private static final int REQUEST_CODE_CARD_BAG = 0x65;
	private static final int REQUEST_CODE_SWIPE = 0x66;

	static String TAG = "ChoosePayTypActivity";
	CustomChooseItemLayout wechatLayout, swipeLayout, cardBagLayout,
			unionPayLayout;
	RelativeLayout titleLayout;
	/**
	 * Read from the launching intent's extras in setupData and null if there is no intent. They
	 * are passed unchanged to every task and window.
	 */
	String payOrderId, payAmount;
	/**
	 * Device shared with both tasks, CancelOrderTask and PayResultReceiver. The swipe, card-bag
	 * and amount steps write order and device fields into it for the windows opened next.
	 */
	Device appDevice;

	private Context context;
	private Intent intent;

	// order id returned from server.
	String channelOrderId;
	/**
	 * Cancel command of the order last requested through sendPayOrderRequest. It starts empty, so
	 * a cancel broadcast before any request cancels nothing, and showUnionTooOldDialog reuses it.
	 */
	String cancelCommand = "";

	/**
	 * Cached server responses. While one is non-null, tapping that option skips the network
	 * request, and paths that cancel the order reset it to null.
	 */
	private WechatPayResponseBean wechatResponse = null;
	private UnionPayResponseBean unionPayResponse = null;

	@Override
	protected void setupViews() {
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_choose_pay_type);
		getWindow().setWindowAnimations(R.style.TuiTuidialogWindowAnim);
		// Bottom gravity, a transparent background and full-width, wrap-height layout make the
		// activity appear as a sheet over the previous screen.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		wechatLayout = (CustomChooseItemLayout) findViewById(R.id.layout_wechat);
		swipeLayout = (CustomChooseItemLayout) findViewById(R.id.layout_swipe);
		cardBagLayout = (CustomChooseItemLayout) findViewById(R.id.layout_cardbag);
		unionPayLayout = (CustomChooseItemLayout) findViewById(R.id.layout_union_pay);
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);

		titleLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		swipeLayout.setOnClickListener(this);
		cardBagLayout.setOnClickListener(this);
		unionPayLayout.setOnClickListener(this);

		// Registered here and unregistered in releaseResources, so broadcasts reach this activity
		// only while it is set up.
		registerPayReceiver();
	}

	@Override
	protected void setupData() {
		appDevice = initDevice();
		intent = getIntent();

		if (intent != null) {
			payOrderId = intent.getStringExtra("payOrderId");
			payAmount = intent.getStringExtra("payAmount");
		}

		AppLog.debug(TAG, "orderId=" + payOrderId + "amount=" + payAmount);

		// Kept for the card-bag windows and cast to Activity for the UnionPay checks.
		context = this;
	}

	BroadcastReceiver payResultReceiver = new PayResultReceiver(this);

	private void registerPayReceiver() {
		try {
			IntentFilter filter = new IntentFilter("pay_result_action_success");
			filter.addAction("pay_result_action_cancel");
			LocalBroadcastManager.getInstance(this).registerReceiver(
					payResultReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unregisterPayReceiver() {
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					payResultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void releaseResources() {

		unregisterPayReceiver();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// The title bar acts as back. The two remote methods either request a new order or replay
		// the cached response.
		switch (v.getId()) {
		case R.id.layout_title:
			onBackPressed();
			break;
		case R.id.layout_wechat:
			if (wechatResponse == null) {
				// Payment type "10" makes PayOrderTask parse a WechatPayResponseBean and call
				// handleWechatResponse. The WeChat failure command becomes the cancel command.
				sendPayOrderRequest(Device.YKPAYSERVICE_SECURITY_SUB_WECHAT_PAY_FAILURE,
						String.valueOf(10), WechatPayResponseBean.class);
			} else {
				handleWechatResponse(wechatResponse);
			}
			break;
		case R.id.layout_cardbag:
			payWithCardBag();
			break;
		case R.id.layout_swipe:
			payWithSwipe();
			break;
		case R.id.layout_union_pay:
			if (unionPayResponse == null) {
				// Payment type "1" routes the result to handleUnionPayResponse, with the UnionPay
				// failure command kept for cancelling.
				sendPayOrderRequest(Device.YKPAYSERVICE_SECURITY_SUB_NOTIFY_CUPPAY_FAILURE_COMMAND,
					String.valueOf(1), UnionPayResponseBean.class);
			} else {
				handleUnionPayResponse(unionPayResponse);
			}
			break;

		default:
			break;
		}
	}
	
	private void payWithSwipe() {
		new LeposOrderTask(appDevice, this, payOrderId).execute();
	}
	
	/**
	 * Creates the swipe order off the main thread with the wait dialog shown. The returned bytes
	 * are parsed into a SwipeResponseBean on the main thread.
	 */
	public class LeposOrderTask extends AsyncTask<Void, Integer, byte[]> {
		Device device;
		Context context;
		String orderId;

		public LeposOrderTask(Device device, Context context, String orderId) {
			this.device = device;
			this.context = context;
			this.orderId = orderId;
		}

		@Override
		protected void onPreExecute() {
			showWaitDialog();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			return createLeposOrder(params);
		}

		@Override
		protected void onPostExecute(byte[] result) {
			handleLeposResult(result);
		}

		protected byte[] createLeposOrder(Void... params) {
			return device.leshuaCreateLeposOrder(orderId);
		}

		/**
		 * On success, the amount is written into the device before handleSwipeResponse opens a
		 * reader window. On failure, the server message is shown.
		 */
		protected void handleLeposResult(byte[] result) {
			GenericResult pr = ApiRequests.parseTypedResponse(result,
					SwipeResponseBean.class, context);
			if (pr.success) {
				showPayAmount(payAmount);
				handleSwipeResponse((SwipeResponseBean) pr.data);
			} else {
				showMessage(pr.message);
			}
			// Runs on both branches, so the dialog is always hidden once the task ends.
			hideWaitDialog();
		}
	}
	
	
	
	/**
	 * Shows the wait dialog here because PayOrderTask.onPreExecute does not. The cancel command is
	 * stored before the task starts, so a later cancel broadcast or outdated-plugin path uses the
	 * matching command.
	 */
	private void sendPayOrderRequest(String cancelCommand, String payType, Class<?> responseClass) {
		showWaitDialog();
		this.cancelCommand = cancelCommand;
		new PayOrderTask(this, appDevice, payOrderId, payAmount, payType, responseClass).execute();
	}

	/**
	 * Starts a background to create pay order with some args.
	 * 
	 */
	public class PayOrderTask extends AsyncTask<Void, Integer, byte[]> {
		Device device;
		Context context;
		String orderId;
		String payPassword;
		String payType;

		Class<?> responseClass;

		public PayOrderTask(Context context, Device device, String orderId,
				String payPassword, String payType, Class<?> responseClass) {
			this.device = device;
			this.orderId = orderId;
			this.payPassword = payPassword;
			this.payType = payType;
			this.context = context;
			this.responseClass = responseClass;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			return createPayOrderInBackground(params);
		}

		@Override
		protected void onPostExecute(byte[] result) {
			handlePayResult(result);
		}

		/**
		 * Builds the request from the stored card-bag password and the task's own fields, then
		 * blocks on the device call.
		 */
		protected byte[] createPayOrderInBackground(Void... params) {
			String requestParams = CommonUtils.buildPayRequest(context,
					payPassword, device.strCardBagPassword, orderId, payType);
			return device.createPayOrder(requestParams);
		}

		/**
		 * Dispatches on the payment-type string passed in at construction. On success, the handler
		 * hides the wait dialog; on failure, this method hides it and shows the message.
		 */
		protected void handlePayResult(byte[] result) {
			GenericResult pr = ApiRequests.parseTypedResponse(result,
					responseClass, context);
			if (pr.success) {
				if (TextUtils.equals(String.valueOf(10), payType)) {
					handleWechatResponse((WechatPayResponseBean) pr.data);

				} else if (TextUtils.equals(String.valueOf(1), payType)) {
					handleUnionPayResponse((UnionPayResponseBean) pr.data);
				}

			} else {
				hideWaitDialog();
				showMessage(pr.message);
			}
		}
	}



	/**
	 * Copies the server's merchant and pay order ids into the device, then picks the next window.
	 * A null bean is only logged, and the task's hideWaitDialog still runs afterwards.
	 */
	private void handleSwipeResponse(SwipeResponseBean bean) {
		if (bean == null) {
			AppLog.debug(TAG, "returning because bean is null");
		} else {
			hideWaitDialog();
			appDevice.leposMerchantId = bean.merchant_id;
			appDevice.leshuaPayOrderId = bean.payorder_id;
			appDevice.leposPayOrderId = bean.payorder_id; // the slip is signed under it
			appDevice.DeviceInterfaceType = 1;

			// While this stored flag is false, window 77 opens instead of any reader window.
			if (!UserInfoPreferences.getBoolean(
					"is_gua_gua_activiated", this)) {

				ActivityUtil.startWindow(77, this);

			} else {
				// start swipe window
				int deviceType = UserInfoPreferences.getInt(
						"select_pay_device_type" + appDevice.userName, this);
				// The device type is stored per user name. Types 230, 220 and 240 each record
				// defaultPayDeviceID and open their own window. Type 150 does the same only when
				// bCanUseCardReader150 is true, and otherwise opens window 142, the same window
				// used for any unrecognised type.
				if (deviceType == 150) {
					// 150
					if (appDevice.bCanUseCardReader150) {
						appDevice.defaultPayDeviceID = 150;
						ActivityUtil.startMainWindowForResult(this,
								148, REQUEST_CODE_SWIPE,  false);
					} else {
						ActivityUtil.startMainWindowForResult(this,
								142, REQUEST_CODE_SWIPE, false);
					}
				} else if (deviceType == 230) {
					appDevice.defaultPayDeviceID = 230;
					ActivityUtil.startMainWindowForResult(this,
							143, REQUEST_CODE_SWIPE, false);
				} else if (deviceType == 220) {
					appDevice.defaultPayDeviceID = 220;
					ActivityUtil.startMainWindowForResult(this,
							145, REQUEST_CODE_SWIPE, false);
				}else if (deviceType == 240){
					appDevice.defaultPayDeviceID = 240;
					ActivityUtil.startMainWindowForResult(this,
							213, REQUEST_CODE_SWIPE, false);
				} else {
					ActivityUtil.startMainWindowForResult(this,
							142, REQUEST_CODE_SWIPE, false);
				}
			}
		}
	}

	private void showMessage(String message) {
		CommonUtils.showCustomToast(this, message);
	}

	/**
	 * weixin pay
	 */
	private void handleWechatResponse(WechatPayResponseBean response) {
		// The dialog is hidden first because this is also reached from a cached replay.
		hideWaitDialog();
		if (response == null) {
			AppLog.debug(TAG, "returning because  responseBean is null");
			CommonUtils.showToastRes(this, R.string.wechat_initialized_fail);
			return;
		}

		// The response is cached before weixin_pay_data is parsed, so a later tap replays this
		// same response even when parsing yields null.
		this.wechatResponse = response;
		// weixin_pay_data is a JSON string nested inside the response and gets its own Gson pass.
		WechatPayData wechatPayData = new Gson().fromJson(response.weixin_pay_data,
				WechatPayData.class);
		if (wechatPayData == null) {
			AppLog.debug(TAG, "returning because  wechatPayData is null");
			CommonUtils.showToastRes(this, R.string.wechat_initialized_fail);
		} else {
			IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			msgApi.registerApp("YOUR_WECHAT_APP_ID");

			String channelId = response.channel_order_id;
			this.channelOrderId = channelId;
			if (msgApi != null) {
				// Each PayReq field is copied from the parsed pay data. The outcome arrives later
				// as a pay_result broadcast.
				if (msgApi.isWXAppInstalled()) {
					PayReq req = new PayReq();

					req.appId = "YOUR_WECHAT_APP_ID";
					req.partnerId = wechatPayData.partnerid;
					req.prepayId = wechatPayData.prepayid;
					req.nonceStr = wechatPayData.noncestr;
					req.timeStamp = wechatPayData.timestamp;
					req.packageValue = wechatPayData.packageX;
					req.sign = wechatPayData.sign;
					msgApi.sendReq(req);
				} else {
					CommonUtils
							.showToastRes(this, R.string.wechat_not_installed);
					// Clearing the cache forces a fresh order on the next tap, and the created
					// order is cancelled with the WeChat failure command.
					this.wechatResponse = null;
					new CancelOrderTask(
							this,
							appDevice,
							channelId,
							Device.YKPAYSERVICE_SECURITY_SUB_WECHAT_PAY_FAILURE)
							.execute();
				}

			} else {
				CommonUtils.showToastRes(this,
						R.string.wechat_initialized_fail);
				this.wechatResponse = null;
				new CancelOrderTask(this, appDevice, channelId,
						Device.YKPAYSERVICE_SECURITY_SUB_WECHAT_PAY_FAILURE)
						.execute();
			}
		}
	}

	/**
	 * Caches the bean and writes the amount into the device before starting the plugin. An
	 * outdated plugin, or startPay returning -1, both lead to the outdated-plugin dialog.
	 */
	private void handleUnionPayResponse(UnionPayResponseBean bean) {
		hideWaitDialog();
		this.unionPayResponse = bean;

		showPayAmount(payAmount);

		if (UnionPayChecker.isUnionPayOutdated((Activity) context)) {
			this.showUnionTooOldDialog(bean.channel_order_id);
		} else {
			if (UnionPayInstaller.startPay((Activity) context, null, null, bean.tn,
					"00") == -1) {
				this.showUnionTooOldDialog(bean.channel_order_id);
			}
		}
	}
	
	/**
	 * Confirming the dialog installs the plugin through UnionTooOldListener. The cache is cleared
	 * and the channel order is cancelled with the stored cancel command at once, without waiting
	 * for the user.
	 */
	private void showUnionTooOldDialog(String channelOrderId) {
		try {
			new CustomConfirmDialog(this, "", getString(R.string.union_is_too_old),
				new UnionTooOldListener(this)).show();
			this.unionPayResponse = null;
			new CancelOrderTask(this, appDevice, channelOrderId, cancelCommand).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the amount string into the device together with a localized resource string.
	 */
	private void showPayAmount(String amount) {
		CommonUtils.fillDeviceAmount(appDevice, amount,
				getString(R.string.leshua_bailu));
	}
	
	/**
	 * Sets static state on the card-bag windows, then chooses one window from two stored flags and
	 * the device's bound-card list. Exceptions are printed, and the dialog stays open.
	 */
	private void payWithCardBag() {
		try {

			// The static container state is set before any window opens, so whichever window is
			// chosen starts with it.
			MainWindowContainer.payResultState = 1;
			MainWindowContainer.dsState = 2;

			hideWaitDialog();

			appDevice.leshuaPayOrderId = payOrderId;
			showPayAmount(payAmount);

			// Last-order info is reused only when not coming from the order-query tab.
			appDevice.useLastOrderInfo = !appDevice.isQueryOraderTab;

			boolean flagMB = UserInfoPreferences.getBoolean(
					"mobile_binded", context);

			// Mobile not bound leads to window 192. With the card bag unset, bound cards lead to
			// 133, or card input is enabled and 131 opens. With the card bag set, the bank-list
			// load is queued, then an empty or null list leads to 161, otherwise 170.
			if (!flagMB) {
				ActivityUtil.startMainWindowForResult(context,
						192,
						REQUEST_CODE_CARD_BAG, true);
			} else {
				MainWindowContainer.addCardFromCardBag = false;
				ArrayList<BankInfoItem> bandCardList = appDevice.cardBagCardBankData
						.getBindBankList();

				boolean flagCB = UserInfoPreferences.getBoolean(
						"is_card_bag_set", context);

				if (!flagCB) {
					MainWindowContainer.addCardFromCardBag = true;
					SetPayPasswordPage.passwordNotSame = false;
					if (appDevice.cardBagCardBankData.getBindBankList().size() > 0) {
						ActivityUtil.startMainWindowForResult(context,
								133,
								103, true);
					} else {
						CardBagAddCardWindow.cardInputEnabled = true;
						ActivityUtil
								.startMainWindowForResult(
										context,
										131,
										REQUEST_CODE_CARD_BAG, true);
					}
				} else {
					CardBagWindow.pendingAction = CardBagWindow.ACTION_LOAD_BANK_LIST;

					if (bandCardList == null || bandCardList.size() == 0) {
						ActivityUtil.startMainWindowForResult(context,
								161, 103, true);
					} else {
						CardBagPayLoginWindow.cardInfoShown = false;
						ActivityUtil
								.startMainWindowForResult(
										context,
										170,
										103, true);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any child window that returns RESULT_OK closes this dialog with RESULT_OK, whatever its
	 * request code. Other results leave the dialog open for another choice.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		AppLog.debug(TAG, "requestCode=" + requestCode + "resultCode=" + resultCode);

		if (resultCode == RESULT_OK) {
			finishWithResult(RESULT_OK);
		}
	}

	@Override
	public void onBackPressed() {
		AppLog.debug(TAG, "backing ");
		finishWithResult(RESULT_CANCELED);
	}

	/**
	 * Read by finish. It stays RESULT_CANCELED unless finishWithResult sets it, so a finish from
	 * elsewhere reports cancel.
	 */
	private int resultCode = RESULT_CANCELED;

	void finishWithResult(int resultCode) {
		this.resultCode = resultCode;
		finish();
	}

	@Override
	public void finish() {
		// The original launching intent is returned as the result data, so the caller gets back
		// the order extras it sent.
		setResult(resultCode, intent);
		super.finish();
		AppLog.debug(TAG, "finishing");
	}
}
