/*
 * Shows the order being paid and the fee for each payment method, then runs the payment method the
 * user picks: card-reader pay, card-bag pay, CUP no-card pay or WeChat. Each chooser writes the
 * chosen method into the shared `device` object and, depending on its flags, first starts a
 * command that creates the order, or one that switches the pay way, or goes straight on to pay.
 * Each command runs on a `CommunicationThread` and reports back through `handleCommand`, which
 * takes the next step, so one click can run through several commands before a pay window opens or
 * an external payment starts. `initWindow` must bind the views before the fee texts are filled or
 * any click is handled. The outcome of an external payment comes back through `onResume` (WeChat,
 * via the static `resultWechatPay`) or `handleActivityResult` (a `pay_result` extra).
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.data.SubmitOrderSeccussBean;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.AsyncImageLoader.ImageCallback;
import com.jalvotor.android.phone.MD5Wechat;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;

/**
 * A screen inside `MainWindowContainer` that the container drives through the overridden
 * `initWindow`, `doClick`, `handleCommand`, `handleActivityResult` and `onResume`; almost all
 * state it reads and writes lives in the inherited `device` object or in static fields of other
 * screens.
 */
public class ConfirmOrderAndChoosePayType extends TabContent {
	
	private static final String TAG = "ConfirmOrderAndChoosePayType";
	
	/**
	 * Values for the static `payType`, which `selectPayentrance` uses to pick a branch: TFT opens
	 * the card-entry window, CARD_BAG runs the card-bag flow, and any other value runs the
	 * card-reader flow.
	 */
	public static final int PAY_TYPE_DEFUAUT = 0;
	public static final int PAY_TYPE_CARD = 1;
	public static final int PAY_TYPE_CARD_BAG = 2;
	public static final int PAY_TYPE_TFT = 3;

	/**
	 * Static, so the value outlives this screen and is shared by every instance; only the card,
	 * card-bag and TFT choosers set it, and the WeChat and CUP choosers leave the previous value
	 * in place.
	 */
	public static int payType = PAY_TYPE_DEFUAUT;

	private TopBar topBar;
	/**
	 * Appended to the displayed amount whenever a fee item is found; nothing in this class assigns
	 * it again, so it adds no text.
	 */
	private String strYunText = "";
	
	private TextView textViewConfirmPayAmount;
	private TextView textViewConfirmGoodsName;
	private TextView textViewConfirmGoodsDetail;
	
	private TextView textViewFeeAmountStringChoosePayByLeShuaWithCard, textViewFeeAmountStringChoosePayByCUPNoCard, textViewFeeAmountStringChoosePayByLeShuaWithCardBag;
	//微信支付
	private IWXAPI api;
	
	private RelativeLayout relativeLayoutChoosePayByCUPNoCard, relativeLayoutChoosePayByLeShuaWithCardBag;
	private LinearLayout linearLayoutCupNoCardTip;
	
	private Button buttonChoosePayByLeShuaWithCard, buttonChoosePayByLeShuaWithCardBag, buttonChoosePayByCUPNoCard;
	
	/**
	 * Filled by `initConfirmMobileStoreInfo` and shown in bold as the amount to pay; a fee-item
	 * lookup that succeeds overwrites the first choice with the plain amount string.
	 */
	private String showPayAmount = "";
	
	public static final int RESULT_WECHAT_PAY_NONE = 0;
	public static final int RESULT_WECHAT_PAY_CANCEL = 1;
	public static final int RESULT_WECHAT_PAY_FAILURE = 2;
	public static final int RESULT_WECHAT_PAY_SUCCESS = 3;
	
	/**
	 * Public and static so it can be set outside this screen; `onResume` reads it once and puts it
	 * back to NONE before acting, so one result is handled only once.
	 */
	public static int resultWechatPay = RESULT_WECHAT_PAY_NONE;
	
	/**
	 * Only assigned for store application IDs 1000013, 1000014 and 1000015; `initWindow` reads it
	 * only under the same ID test, so it stays null for every other ID.
	 */
	private SubmitOrderSeccussBean submitOrderSeccussBean;
	private View goodsLayout;
	private View merchantOrderLayout;
	private TextView merchantName;
	private TextView merchantOrderNumber;
	private ImageView merchantLogo;
	/**
	 * Field initializers run after the superclass constructor, so the loader gets whatever
	 * `mainWindowContainer` the superclass has set by then.
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader(
			mainWindowContainer);
	
	/**
	 * Set to true by `initWindow` for the submit-order application IDs and not reset on this
	 * instance; it decides where the back button goes.
	 */
	private boolean isFromSubmitOder = false;
	
	/**
	 * The layout resource goes to `TabContent`; the submit-order bean is captured here, before
	 * `initWindow` runs, from the store application ID current at construction time.
	 */
	public ConfirmOrderAndChoosePayType(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, 2130903132);
		initSubmitOrderSeccussBean();
	}
	
	/**
	 * The store application ID must be non-null here, because `equals` is called on it directly.
	 */
	private void initSubmitOrderSeccussBean(){
		if(device.getStoreApplicationID().equals("1000013") || device.getStoreApplicationID().equals("1000014") || device.getStoreApplicationID().equals("1000015")){
			submitOrderSeccussBean = device.submitOrderSeccussBean;
		}
	}

	/**
	 * Orders that come from the submit-order flow return to saved window 0; all other orders take
	 * one ordinary step back.
	 */
	final void backToWindown(){
		if(isFromSubmitOder){
			mainWindowContainer.backToGivenSaveWidow(0);
		}else{
			mainWindowContainer.backButton();
		}
	}
	
	/**
	 * Runs when the screen comes back to the front, for example after the WeChat app returns.
	 * Cancel and failure both start command 241 and show an alert. Success picks the next screen
	 * by store application ID: 408 opens window 190; 1000013 and 1000015 clear the saved windows
	 * and open window 224; any other ID, 1000014 included, shows a dialog whose handler returns to
	 * saved window 0.
	 */
	@Override
	public void onResume() {
		
		// Each branch resets the flag before its side effects, so a second resume after the alert
		// does not repeat the command or the message.
		if(resultWechatPay ==  RESULT_WECHAT_PAY_CANCEL) {
			resultWechatPay = RESULT_WECHAT_PAY_NONE;
			new CommunicationThread(device, mainWindowContainer.handler, 241).start();
			Util.alertInfoWithTip(mainWindowContainer, "", "支付取消");
		} else if(resultWechatPay == RESULT_WECHAT_PAY_FAILURE) {
			resultWechatPay = RESULT_WECHAT_PAY_NONE;
			new CommunicationThread(device, mainWindowContainer.handler, 241).start();
			Util.alertInfoWithTip(mainWindowContainer, "", "支付失败");
		} else if(resultWechatPay == RESULT_WECHAT_PAY_SUCCESS) {
			resultWechatPay = RESULT_WECHAT_PAY_NONE;
			if(device.getStoreApplicationID().equals("408")){
				mainWindowContainer.changeToWindowState(190, false);
			}else if(device.getStoreApplicationID().equals("1000013") || device.getStoreApplicationID().equals("1000015")){
				OrderDetailWindow2.fromType = 1;
				OrderDetailWindow2.cardBagPromptEnabled = false;
				mainWindowContainer.clearAllByFirstSaveWindow();
				mainWindowContainer.changeToWindowState(224, false);
			}else{
				CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903109, new Handler() {

					public void handleMessage(Message msg) {
						mainWindowContainer.backToGivenSaveWidow(0);
					}
				}, "提示", "支付成功", mainWindowContainer.getResources().getString(
						2131296316), null);
				dialog.show();
			}
		}
		
	}
	
	/**
	 * Maps each payment button to its chooser; any other view id falls through and does nothing.
	 */
	@Override
	public void doClick(int id) {
		
		switch (id) {
		
			case R.id.buttonChoosePayByCUPNoCard: //银联无卡快捷支付
			{
				doChoosePayPayByCUPNoCard();
				
				break;
			}
			case R.id.buttonChoosePayByLeShuaWithCard:
			{
				doChoosePayByLeShuaWithCard();
				
				break;
			}
			case R.id.buttonChoosePayByLeShuaWithCardBag:
			{
				doChoosePayByLeShuaWithCardBag();
				
				break;
			}
			case R.id.buttonChoosePayByWechat: /* 微信 */ {
				doChoosePayByWechat();
				break;
			}

		}
		
	}
	
	/**
	 * WeChat pay way is 10. The chooser makes no lastOrderCache snapshot and does not look at
	 * `isQueryOraderTab`, unlike the card choosers. If an order still has to be created,
	 * `HandleAllOperator` does that. If the server-side pay way differs, command 99 switches it
	 * first. Otherwise the WeChat order is created at once.
	 */
	private void doChoosePayByWechat() {
		device.nPayWay = 10;

		if (device.bNeedCreateUserNetPreordainOrder) { // need create order
			HandleAllOperator();
		} else { // don't need create order
			// `nPayWayForControl` holds the pay way the last successful command 99 or
			// `HandleAllOperator` recorded; if it already matches, the switch round trip is
			// skipped.
			if (device.nPayWayForControl != 10) {
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296285), mainWindowContainer.getString(2131296286));
				new CommunicationThread(device, mainWindowContainer.handler, 99).start();
			} else {
				createOrderForPayByWechat();
			}
		}
	}
	
	/**
	 * Copies the stored `machId` and `machOrderId` into the fields the order request reads, then
	 * starts command 238; its success in `handleCommand` sends the WeChat pay request.
	 */
	private void createOrderForPayByWechat() {
		device.setMachID(device.machId);
		device.setMachOrderID(device.machOrderId);

		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296446), mainWindowContainer.getString(2131296447));
		new CommunicationThread(device, mainWindowContainer.handler, 238).start();
	}
	
	/**
	 * Pay way 7 with `payType` TFT. `device.payType` is forced to 5 unless it is already 3. The
	 * order is then either restored from or saved into `lastOrderCache`, and the same three-way
	 * choice is made: create the order, switch the pay way, or go to `selectPayentrance`.
	 */
	private void doChoosePayByTft() {
		payType = PAY_TYPE_TFT;
		
		if (device.payType !=  3) {
			device.payType = 5;
		}
		
		device.nPayWay = 7;
		
		// When an earlier flow set `useLastOrderInfo`, the order fields are restored from the
		// cache and the flag is cleared so the restore happens once; otherwise the current order
		// is saved into the cache for a later restore. The query tab does neither. Restored amount
		// strings are rebuilt from the integer amounts with `Util.amountToString` and not taken
		// from the cached strings.
		if (device.useLastOrderInfo && !device.isQueryOraderTab) {
			device.setStoreApplicationID(device.lastOrderCache.ApplicationID);
			String userId = device.lastOrderCache.ApplicationUserId;
			
			device.setStoreApplicationUserID(device.lastOrderCache.ApplicationUserId);
			device.setStoreApplicationUserName(device.lastOrderCache.ApplicationUserName);
			device.setAmount(device.lastOrderCache.Amount);
			device.setAmountString(Util.amountToString(device.lastOrderCache.Amount));
			device.setPayAmount(device.lastOrderCache.PayAmount);
			device.setPayAmountString(Util.amountToString(device.lastOrderCache.PayAmount));
			device.setGoodsName(device.lastOrderCache.GoodsName);
			device.setGoodsDetail(device.lastOrderCache.GoodsDetail);
			device.setGoodsProvider(device.lastOrderCache.GoodsProvider);
			
			device.useLastOrderInfo = false;
		} else if (!device.isQueryOraderTab) {
			device.lastOrderCache.ApplicationID = device.getStoreApplicationID();
			device.lastOrderCache.ApplicationUserId = device.getStoreApplicationUserID();
			device.lastOrderCache.ApplicationUserName = device.getStoreApplicationUserName();
			device.lastOrderCache.Amount = device.getAmount();
			device.lastOrderCache.AmountString = device.getAmountString();
			device.lastOrderCache.PayAmount = device.getPayAmount();
			device.lastOrderCache.PayAmountString = device.getPayAmountString();
			device.lastOrderCache.GoodsName = device.getGoodsName();
			device.lastOrderCache.GoodsDetail = device.getGoodsDetail();
			device.lastOrderCache.GoodsProvider = device.getGoodsProvider();
		}
		
		// The query tab skips order creation even when `bNeedCreateUserNetPreordainOrder` is set
		// and goes straight to the pay-way check.
		if (device.bNeedCreateUserNetPreordainOrder && !device.isQueryOraderTab) { // need create order
			HandleAllOperator();
		} else { // don't need create order
			if (device.nPayWayForControl != 7) {
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296285), mainWindowContainer.getString(2131296286));
				new CommunicationThread(device, mainWindowContainer.handler, 99).start();
			} else {
				device.setMachID(device.machId);
				device.setMachOrderID(device.machOrderId);
				selectPayentrance();
			}
		}
	}
	
	/**
	 * Card-bag pay way is 6 with `payType` CARD_BAG. Bank-support data is requested first if it is
	 * null or empty. After that the flow matches the TFT chooser: the cache is restored or saved,
	 * and then the order is created, the pay way switched, or `selectPayentrance` called.
	 */
	private void doChoosePayByLeShuaWithCardBag() {
		
		if (device.bankSupportResult == null || device.bankSupportResult.equals("")) {
			mainWindowContainer.createBankSupport();
		}
		
		payType = PAY_TYPE_CARD_BAG;
		
		if (device.payType !=  3) {
			device.payType = 5;
		}
		
		// The guard gives the same result as assigning 6 outright; either way `nPayWay` is 6
		// afterwards.
		if (device.nPayWay != 6) {
			device.nPayWay = 6;
		}
		
		if (device.useLastOrderInfo && !device.isQueryOraderTab) {
			device.setStoreApplicationID(device.lastOrderCache.ApplicationID);
			String userId = device.lastOrderCache.ApplicationUserId;
			
			device.setStoreApplicationUserID(device.lastOrderCache.ApplicationUserId);
			device.setStoreApplicationUserName(device.lastOrderCache.ApplicationUserName);
			device.setAmount(device.lastOrderCache.Amount);
			device.setAmountString(Util.amountToString(device.lastOrderCache.Amount));
			device.setPayAmount(device.lastOrderCache.PayAmount);
			device.setPayAmountString(Util.amountToString(device.lastOrderCache.PayAmount));
			device.setGoodsName(device.lastOrderCache.GoodsName);
			device.setGoodsDetail(device.lastOrderCache.GoodsDetail);
			device.setGoodsProvider(device.lastOrderCache.GoodsProvider);
			
			device.useLastOrderInfo = false;
		} else if (!device.isQueryOraderTab) {
			device.lastOrderCache.ApplicationID = device.getStoreApplicationID();
			device.lastOrderCache.ApplicationUserId = device.getStoreApplicationUserID();
			device.lastOrderCache.ApplicationUserName = device.getStoreApplicationUserName();
			device.lastOrderCache.Amount = device.getAmount();
			device.lastOrderCache.AmountString = device.getAmountString();
			device.lastOrderCache.PayAmount = device.getPayAmount();
			device.lastOrderCache.PayAmountString = device.getPayAmountString();
			device.lastOrderCache.GoodsName = device.getGoodsName();
			device.lastOrderCache.GoodsDetail = device.getGoodsDetail();
			device.lastOrderCache.GoodsProvider = device.getGoodsProvider();
		}
		
		if (device.bNeedCreateUserNetPreordainOrder && !device.isQueryOraderTab) { // need create order
			HandleAllOperator();
		} else { // don't need create order
			if (device.nPayWayForControl != 6) {
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296285), mainWindowContainer.getString(2131296286));
				new CommunicationThread(device, mainWindowContainer.handler, 99).start();
			} else {
				device.setMachID(device.machId);
				device.setMachOrderID(device.machOrderId);
				
				selectPayentrance();
			}
		}
		
	}
	
	/**
	 * CUP no-card pay way is 1. When no order creation or pay-way switch is needed, command 98
	 * starts directly; its success in `handleCommand` hands `device.orderInfoForUPMPTN` to
	 * `CUPNoCardPayUtil.startPay`.
	 */
	private void	doChoosePayPayByCUPNoCard() {
		device.nPayWay = 1;

		if (device.bNeedCreateUserNetPreordainOrder) { // need create order
			HandleAllOperator();
		} else { // don't need create order
			if (device.nPayWayForControl != 1) {
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296285), mainWindowContainer.getString(2131296286));
				new CommunicationThread(device, mainWindowContainer.handler, 99).start();
			} else {
				device.setMachID(device.machId);
				device.setMachOrderID(device.machOrderId);
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296446), mainWindowContainer.getString(2131296447));
				new CommunicationThread(device, mainWindowContainer.handler, 98).start();
			}
		}		
	}
	
	/**
	 * Card-reader pay way is 8 with `payType` CARD. If the user is not activated, the method logs
	 * in first and returns; `handleCommand` case 21 then makes the same create-or-switch-or-pay
	 * choice.
	 */
	private void	doChoosePayByLeShuaWithCard() {
		
		if (device.bankSupportResult == null || device.bankSupportResult.equals("")) {
			mainWindowContainer.createBankSupport();
		}
		
		payType = PAY_TYPE_CARD;
		
		if (device.nPayWay != 8) {
			device.nPayWay = 8;
		}
		
        // The saved user name and password come from `settingsForNormal`, with "" as the default
        // for each, and are copied into `device` before command 21 starts.
        if (!device.userGuaGuaActivated) {
        	String username;
    		String password;
    		
    		username = mainWindowContainer.settingsForNormal.getString("user_name", "");
    		password = mainWindowContainer.settingsForNormal.getString("user_password", "");
    		
    		device.setUserName(username);
    		device.setUserPassword(password);
    		
    		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296485), mainWindowContainer.getString(2131296486));
    		new CommunicationThread(device, mainWindowContainer.handler, 21).start();
    		return;
        } else {
	        // This restore or snapshot of the order only happens when the user is already
	        // activated; the path through login and case 21 skips it.
	        if (device.useLastOrderInfo && !device.isQueryOraderTab) {
				device.setStoreApplicationID(device.lastOrderCache.ApplicationID);
				
				device.setStoreApplicationUserID(device.lastOrderCache.ApplicationUserId);
				device.setStoreApplicationUserName(device.lastOrderCache.ApplicationUserName);
				device.setAmount(device.lastOrderCache.Amount);
				device.setAmountString(Util.amountToString(device.lastOrderCache.Amount));
				device.setPayAmount(device.lastOrderCache.PayAmount);
				device.setPayAmountString(Util.amountToString(device.lastOrderCache.PayAmount));
				device.setGoodsName(device.lastOrderCache.GoodsName);
				device.setGoodsDetail(device.lastOrderCache.GoodsDetail);
				device.setGoodsProvider(device.lastOrderCache.GoodsProvider);
				
				device.useLastOrderInfo = false;
	        } else if (!device.isQueryOraderTab) {
	        	device.lastOrderCache.ApplicationID = device.getStoreApplicationID();
	        	device.lastOrderCache.ApplicationUserId = device.getStoreApplicationUserID();
	        	device.lastOrderCache.ApplicationUserName = device.getStoreApplicationUserName();
	        	device.lastOrderCache.Amount = device.getAmount();
	        	device.lastOrderCache.AmountString = device.getAmountString();
	        	device.lastOrderCache.PayAmount = device.getPayAmount();
	        	device.lastOrderCache.PayAmountString = device.getPayAmountString();
	        	device.lastOrderCache.GoodsName = device.getGoodsName();
	        	device.lastOrderCache.GoodsDetail = device.getGoodsDetail();
	        	device.lastOrderCache.GoodsProvider = device.getGoodsProvider();
			}
			
			if (device.bNeedCreateUserNetPreordainOrder && !device.isQueryOraderTab) {
				HandleAllOperator();
			} else {
				if (device.nPayWayForControl != 8) {
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296285), mainWindowContainer.getString(2131296286));
					new CommunicationThread(device, mainWindowContainer.handler, 99).start();
				} else {
					device.setMachID(device.machId);
					device.setMachOrderID(device.machOrderId);
					selectPayentrance();
				}
			}
		}
		
	}
	
	/**
	 * Creates and registers the WeChat API object only the first time, so later calls reuse the
	 * same `api`.
	 */
	private void init_Wechat_Paras() {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(mainWindowContainer, "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");
		}
	}

	/**
	 * Takes a random integer from 0 to 9999, turns it into decimal text and passes its bytes to
	 * `MD5Wechat.getMessageDigest`, so at most 10000 different inputs can occur.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5Wechat.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}

	/**
	 * Seconds since the epoch by integer division, so 1234567 ms gives 1234.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Joins the pairs in list order as name=value, with `&` between them and no sorting or
	 * encoding; for example [(a,1),(b,2)] becomes "a=1&b=2", which is then hashed by `sha1Wechat`.
	 * An empty list makes `params.get(0)` throw IndexOutOfBoundsException.
	 */
	private String genSign(List<NameValuePair> params) {
		int i = 0;
		StringBuilder sb = new StringBuilder();

		for (i = 0; i < params.size() - 1; i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		// After the loop `i` is size-1, so the last pair is appended without a trailing `&`.
		sb.append(params.get(i).getName());
		sb.append('=');
		sb.append(params.get(i).getValue());
		
		String sign = sha1Wechat(sb.toString());
		Log.d(TAG, "genSign, sha1 = " + sign);
		return sign;
	}

	/**
	 * Returns the SHA-1 digest of the platform-default encoding of the text, as lowercase hex: 20
	 * bytes give 40 characters. A null or empty input returns null.
	 */
	private String sha1Wechat(String sourceText) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String resultString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			if (null == sourceText || 0 == sourceText.length()) {
				return null;
			}
			md.update(sourceText.getBytes());
			byte[] bytes = md.digest();
			int j = bytes.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < bytes.length; i++) {
				byte byte0 = bytes[i];
				// The byte is promoted to a sign-extended int, and the mask after the shift keeps
				// only the high nibble: the byte 0xAB becomes 0xFFFFFFAB, `>>> 4` gives
				// 0x0FFFFFFA, and `& 0xf` gives 0xA, so the output is 'a' and then 'b'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			resultString = new String(str);
		} catch (Exception e) {}
		return resultString;
	}

	/**
	 * Sends a WeChat pay request built from the partner, prepay id, nonce, timestamp, package and
	 * signature held in `device` after command 238 succeeded. If WeChat is missing or `api` is
	 * null, it shows a toast and starts command 241, the same command `onResume` starts after a
	 * cancel or failure.
	 */
	private void sendWechatPayReq() {
		init_Wechat_Paras();
		if(api != null) {
			if(!api.isWXAppInstalled()){
				Toast.makeText(mainWindowContainer, "您还没有安装微信，请安装后再支付。", Toast.LENGTH_SHORT).show();
				new CommunicationThread(device, mainWindowContainer.handler, 241).start();
			} else {
				PayReq req = new PayReq();
				req.appId			= "YOUR_WECHAT_APP_ID";
				req.partnerId		= device.wechatPayPartnerId;
				req.prepayId 		= device.wechatPayPrepayId;
				req.nonceStr		= device.wechatPayNoncestr;
				req.timeStamp		= device.wechatPayTimestamp;
				req.packageValue	= device.wechatPayPackageValue;
				req.sign			= device.wechatPaySign;
		
				api.sendReq(req);
				// treated as cancelled until the payment result arrives
				resultWechatPay = RESULT_WECHAT_PAY_CANCEL;
			}
		} else {
			Toast.makeText(mainWindowContainer, "微信初始化失败，请重新安装微信后再支付。", Toast.LENGTH_SHORT).show();
			new CommunicationThread(device, mainWindowContainer.handler, 241).start();
		}
	}

	/**
	 * Called when a command started by this screen finishes, with errorCode 0 meaning success,
	 * which is how every case below checks it. The order-creation, pay-way-switch and payment
	 * commands chain into one another here.
	 */
	@Override
	public void handleCommand(int command, int errorCode) {
		
		switch (command) {

			// Marks the user as logged in without checking errorCode, then makes the same create,
			// switch or pay choice as the card-reader chooser. Command 169 starts in every case
			// after that.
			case 21: {
				device.userLogined = true;
				
				if (device.nPayWay != 8) {
					device.nPayWay = 8;
				}
				
				
				if (device.bNeedCreateUserNetPreordainOrder && !device.isQueryOraderTab) {
					HandleAllOperator();
				} else {
					if (device.nPayWayForControl != 8) {
						mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296285), mainWindowContainer.getString(2131296286));
						new CommunicationThread(device, mainWindowContainer.handler, 99).start();
					} else {
						device.setMachID(device.machId);
						device.setMachOrderID(device.machOrderId);

						selectPayentrance();
					}
				}
				
				new CommunicationThread(device, mainWindowContainer.handler, 169).start();
				break;
			}
			
			// An order-creation completion. On error the alert is shown and
			// `bNeedCreateUserNetPreordainOrder` stays true, so the next click tries to create the
			// order again. On success the flag is cleared, and `nPayWay` picks the next step: 1
			// starts command 98, 10 creates the WeChat order, and anything else goes to
			// `selectPayentrance`.
			case 23:
			case 177: {
				if (errorCode != 0) {
					Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
					return;
				}
				
				device.bNeedCreateUserNetPreordainOrder = false;
				
				if(device.nPayWay == 1) {
					device.setMachID(device.machId);
					device.setMachOrderID(device.machOrderId);
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296446), mainWindowContainer.getString(2131296447));
					new CommunicationThread(device, mainWindowContainer.handler, 98).start();
				}
				else if(device.nPayWay == 10) {
					createOrderForPayByWechat();
				} else {
					selectPayentrance();
				}
				
				
				break;

			}
			
			// Completion of the pay-way switch.
			case 99: {
				
				if (errorCode != 0) {
					Util.alertInfo(mainWindowContainer, device.error_msg + device.error_tip);
					return;
				}
				
				// Recording the switched pay way lets the next click on the same method skip
				// command 99.
				device.nPayWayForControl = device.nPayWay;
				
				if(device.nPayWayForControl == 1) {
			
					device.setMachID(device.machId);
					device.setMachOrderID(device.machOrderId);
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296446), mainWindowContainer.getString(2131296447));
					new CommunicationThread(device, mainWindowContainer.handler, 98).start();
				} else if(device.nPayWayForControl == 10) {
					createOrderForPayByWechat();
				} else {
					selectPayentrance();
				}
				
				break;
			}
			
			// Completion of an order-creation command for a specific application. It works like
			// case 23, and outside the query tab it also saves the new `machId` and `machOrderId`
			// into `lastOrderCache`, so a later restore has the same order.
			case 42:
			case 78:
			case 85:
			case 86:
			case 87:
			case 161:
			case 198:
			{
				if (errorCode != 0) {
					Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
					return;
				}
				
				device.bNeedCreateUserNetPreordainOrder = false;
				
				if (!device.isQueryOraderTab) {
					device.lastOrderCache.machId = device.machId;
					device.lastOrderCache.machOrderId = device.machOrderId;
				}
				
				if (device.nPayWay == 1 ){
					device.setMachID(device.machId);
					device.setMachOrderID(device.machOrderId);
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296446), mainWindowContainer.getString(2131296447));
					new CommunicationThread(device, mainWindowContainer.handler, 98).start();
				} else if(device.nPayWay == 10) {
					createOrderForPayByWechat();
				}else {
					selectPayentrance();
				}
				
				break;

			}
			
			// On success the order-creation flag is cleared and the CUP no-card payment starts
			// with the order info returned by command 98.
			case 98:{
				if (errorCode == 0) {
					device.bNeedCreateUserNetPreordainOrder = false;
					CUPNoCardPayUtil.startPay(mainWindowContainer, device.orderInfoForUPMPTN);
				} else {
					Util.alertInfo(mainWindowContainer, device.error_msg + device.error_tip);
				}
				
				break;
			}
			// On success the WeChat app is invoked; `onResume` picks up the result once the user
			// comes back.
			case 238: {
				if (errorCode == 0) {
					device.bNeedCreateUserNetPreordainOrder = false;
					sendWechatPayReq();
				} else {
					Util.alertInfo(mainWindowContainer, device.error_msg + device.error_tip);
				}
				
				break;
			}
			// On success it picks the card-reader window. Unactivated users go to window 77.
			// Otherwise the saved device type, keyed by "select_pay_device_type" plus the user
			// name with a default of 0, decides: 150 needs `bCanUseCardReader150` (window 148,
			// else 142), 230 opens 143, 220 opens 145, 240 opens 213, and any other value opens
			// 142. For example, a saved 230 sets `defaultPayDeviceID` to 230 and opens window 143.
			case 194: {
				if (errorCode == 0) {
					device.DeviceInterfaceType = 1;
					
					if (!device.userGuaGuaActivated) {
		    			mainWindowContainer.changeToWindowState(77, true);
		        		return;
		        	}
					
		        	int selectDeviceID = mainWindowContainer.settingsForNormal.getInt("select_pay_device_type" + device.userName, 0);
		        	if(selectDeviceID == 150) {
		        		if(!device.bCanUseCardReader150) {
		        			mainWindowContainer.changeToWindowState(142, true);
		        		} else {
		        			device.defaultPayDeviceID = 150;
		        			mainWindowContainer.changeToWindowState(148, true);
		        		}
		        	} else if(selectDeviceID == 230) {
		        		device.defaultPayDeviceID = 230;
		        		mainWindowContainer.changeToWindowState(143, true);
		        	} else if(selectDeviceID == 220) {
		        		device.defaultPayDeviceID = 220;
		        		mainWindowContainer.changeToWindowState(145, true);
		        	} else if(selectDeviceID == 240) {
		        		device.defaultPayDeviceID = 240;
		        		mainWindowContainer.changeToWindowState(213, true);
		        	} else {
		        		mainWindowContainer.changeToWindowState(142, true);
		        	}
					
				} else {
					Util.alertInfo(mainWindowContainer, device.error_msg + device.error_tip);
				}
				
				break;

			}
			
		}
	}

	/**
	 * Starts creating the order for the current store application ID. Most IDs start their own
	 * command, which `handleCommand` completes. A few IDs skip creation and pay at once. Any ID
	 * not listed falls to command 23.
	 */
	private void HandleAllOperator(){
		String applicationUserID = device.lastOrderCache.ApplicationUserId;
		String applicationID_ = device.getStoreApplicationID();
		// Recorded before any command runs so that, once the order exists, the next click with the
		// same pay way skips command 99.
		device.nPayWayForControl = device.nPayWay;
		
		// each store application creates its order with its own command
		if ( applicationID_.equals("3") ||  applicationID_.equals("4") || applicationID_.equals("1") || applicationID_.equals("43")) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), mainWindowContainer.getString(2131296410)); 
			new CommunicationThread(device, mainWindowContainer.handler, 42).start();
		} else if ( applicationID_.equals("2") ) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), mainWindowContainer.getString(2131296410)); 
			new CommunicationThread(device, mainWindowContainer.handler, 85).start();
			
		} else if ( applicationID_.equals("6") ||  applicationID_.equals("7") ) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), mainWindowContainer.getString(2131296410));
			new CommunicationThread(device, mainWindowContainer.handler, 78).start();
			
		} else if ( applicationID_.equals("30") ) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), mainWindowContainer.getString(2131296410));
			new CommunicationThread(device, mainWindowContainer.handler, 198).start();
		} else if ( applicationID_.equals("8") ) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), mainWindowContainer.getString(2131296410));
			new CommunicationThread(device, mainWindowContainer.handler, 86).start();
		} else if ( applicationID_.equals("5") || applicationID_.equals("9999") ) {
			// For IDs 5 and 9999 with pay way 1 or 10, nothing starts and no dialog is shown, and
			// `bNeedCreateUserNetPreordainOrder` stays set.
			if (device.nPayWay != 1 && device.nPayWay != 10) {
				selectPayentrance();
			}
			
		} else if(applicationID_.equals("9")){
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), mainWindowContainer.getString(2131296410));
			new CommunicationThread(device, mainWindowContainer.handler, 87).start();
			
		}else if(applicationID_.equals("10034") || applicationID_.equals("10003") || applicationID_.equals("100010") || applicationID_.equals("100080") || applicationID_.equals("10080") || 
				applicationID_.equals("335") || applicationID_.equals("10010") || applicationID_.equals("400") || applicationID_.equals("401")){
			// For these IDs no order is created here: CUP no-card (pay way 1) goes straight to
			// command 98, and every other pay way, WeChat included, goes to `selectPayentrance`.
			if (device.nPayWay == 1) {
				device.setMachID(device.machId);
				device.setMachOrderID(device.machOrderId);
				
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296446), mainWindowContainer.getString(2131296447));
				new CommunicationThread(device, mainWindowContainer.handler, 98).start();

			} else {
				selectPayentrance();
			}
		}else if(applicationID_.equals("12")){
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), mainWindowContainer.getString(2131296410));
			new CommunicationThread(device, mainWindowContainer.handler, 161).start();
		} else if (applicationID_.equals("22")) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), mainWindowContainer.getString(2131296410));
			new CommunicationThread(device, mainWindowContainer.handler, 177).start();
		}else{
				// The fallback for any ID not listed above; its completion is handled as case 23.
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296311), mainWindowContainer.getString(2131296312));
				new CommunicationThread(device, mainWindowContainer.handler, 23).start();
		}
	}
	
	/**
	 * Opens the pay window that fits the static `payType`, after the order exists and the pay way
	 * is set.
	 */
	private void selectPayentrance()
	{
		MainWindowContainer.cardBagPasswordSetFrom = 2;
		
		// TFT clears every card field and spinner selection and turns on card-number editing
		// before it opens window 185, so no card from an earlier payment carries over.
		if (payType == PAY_TYPE_TFT) {
			device.setCardName("");
			device.setCardIdentity("");
			device.setCardMobile("");
			device.setCardCVV("");
			device.setCardValidDate("");
			device.setCardBank("");
			device.setCardBankName("");
			device.bNeedCreateTenpayShortNumberForEasyPay = true;
			device.isBankSupported = false;
			device.nCardSpinnerSelectedItemId = 0;
			device.nBankSpinnerSelectedItemId = 0;
			PayCenter.editCardNoMode = true;
			mainWindowContainer.changeToWindowState(185, true);
			
		} else if (payType == PAY_TYPE_CARD_BAG) {
			// `useLastOrderInfo` is set outside the query tab so that the next pass through a
			// chooser or `initConfirmMobileStoreInfo` restores this order from `lastOrderCache`.
			MainWindowContainer.cardBagUsage = 1;
			MainWindowContainer.cardBagPasswordSetFrom = 2;
			
			if (!device.isQueryOraderTab) {
				device.useLastOrderInfo = true;
			}else{
				device.useLastOrderInfo = false;
			}
			// An unbound mobile goes to window 192 first. Without a card-bag password, the
			// password-setting window 132 is queued as the next step, and then either the bank
			// picker (133) opens when unbound banks exist, or the new-card form (131) opens. With
			// a password, window 170 lists bound cards, or window 161 opens when there are none.
			if (!device.isUserMobileBindOK) {
				mainWindowContainer.changeToWindowState(192, true);
			} else {	
				
				MainWindowContainer.bNeedSetCardBagPassword = false;
				ArrayList<BankInfoItem> arrayListCard = device.cardBagCardBankData.getBindBankList();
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
					CardBagWindow.pendingAction = CardBagWindow.ACTION_LOAD_BANK_LIST;
					if (arrayListCard!= null && arrayListCard.size()!= 0) {
						CardBagLoginForCardBagPay.bSelectOtherCard = false;
						mainWindowContainer.changeToWindowState(170, true);
					} else {
						mainWindowContainer.changeToWindowState(161, true);
					}
				}
			} 
						
		} else { //乐刷刷卡支付
			// Card-reader flow. Store IDs 5 and 9999 open window 148 directly. For the rest, only
			// an activated user whose saved device is 150 with a usable reader skips the network.
			// Every other case starts command 194, whose handler in `handleCommand` does the full
			// device-type routing.
			if (!device.getStoreApplicationID().equals("5") && !device.getStoreApplicationID().equals("9999")) {
				device.DeviceInterfaceType = 1;
				
				if (!device.userGuaGuaActivated) {
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296446), mainWindowContainer.getString(2131296447));
		            new CommunicationThread(device, mainWindowContainer.handler, 194).start();
				} else {
					
		        	int selectDeviceID = mainWindowContainer.settingsForNormal.getInt("select_pay_device_type" + device.userName, 0);
		        	if(selectDeviceID == 150) {
		        		if(!device.bCanUseCardReader150) {
		        			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296446), mainWindowContainer.getString(2131296447));
		    	            new CommunicationThread(device, mainWindowContainer.handler, 194).start();
		        		} else {
		        			device.defaultPayDeviceID = 150;
		        			mainWindowContainer.changeToWindowState(148, true);
		        		}
		        	} else if(selectDeviceID == 230) {
		        		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296446), mainWindowContainer.getString(2131296447));
	    	            new CommunicationThread(device, mainWindowContainer.handler, 194).start();
		        	} else if(selectDeviceID == 220) {
		        		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296446), mainWindowContainer.getString(2131296447));
	    	            new CommunicationThread(device, mainWindowContainer.handler, 194).start();
		        	} else {
		        		
		        		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296446), mainWindowContainer.getString(2131296447));
		    	        new CommunicationThread(device, mainWindowContainer.handler, 194).start();
		        	}
					
					
				}
			} else {
				mainWindowContainer.changeToWindowState(148, true);
			}
			
		}
	}
			
	/**
	 * Decodes the default logo resource and rounds it; returns null when `Util.toRoundBitmap`
	 * gives null, so the caller then sets no drawable.
	 */
	private Drawable getDefaultLogoDrawable(){
		Bitmap bTmp = BitmapFactory.decodeResource(
				mainWindowContainer.getResources(), 2130838187);
		Bitmap pBitmap = Util.toRoundBitmap(bTmp);
		BitmapDrawable bdraw;
		if (pBitmap != null) {
			bdraw = new BitmapDrawable(mainWindowContainer.getResources(),
					pBitmap);
			return bdraw;
		}
		return null;
	}
	
	/**
	 * A null or empty URL leaves the default logo in place. If `loadDrawable` returns a bitmap, it
	 * is rounded and applied here at once. The callback rounds and applies any non-null bitmap it
	 * receives. Both paths skip the update when rounding yields null.
	 */
	@SuppressWarnings("deprecation")
	private void loadImage(final ImageView imageView, final String imageUrl) {
		if(imageUrl == null || imageUrl.equals(""))
			return;
		
		Bitmap cacheImage = asyncImageLoader.loadDrawable(imageUrl, 0,
				new ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
						if (imageBitmap == null)
							return;
						Bitmap pBitmap = Util.toRoundBitmap(imageBitmap);
						BitmapDrawable bdraw;
						if (pBitmap != null) {
							bdraw = new BitmapDrawable(
									mainWindowContainer.getResources(), pBitmap);
							imageView.setBackgroundDrawable(bdraw);
						}

					}
				});

		if (cacheImage != null) {
			Bitmap pBitmap = Util.toRoundBitmap(cacheImage);
			BitmapDrawable bdraw;
			if (pBitmap != null) {
				bdraw = new BitmapDrawable(mainWindowContainer.getResources(),
						pBitmap);
				imageView.setBackgroundDrawable(bdraw);
			}
		}
	}
	
	/**
	 * Binds the views and wires the buttons to the container's click listener. It shows or hides
	 * each payment row by store application ID, sets up the submit-order header, and finally fills
	 * the goods, fee and amount texts.
	 */
	@Override
	public void initWindow() {
		
		// Clearing the result here keeps a WeChat result left over from an earlier screen from
		// being handled by this screen's `onResume`.
		resultWechatPay = RESULT_WECHAT_PAY_NONE;
		
		CardBagPaySelectOherCardInfo.nSelcetCardIndex = CardBagPaySelectOherCardInfo.DEFUALT_SELECT_CARD_INDEX;
		MainWindowContainer.tenpayCheckUsage = 2;
		
		doCollectUserClickReoprt(49);
		
		textViewConfirmGoodsName = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmGoodsName);
		
		textViewConfirmGoodsDetail = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmGoodsDetail);
		
		textViewConfirmPayAmount = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
		
		textViewFeeAmountStringChoosePayByLeShuaWithCard = (TextView)mainWindowContainer.findViewById(R.id.textViewFeeAmountStringChoosePayByLeShuaWithCard);
		
		textViewFeeAmountStringChoosePayByCUPNoCard = (TextView)mainWindowContainer.findViewById(R.id.textViewFeeAmountStringChoosePayByCUPNoCard);
		
		textViewFeeAmountStringChoosePayByLeShuaWithCardBag = (TextView)mainWindowContainer.findViewById(R.id.textViewFeeAmountStringChoosePayByLeShuaWithCardBag);
		
		relativeLayoutChoosePayByCUPNoCard = (RelativeLayout)mainWindowContainer.findViewById(R.id.relativeLayoutChoosePayByCUPNoCard);
		relativeLayoutChoosePayByCUPNoCard.setVisibility(View.GONE);
		
		relativeLayoutChoosePayByLeShuaWithCardBag = (RelativeLayout)mainWindowContainer.findViewById(R.id.relativeLayoutChoosePayByLeShuaWithCardBag);
		
		linearLayoutCupNoCardTip = (LinearLayout)mainWindowContainer.findViewById(R.id.linearLayoutCupNoCardTip);
		linearLayoutCupNoCardTip.setVisibility(View.GONE);
		
		/* 微信 */
		Button buttonChoosePayByWechat = (Button)mainWindowContainer.findViewById(R.id.buttonChoosePayByWechat);
		buttonChoosePayByWechat.setOnClickListener(mainWindowContainer);
		
		buttonChoosePayByLeShuaWithCard = (Button)mainWindowContainer.findViewById(R.id.buttonChoosePayByLeShuaWithCard);
		buttonChoosePayByLeShuaWithCard.setOnClickListener(mainWindowContainer);
		
		buttonChoosePayByLeShuaWithCardBag = (Button)mainWindowContainer.findViewById(R.id.buttonChoosePayByLeShuaWithCardBag);
		buttonChoosePayByLeShuaWithCardBag.setOnClickListener(mainWindowContainer);
		
		buttonChoosePayByCUPNoCard = (Button)mainWindowContainer.findViewById(R.id.buttonChoosePayByCUPNoCard);
		buttonChoosePayByCUPNoCard.setOnClickListener(mainWindowContainer);
		
		goodsLayout = mainWindowContainer.findViewById(R.id.goods_layout);
		merchantOrderLayout = mainWindowContainer.findViewById(R.id.merchant_order_layout);
		merchantName = (TextView)mainWindowContainer.findViewById(R.id.shop_name);
		merchantOrderNumber = (TextView)mainWindowContainer.findViewById(R.id.trans_num);
		merchantLogo = (ImageView) mainWindowContainer.findViewById(R.id.shop_logo);
		
		
		/*银联无卡支付*/
		if(!device.getStoreApplicationID().equals("5") && !device.getStoreApplicationID().equals("9999") && 
				!device.getStoreApplicationID().equals("6") && !device.getStoreApplicationID().equals("7") &&
				!device.getStoreApplicationID().equals("10005") && !device.getStoreApplicationID().equals("30")) {
			// The CUP no-card row stays hidden for IDs 5, 9999, 6, 7, 10005 and 30; the check for
			// ID 6 below can hide it again.
			relativeLayoutChoosePayByCUPNoCard.setVisibility(View.VISIBLE);
		} else {
			relativeLayoutChoosePayByCUPNoCard.setVisibility(View.GONE);
		}
		
		// Row rules combine: ID 1 hides the card-bag row, and ID 6 without the 150 reader hides
		// both the CUP and card-bag rows.
		if(device.getStoreApplicationID().equals("1")){
			relativeLayoutChoosePayByLeShuaWithCardBag.setVisibility(View.GONE);
		}
		if(device.getStoreApplicationID().equals("6") && !device.bCanUseCardReader150) {
			relativeLayoutChoosePayByCUPNoCard.setVisibility(View.GONE);
			relativeLayoutChoosePayByLeShuaWithCardBag.setVisibility(View.GONE);
		}
		
		// For submit-order IDs, the merchant header replaces the goods block. The default round
		// logo is shown first, and `loadImage` replaces it once the shop image loads.
		if(device.getStoreApplicationID().equals("1000013") || device.getStoreApplicationID().equals("1000014") || device.getStoreApplicationID().equals("1000015")){
			isFromSubmitOder = true;
			goodsLayout.setVisibility(View.GONE);
			merchantOrderLayout.setVisibility(View.VISIBLE);
			
			merchantName.setText(submitOrderSeccussBean.shop_name);
			merchantOrderNumber.setText(submitOrderSeccussBean.dis_dealid);
			merchantLogo.setBackgroundDrawable(getDefaultLogoDrawable());
			loadImage(merchantLogo, submitOrderSeccussBean.shop_img);
		}
		
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topbar);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {

			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void leftBtnClick() {
				backToWindown();

			}
		});
		
		// The tip row was hidden above and is only hidden again here; nothing in this method makes
		// it visible.
		String flag = mainWindowContainer.settingsForNormal.getString("cup_no_card_tip_diaplay_flag", "0");
		if(flag.equals("1")){ //close
			linearLayoutCupNoCardTip.setVisibility(View.GONE);
		}
		
		initConfirmMobileStoreInfo();
	}
	
	/**
	 * Fills goods name and detail, the three fee texts and the bold amount. When
	 * `useLastOrderInfo` is set outside the query tab, the identity and goods fields are restored
	 * from the cache first. The amounts are not restored, and clearing the flag means a later
	 * chooser click saves into the cache instead of restoring from it.
	 */
	private void	initConfirmMobileStoreInfo() {
		// Captured before the restore below, so the "43" wording checks use the ID as it was on
		// entry, while `id` further down uses the restored one.
		String applicationID = device.getStoreApplicationID(); //此交易类型
		
		if (device.useLastOrderInfo && !device.isQueryOraderTab) {
			device.setStoreApplicationID(device.lastOrderCache.ApplicationID);
			String userId = device.lastOrderCache.ApplicationUserId;
			
			device.setStoreApplicationUserID(device.lastOrderCache.ApplicationUserId);
			device.setStoreApplicationUserName(device.lastOrderCache.ApplicationUserName);
			device.setGoodsName(device.lastOrderCache.GoodsName);
			device.setGoodsDetail(device.lastOrderCache.GoodsDetail);
			device.setGoodsProvider(device.lastOrderCache.GoodsProvider);
			
			device.useLastOrderInfo = false;
		} 
		
		String goodsNameString = device.getGoodsName();
		boolean equaltos16 = true;
		try {
			// Names longer than 16 GBK bytes are shortened with `Util.subStrWithChinese`: ten
			// Chinese characters take 20 bytes and are cut, while 16 ASCII letters take 16 bytes
			// and are kept. Any exception is ignored, and the name is shown as it stood.
			equaltos16 = goodsNameString.getBytes("GBK").length > 16;
			if(equaltos16)
				goodsNameString = Util.subStrWithChinese(goodsNameString, 0, 16);
		} catch (Exception e) {
		}
		
		textViewConfirmGoodsName.setText(goodsNameString);
		
		String goodsDetailString = device.getGoodsDetail();
		// A null or empty detail leaves the detail view with whatever text it already had.
		if (goodsDetailString != null && !goodsDetailString.equals("")) {
			textViewConfirmGoodsDetail.setText("(" + goodsDetailString + ")");
		}
		
		// For IDs 2, 10011 and 10012 the smaller amount is shown: a pay amount of 950 against an
		// amount of 1000 shows the pay-amount string. Any fee item found below replaces this with
		// the amount string again.
		if ("2".equals(device.getStoreApplicationID())
				||"10011".equals(device.getStoreApplicationID())
				||"10012".equals(device.getStoreApplicationID())) {
			if (device.getPayAmount()< device.getAmount()) {
				showPayAmount = device.getPayAmountString();
			} else {
				showPayAmount = device.getAmountString();
			}
		} else {
			showPayAmount = device.getAmountString();
		}
		
		// Per-ID label overrides that take effect after the general name and detail set above.
		String id = device.getStoreApplicationID(); 
		if (id.equals("100010")) {  //500W充值
			textViewConfirmGoodsName.setText("500W充值");
		} else if (id.equals("4") || id.equals("1")) {
			textViewConfirmGoodsDetail.setText(device.getGoodsDetail());
		} else if (id.equals("335")) {
			textViewConfirmGoodsName.setText("团购");
			textViewConfirmGoodsDetail.setText(device.getGoodsName());
		}
		
		// 手续费显示
		AppFeeItem oFeeItem;
		// The fee text shared by the card-reader and card-bag rows is looked up with key "8"; the
		// WeChat text below uses "10" and the CUP text uses "1".
		oFeeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId(id, String.valueOf(8));
		
		// fixed fee item for application 1 when none is configured
		if (oFeeItem == null && id.equals("1")) {
			oFeeItem = new AppFeeItem();
			
			oFeeItem.setLower_limit("100");
			oFeeItem.setUpper_limit("300000");
			oFeeItem.setUser_commission_rate("100");
			oFeeItem.setUser_max_commission("100000");
			oFeeItem.setUser_min_commission("200");
			oFeeItem.setNotify_msg("将收取您每笔1%的手续费，最低2元。");
		}
		
		if (oFeeItem != null) {
			String feeAmountInfo;
			int needPayAmount;
			int needPayFeeAmount;
			
			// The fee is what `NeedPayAmount.calculatePayAmout` returns minus the order amount: if
			// it returned 10100 for an amount of 10000, the text shows `Util.amountToString(100)`.
			needPayAmount = NeedPayAmount.calculatePayAmout(device.getAmount(), oFeeItem);
			needPayFeeAmount = needPayAmount - device.getAmount();

			
			feeAmountInfo = "此笔交易我们将收取您" + Util.amountToString(needPayFeeAmount) + "元手续费";
			
			// ID 43 uses the same sentence with 用户 in place of 您.
			if (applicationID.equals("43")) {
				feeAmountInfo = "此笔交易我们将收取用户" + Util.amountToString(needPayFeeAmount) + "元手续费";
			}
			
			showPayAmount =  device.getAmountString() + strYunText;
			textViewFeeAmountStringChoosePayByLeShuaWithCard.setText(feeAmountInfo);
			textViewFeeAmountStringChoosePayByLeShuaWithCardBag.setText(feeAmountInfo);
		} else {
			String feeAmountInfo = "此笔交易我们将收取您0元手续费";
			
			if (applicationID.equals("43")) {
				feeAmountInfo = "此笔交易我们将收取用户0元手续费";
			}
			
			textViewFeeAmountStringChoosePayByLeShuaWithCard.setText(feeAmountInfo);
			textViewFeeAmountStringChoosePayByLeShuaWithCardBag.setText(feeAmountInfo);
		}
		oFeeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId(id, String.valueOf(10));
		
		// fixed fee item for application 1 when none is configured
		if (oFeeItem == null && id.equals("1")) {
			oFeeItem = new AppFeeItem();
			
			oFeeItem.setLower_limit("100");
			oFeeItem.setUpper_limit("300000");
			oFeeItem.setUser_commission_rate("100");
			oFeeItem.setUser_max_commission("100000");
			oFeeItem.setUser_min_commission("200");
			oFeeItem.setNotify_msg("将收取您每笔1%的手续费，最低2元。");
		}
		
		// The WeChat fee view is looked up here by raw resource id and not stored in a field.
		TextView textViewFeeAmountStringChoosePayByWechat = (TextView)mainWindowContainer.findViewById(2131165566);
		if (oFeeItem != null) {
			int needPayAmount = NeedPayAmount.calculatePayAmout(device.getAmount(), oFeeItem);
			int needPayFeeAmount = needPayAmount - device.getAmount();
			String feeAmountInfo = "此笔交易我们将收取您" + Util.amountToString(needPayFeeAmount) + "元手续费";
			
			if (applicationID.equals("43")) {
				feeAmountInfo = "此笔交易我们将收取用户" + Util.amountToString(needPayFeeAmount) + "元手续费";
			}
			
			textViewFeeAmountStringChoosePayByWechat.setText(feeAmountInfo);
			
			showPayAmount =  device.getAmountString() + strYunText;
		} else {
			String feeAmountInfo = "此笔交易我们将收取您0元手续费";
			
			if (applicationID.equals("43")) {
				feeAmountInfo = "此笔交易我们将收取用户0元手续费";
			}
			
			textViewFeeAmountStringChoosePayByWechat.setText(feeAmountInfo);
		}

		oFeeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId(id, String.valueOf(1));
		
		// fixed fee item for application 1 when none is configured
		if (oFeeItem == null && id.equals("1")) {
			oFeeItem = new AppFeeItem();
			
			oFeeItem.setLower_limit("100");
			oFeeItem.setUpper_limit("300000");
			oFeeItem.setUser_commission_rate("100");
			oFeeItem.setUser_max_commission("100000");
			oFeeItem.setUser_min_commission("200");
			oFeeItem.setNotify_msg("将收取您每笔1%的手续费，最低2元。");
		}
		
		if (oFeeItem != null) {
			int needPayAmount = NeedPayAmount.calculatePayAmout(device.getAmount(), oFeeItem);
			int needPayFeeAmount = needPayAmount - device.getAmount();
			String feeAmountInfo = "此笔交易我们将收取您" + Util.amountToString(needPayFeeAmount) + "元手续费";
			if (applicationID.equals("43")) {
				feeAmountInfo = "此笔交易我们将收取用户" + Util.amountToString(needPayFeeAmount) + "元手续费";
			}
			textViewFeeAmountStringChoosePayByCUPNoCard.setText(feeAmountInfo);
			showPayAmount =  device.getAmountString() + strYunText;
		} else {
			String feeAmountInfo = "此笔交易我们将收取您0元手续费";
			if (applicationID.equals("43")) {
				feeAmountInfo = "此笔交易我们将收取用户0元手续费";
			}
			textViewFeeAmountStringChoosePayByCUPNoCard.setText(feeAmountInfo);
		}
		
		// Submit-order IDs show a zero fee on the card-reader, card-bag and CUP rows whatever the
		// lookup found; the WeChat fee text keeps its computed value.
		if(id.equals("1000013") || id.equals("1000014") || id.equals("1000015")){
			textViewFeeAmountStringChoosePayByLeShuaWithCard.setText("此笔交易我们将收取您0元手续费");
			textViewFeeAmountStringChoosePayByLeShuaWithCardBag.setText("此笔交易我们将收取您0元手续费");
			textViewFeeAmountStringChoosePayByCUPNoCard.setText("此笔交易我们将收取您0元手续费");
		}
		
		// `showPayAmount` is placed inside the bold tag without escaping before `Html.fromHtml`
		// parses it.
		textViewConfirmPayAmount.setText(Html.fromHtml("<b>" + showPayAmount + "</b>"));
		
	}
	
	/**
	 * Handles the `pay_result` extra of a returning activity; the request and result codes are not
	 * looked at. Missing data or extras, or a value other than success, fail or cancel, changes
	 * nothing.
	 */
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		if (data == null || data.getExtras() == null)
			return;
		
		String pay_result = data.getExtras().getString("pay_result");
		
		if (pay_result != null) {

			// The routing on success matches the WeChat success branch in `onResume`.
			if (pay_result.equalsIgnoreCase("success")) {

				if (device.getStoreApplicationID().equals("408")) {
					mainWindowContainer.changeToWindowState(190, false);
				} else if(device.getStoreApplicationID().equals("1000013") || device.getStoreApplicationID().equals("1000015")){
					OrderDetailWindow2.fromType = 1;
					OrderDetailWindow2.cardBagPromptEnabled = false;
					mainWindowContainer.clearAllByFirstSaveWindow();
					mainWindowContainer.changeToWindowState(224, false);
				}else{
				
					CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903109, new Handler() {

						public void handleMessage(Message msg) {
							mainWindowContainer.backToGivenSaveWidow(0);
						}
					}, "提示", "支付成功", mainWindowContainer.getResources().getString(
							2131296316), null);
					dialog.show();
					
				}
				
				
			} else if (pay_result.equalsIgnoreCase("fail")) {
				// Fail and cancel start command 103, while the WeChat failure and cancel paths
				// start command 241.
				new CommunicationThread(mainWindowContainer.device, mainWindowContainer.handler, 103).start();
				Util.alertInfoWithTip(mainWindowContainer, "", "支付失败");
				
			} else if (pay_result.equalsIgnoreCase("cancel")) { //cancel
				new CommunicationThread(mainWindowContainer.device, mainWindowContainer.handler, 103).start();
				Util.alertInfoWithTip(mainWindowContainer, "", "支付取消");
				
			}
		}
	}	
	
}
