/*
 * Base class for the screens that the shared MainWindowContainer swaps in and out. Showing one
 * sets the container's layout and then calls initWindow. Hiding one drops the soft keyboard, calls
 * hideWindow and cancels image downloads, while the remaining lifecycle and callback hooks are
 * left empty for subclasses. The rest of the class drives payments through the one Device shared
 * by every window: call* methods show a loading dialog and start a CommandTask with a command
 * number and the container's taskHandler. The handle* methods turn an error code, several static
 * flags and the store application ID into a result window or an error dialog. Order-swap methods
 * stash the current order in device.lastOrderCache, overwrite Device with a small fixed order, and
 * restoreTenpayNetOrderAndPay puts the cached order back and resubmits it.
 */
package com.jalvotor.android.openpos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.phone.imageloader.ImageDownLoader;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.UserShareDialog;
import com.jalvotor.android.widget.popwindow.ActionItem;
import com.jalvotor.android.widget.popwindow.TitlePopup;
import com.jalvotor.android.reconstruct.entity.TabContentInfo;
import com.ixdevo.android.leshua.Device;

/**
 * 所有子显示窗口的基类
 */
public class BaseWindow implements TitlePopup.OnItemOnClickListener, TabContentInfo.Window {

	/**
	 * Values for easyPayOkJumpWay. The routing code compares against the literals 1 and 2 rather
	 * than these names: 1 routes the result through the card-bag path, 2 through the push-pay
	 * path, and 0 falls through to the normal result screens.
	 */
	public static final int EASY_PAY_OK_JUMP_WAY_ADD_BANK = 1;
	public static final int EASY_PAY_OK_JUMP_WAY_NORMAL = 0;
	public static final int EASY_PAY_OK_JUMP_WAY_PUSH_PAY = 2;

	private static final String TAG = "TabContent";

	protected Context contextContainer;
	public MainWindowContainer mainWindowContainer;
	protected int tabResources;
	public int subContentIndex;// 数据index
	public Device device;
	/**
	 * Being static, a value set by any window stays in effect for every window until something
	 * assigns it again.
	 */
	public static int easyPayOkJumpWay = 0;// 支付完成后的跳转方式，取值见 EASY_PAY_OK_JUMP_WAY_*
	/**
	 * Used as a modulus in showUserShareDialog, so it must stay positive; a value of 0 would throw
	 * ArithmeticException there.
	 */
	public static int SHOW_SHARE_DIALOG_PAY_SUCCESS_COUNT = 5;// 当用户累计支付成功5次，则推送分享
	/**
	 * dialog, handler and thread each hold at most one live instance per window. Both
	 * handleCardBagGetTenpayNetOrderPayResult and showUserShareDialog dismiss or cancel the
	 * previous one before replacing it.
	 */
	protected Dialog dialog;
	protected Handler handler;
	protected TimedCountdownThread thread;

    public BaseWindow(Context context, MainWindowContainer container,
                      int tabResources) {
        contextContainer = context;
        mainWindowContainer = container;
        // The device comes from the application singleton, so every window and the container
        // operate on the same Device object and see each other's field changes.
        device = PosApplication.getInstance().getDevice();
        AppLog.debug(TAG, "islogin1="
                + UserInfoPreferences.getBoolean("user_logined", context));
        // The persisted login flag is copied into the shared device each time any window is
        // constructed, so the latest constructed window's read wins.
        device.userLogined = UserInfoPreferences.getBoolean(
                "user_logined", context);
        mainWindowContainer.device = device;
        AppLog.debug(TAG, "islogin2=" + device.userLogined);
        this.tabResources = tabResources;
        subContentIndex = 0;
        // The image loader is obtained for the container, and showWindow(false) cancels its
        // pending tasks.
        this.mImageDownLoader = ImageDownLoader.getInstance(mainWindowContainer);
    }

	private ComonProgressDialog progressDialog = null;

	public void showProgressDialog(String title, String content) {
		// Any dialog already open is closed first, so only the newest one is tracked. A dialog
		// left unreferenced this way could no longer be closed.
		closeProgressDialog();
		progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
		// Not cancelable, so the back key cannot remove it; callers must end it with
		// closeProgressDialog.
		progressDialog.setCancelable(false);
		progressDialog.setTitle(title);
		progressDialog.setMessage(content);
		progressDialog.show();
	}

	public void closeProgressDialog() {
		// Does nothing when no dialog is open, so repeated calls are harmless.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	protected ImageDownLoader mImageDownLoader = null;

	/**
	 * 显示窗口时调用，子类重写以初始化界面
	 */
	public void initWindow() {
		AppLog.debug(TAG, "调用initWindow");
	}

    /**
     * 隐藏窗口时调用，子类按需重写
     */
    public void hideWindow() {

    }

	public void autoFillMobileCode(String mobileCode) {
    }
	
	// 显示或隐藏该窗口
	public void showWindow(boolean show) {
		// Portrait is requested on both show and hide.
		mainWindowContainer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Any exception from layout inflation, initWindow or hideWindow is printed and swallowed,
		// so callers never learn that a switch failed.
		try {
			if (show) {
				// setContentView replaces the container's whole view tree, which is why initWindow
				// must run after it to find this screen's views.
				mainWindowContainer.setContentView(tabResources);
				AppLog.debug(TAG, "显示新界面 +resourceId=" + tabResources);
				initWindow();
			} else {
				// The keyboard is hidden only when some view has focus and is attached to a
				// window; otherwise there is no token to pass.
				if (mainWindowContainer.getCurrentFocus() != null &&  mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
					InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
				hideWindow();
				// Runs after hideWindow, so subclass cleanup still executes if image cancelling
				// throws.
				mImageDownLoader.cancelTask();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 异步任务回调接口,子类在需要时进行重载
	public void handleCommand(int commandIndex, int code) {

    }

	// 异步任务回调接口,子类在需要时进行重载
	public void handleCommand(ResultModel mResultModel) {
	}

	/**
	 * 子窗口的返回处理，子类按需重写
	 */
	public void doSubContentBack() {
		
	}

	/**
	 * 子窗口处理 onActivityResult 的结果，子类按需重写
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		
	};

	public void handleActivityResult(int requestCode, int resultCode) {

	}

	/**
	 * The remaining methods up to handlePayByIVRCommand are empty hooks with no effect unless a
	 * subclass overrides them.
	 */
	public void doClick(int viewId) {
		
	}

	public void doSomethingOnlyAtBackNotHideWindow() {

	}
	
	public void onResume() {
    }
	
	public void onPause() {
    }
	
	public void onDestroy() {
		
	}
	
	/**
	 * On success it moves to window 28. The preference key joins the card hash, device UUID,
	 * "_inputCardData" and the user name, and defaults to true. So setResultWithOrder runs only on
	 * the first success for each card, device and user, after which the flag is stored as false.
	 * On failure it shows error_msg followed by error_tip.
	 */
	protected void handlePayByIVRCommand(int error) {
		if (error == 0) {
			String userID = PhoneUtil.getDeviceUuid(mainWindowContainer);
			mainWindowContainer.changeWindow(28, true);
			String cardIDHash = device.getCardIDHash();
			if (mainWindowContainer.userPrefs.getBoolean(cardIDHash + userID + "_inputCardData" + device.userName, true)) {
				mainWindowContainer.userPrefs.edit().putBoolean(cardIDHash + userID + "_inputCardData" + device.userName, false).commit();
				mainWindowContainer.setResultWithOrder();
			}
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	protected void handlePayForTenpayNetOrderCommand(int error) {
		if (error == 0) {
			String cardIDHash = device.getCardIDHash();
			String userID = PhoneUtil.getDeviceUuid(mainWindowContainer);
			AppLog.debug(TAG, " handlePayForTenpayNetOrderCommand 0");
			// Unlike the IVR path, the flag is cleared only when selectedPayChannel is 1. For any
			// other channel, setResultWithOrder runs on every successful call.
			if (mainWindowContainer.userPrefs.getBoolean(cardIDHash + userID + "_inputCardDataForTenpay" + device.userName, true)) {
				if (ConfirmOrderPayWindow.selectedPayChannel == 1) {
					AppLog.debug(TAG, " handlePayForTenpayNetOrderCommand true");
					mainWindowContainer.userPrefs.edit().putBoolean(cardIDHash + userID + "_inputCardDataForTenpay" + device.userName, false).commit();
				}

				mainWindowContainer.setResultWithOrder();
			} 
			// Always reached on success, and it passes 0, so the result routing below takes its
			// success branches.
			handleGetTenpayNetOrderPayResult(error);
		} else {
			// In the push-pay jump mode, the error is shown in a one-button dialog with its own
			// message handler instead of the plain common dialog.
			if (easyPayOkJumpWay == 2) {
				new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new EmptyMessageHandler2(this), "提示", device.error_msg + device.error_tip, mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
			} else {
				CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
			}
		}
	}

	protected void callPayByIVRThread() {
		// Command 32 runs behind a cancelable loading dialog. The task is handed the container's
		// taskHandler.
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
		CommandTask t = new CommandTask(device, mainWindowContainer.taskHandler,
				32);
		t.start();
	}

	protected void callPayForTenpayNetOrderThread() {
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
		// Command 207 is the same command restoreTenpayNetOrderAndPay resubmits when no bound
		// card-bag bank is used.
		CommandTask t = new CommandTask(device, mainWindowContainer.taskHandler,
				207);
		t.start();
	}
	
	protected void callPayForTenpayNetOrderCheckCodeThread() {
		// Unlike the two methods above, the loading dialog goes through showLoadingIfNotDuMarked
		// before command 39 starts.
		mainWindowContainer.showLoadingIfNotDuMarked(mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
		CommandTask t = new CommandTask(device, mainWindowContainer.taskHandler,
				39);
		t.start();
	}
	
	public void doCollectUserClickReoprt(int source) {
		// Counts clicks per source. For source 7 the key is "user_click_report_7"; the first call
		// stores 1 and the next stores 2. commit writes synchronously.
		String key = "user_click_report_" + source;
		int count = mainWindowContainer.clickReportPrefs.getInt(key, 0) + 1;
		mainWindowContainer.clickReportPrefs.edit().putInt(key, count).commit();
	}

    protected void handleNeedReinputCardInfoForTenpayNetOrderError(int error) {
        // The card details are parked in AddCardInfoWindow's static fields before switching to
        // window 194, so that window can pre-fill them. The card-bag selection is cleared and
        // card-info mode is flagged on the device.
        AddCardInfoWindow.DEFAULT_MODE = false;
        AddCardInfoWindow.savedBankCode = device.card_bank_code;
        AddCardInfoWindow.savedCardTypeCode = device.cardType;
        AddCardInfoWindow.encryptedCardNo = device.getCardRealNo();
        // 卡包自动填充卡片信息
        device.isCardBagPayWithCardInfo = true;
        CardPayState.cardBagSelected = false;
        mainWindowContainer.changeWindow(194, true);
    }



	protected void handleGetTenpayNetOrderPayResult(int error) {
		// The card-bag preference is read once, before the branches, and only the second branch
		// uses it.
		final boolean is_card_bag_set = UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer);
		// Branch order decides the result screen. tenpayCheckUsage == 1 wins over everything, then the two
		// payResultState == 1 card-bag cases, then easyPayOkJumpWay, then the normal path. Only
		// the normal path opens window 26 and counts toward the share dialog.
		if(MainWindowContainer.tenpayCheckUsage == 1){
			handleCardBagGetTenpayNetOrderPayResult(error);
			AppLog.debug(TAG, " handleCardBagGetTenpayNetOrderPayResult true");
		}else if (MainWindowContainer.payResultState == 1 && device.cardBagCardBankData.getBindBankList().size() != 0  && is_card_bag_set) {
			if (error == 0) {
				mainWindowContainer.clearTabStack();
				// Putting the literal first yields false for a null application ID. The other
				// branches call equals on the ID itself and so need it non-null.
				if ("407".equals(device.getStoreApplicationID())){
					// The URL and title are stored on the device before the switch, so window 118
					// can read them when it opens.
					device.moreViewUrl = Device.LESHUA_MICROFINANCE_PAY_SUCCESS_URL;
					device.moreViewTitle = "贷款申请成功";
					mainWindowContainer.changeWindow(
							118, false); }else if ("408".equals(device.getStoreApplicationID())){
					mainWindowContainer.changeWindow(
							190, false); }else if ("1000013".equals(device.getStoreApplicationID()) || "1000015".equals(device.getStoreApplicationID())){
					// These statics configure OrderDetailWindow2 before window 224 opens. The
					// card-bag paths enable the card-bag prompt; the normal path further down sets
					// it to false.
					OrderDetailWindow2.fromType = 1;
					OrderDetailWindow2.cardBagPromptEnabled = true;
					mainWindowContainer.clearTabStack();
					AppLog.debug(TAG, " TAB_CONTENT_O2O_PAY_SUCCESS true");
					mainWindowContainer.changeWindow(224, false);

				} else {AppLog.debug(TAG, " TAB_CONTENT_CARD_BAG_PAY_PAY_SUCCESS true");
					mainWindowContainer.changeWindow(168, false); }
			} else {
				CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
			}
		} else if (MainWindowContainer.payResultState == 1 && ConfirmOrderPayWindow.selectedPayChannel == 2 && device.cardBagCardBankData.getBindBankList().size() == 0) {
			if (error == 0) {
				mainWindowContainer.clearTabStack();
				if (device.getStoreApplicationID().equals("407")){
					device.moreViewUrl = Device.LESHUA_MICROFINANCE_PAY_SUCCESS_URL;
					device.moreViewTitle = "贷款申请成功";
					mainWindowContainer.changeWindow(
							118, false); }else if (device.getStoreApplicationID().equals("408")){
					mainWindowContainer.changeWindow(
							190, false); }else if (device.getStoreApplicationID().equals("1000013") || device.getStoreApplicationID().equals("1000015")){
					OrderDetailWindow2.fromType = 1;
					OrderDetailWindow2.cardBagPromptEnabled = true;
					mainWindowContainer.changeWindow(224, false);
				} else { mainWindowContainer.changeWindow(168, false); }
			} else {
				CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
			}
		}
		else if (easyPayOkJumpWay == 1) {
			handleCardBagGetTenpayNetOrderPayResult(error);
		} else if (easyPayOkJumpWay == 2) {
			handlePushPayForAllWindowGetTenpayNetOrderPayResult(error);
		} else {
			if (error == 0) {
				mainWindowContainer.clearTabStack();
				if (device.getStoreApplicationID().equals("407")){
					device.moreViewUrl = Device.LESHUA_MICROFINANCE_PAY_SUCCESS_URL;
					device.moreViewTitle = "贷款申请成功";
					mainWindowContainer.changeWindow(
							118, false); }else if (device.getStoreApplicationID().equals("408")){
					mainWindowContainer.changeWindow(
							190, false); }else if (device.getStoreApplicationID().equals("1000013") || device.getStoreApplicationID().equals("1000015")){
					OrderDetailWindow2.fromType = 1;
					OrderDetailWindow2.cardBagPromptEnabled = false;
					mainWindowContainer.changeWindow(224, false);
				} else { mainWindowContainer.changeWindow(26, false); }
				
				showUserShareDialog();
			} else {
				CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
			}
		}
	}

	// 按类型为输入框中的号码插入分隔符，并维持光标位置
	public void showEditText(EditText et, int before, int count, int type) {
		// Every branch regroups the digits with a separator and then restores the cursor. When
		// text is both removed and added (before and count both above 0), the insert block runs on
		// the string and cursor already adjusted by the delete block.
		if (type == EDIT_TEXT_TYPE_MOBILE) {
			String mobileNo = et.getText().toString().trim();
			int curPos = et.getSelectionStart();
			if (before > 0) {
				// Mobile separators sit at indexes 3 and 8. Deleting the '-' in "138-1234" leaves
				// "1381234" with the cursor at 3. The digit before the cursor is then removed too,
				// giving "131234" with the cursor at 2, so a backspace on a separator also deletes
				// a digit.
				if ((curPos >= 3 && (curPos - 3) % 5 == 0) || (curPos >= 4 && (curPos - 4) % 5 == 0)) {
					mobileNo = mobileNo.substring(0, curPos - 1) + mobileNo.substring(curPos, mobileNo.length());
					curPos = curPos - 1;
				}
				mobileNo = CommonUtils.groupDigitsBy3Then4(mobileNo, '-');
				
				et.setText(mobileNo);
				et.setSelection(curPos);
			}
			
			if (count > 0) {
				// Typing a fourth digit into "138" leaves the cursor at 4. It is moved to 5 so
				// that it lands after that digit once a separator is inserted before it.
				if (curPos >= 4 && (curPos - 4) % 5 == 0) {
					curPos = curPos + 1;
				}
				mobileNo = CommonUtils.groupDigitsBy3Then4(mobileNo, '-');
				
				et.setText(mobileNo);
				
				et.setSelection(curPos);
			}
		} else if (type == EDIT_TEXT_TYPE_BANK) {
			String bankNo = et.getText().toString().trim();
			int curPos = et.getSelectionStart();
			if (before > 0) {
				// Bank numbers use groups of four, so the separator indexes are 4, 9, 14 and so
				// on, and the same delete and insert offsets shift by one.
				if ((curPos >= 4 && (curPos - 4) % 5 == 0) || (curPos >= 5 && (curPos - 5) % 5 == 0)) {
					bankNo = bankNo.substring(0, curPos - 1) + bankNo.substring(curPos, bankNo.length());
					curPos = curPos - 1;
				}
				bankNo = CommonUtils.groupDigitsBy4(bankNo, '-');
				
				et.setText(bankNo);
				et.setSelection(curPos);
			}
			
			if (count > 0) {
				if (curPos >= 5 && (curPos - 5) % 5 == 0) {
					curPos = curPos + 1;
				}
				bankNo = CommonUtils.groupDigitsBy4(bankNo, '-');
				
				et.setText(bankNo);
				
				et.setSelection(curPos);
			}
		} else if (type == EDIT_TEXT_TYPE_BANK_BLANK) {
			// Unlike the other two types, the text is not trimmed here, so leading or trailing
			// spaces reach the index arithmetic unchanged.
			String bankNo = et.getText().toString();
			int curPos = et.getSelectionStart();
			if (before > 0) {
				if ((curPos >= 4 && (curPos - 4) % 5 == 0) || (curPos >= 5 && (curPos - 5) % 5 == 0)) {
					bankNo = bankNo.substring(0, curPos - 1) + bankNo.substring(curPos, bankNo.length());
					curPos = curPos - 1;
				}
				bankNo = CommonUtils.groupDigitsBy4(bankNo, ' ');
				
				et.setText(bankNo);
				et.setSelection(curPos);
			}
			
			if (count > 0) {
				if (curPos >= 5 && (curPos - 5) % 5 == 0) {
					curPos = curPos + 1;
				}
				bankNo = CommonUtils.groupDigitsBy4(bankNo, ' ');
				
				et.setText(bankNo);
				
				et.setSelection(curPos);
			}
		}
	}

	public final static int EDIT_TEXT_TYPE_MOBILE = 1;
	public final static int EDIT_TEXT_TYPE_BANK = 2;
	public final static int EDIT_TEXT_TYPE_BANK_BLANK = 3;

	protected void handleCardBagGetTenpayNetOrderPayResult(int error) {
		if (error == 0) {
			// The old dialog is dismissed only while the container is alive. If it is finishing,
			// the reference is kept and then overwritten below.
			if(dialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()){
				dialog.dismiss();
				dialog = null;
			}
			// The success dialog appears only when the card-bag preference is set, but the
			// countdown below restarts either way.
			if(UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer)){
				String msg = mainWindowContainer.getString(R.string.add_bank_success);
				dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.device2_read_card_success, new PassiveHandler(this), null, msg, null, null, null, null);
				dialog.show();
			}
			
			// Any running countdown is cancelled and finished before a new one starts, so only one
			// thread drives the handler at a time.
			if (thread != null) {
				thread.cancel();
				thread.onFinished();
				thread = null;
			}
			handler = new QueryResultHandler(this);
			thread = new TimedCountdownThread(1, handler);
			thread.start();
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	private void handlePushPayForAllWindowGetTenpayNetOrderPayResult(int error) {
		// With payResultState 1, routing matches the card-bag branches of
		// handleGetTenpayNetOrderPayResult, without a share-dialog count.
		if (MainWindowContainer.payResultState == 1) {
			if (error == 0) {
				mainWindowContainer.clearTabStack();
				if (device.getStoreApplicationID().equals("407")){
					device.moreViewUrl = Device.LESHUA_MICROFINANCE_PAY_SUCCESS_URL;
					device.moreViewTitle = "贷款申请成功";
					mainWindowContainer.changeWindow(
							118, false);}else if (device.getStoreApplicationID().equals("408")){
					mainWindowContainer.changeWindow(
							190, false);}else if (device.getStoreApplicationID().equals("1000013") || device.getStoreApplicationID().equals("1000015")){
					OrderDetailWindow2.fromType = 1;
					OrderDetailWindow2.cardBagPromptEnabled = true;
					mainWindowContainer.clearTabStack();
					mainWindowContainer.changeWindow(224, false);
				} else {
					mainWindowContainer.changeWindow(168, false); }
			} else {
				CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
			}
		} else {
			// A true isPayInProgress suppresses the "request submitted" notice exactly once,
			// because the flag is reset to false right after.
			if (!MainWindowContainer.isPayInProgress) {
				new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.confirm_ok_dialog_with_title_of_one_button, new ReloadHandler3(BaseWindow.this), "提示", "您的支付请求已经提交，正在处理，此过程大概为1分钟。", "我知道了", null).show();
			}

			MainWindowContainer.isPayInProgress = false;
			
		}
	}

	private void showUserShareDialog() {
		// Both preferences are keyed by the user name, so each user has a separate count and
		// opt-out flag.
		boolean needShowUserShareDialog = mainWindowContainer.userPrefs.getBoolean(
				device.userName + "need_show_user_share_dialog", true);
		if (needShowUserShareDialog) {
			int paySuccessCount = mainWindowContainer.userPrefs.getInt(device.userName + "pay_success_count", 0) + 1;
			// The stored count plus one is tested. A stored 4 becomes 5, which triggers the dialog
			// and resets the count to 0. A stored 2 is saved as 3.
			if (paySuccessCount % BaseWindow.SHOW_SHARE_DIALOG_PAY_SUCCESS_COUNT == 0) {
				mainWindowContainer.userPrefs.edit().putInt(device.userName + "pay_success_count", 0).commit();
				if(dialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()){
					dialog.dismiss();
					dialog = null;
				}
				// The dialog is built here but not shown; a countdown thread with
				// DialogShowHandler is started in its place.
				dialog = new UserShareDialog(mainWindowContainer, R.style.commonDialog, new ShareActionHandler(BaseWindow.this));
				dialog.setOnKeyListener(new PayKeyDismissListener(this));
				
				if (thread != null) {
					thread.cancel();
					thread.onFinished();
					thread = null;
				}
				
				handler = new DialogShowHandler(BaseWindow.this);
				thread = new TimedCountdownThread(2, handler);
				thread.start();
			} else {
				mainWindowContainer.userPrefs.edit().putInt(device.userName + "pay_success_count", paySuccessCount).commit();
			}
		}
	}
	
	/**
	 * 易收银--储存订单并生成用于支付订单手续费的临时子订单
	 */
	public void saveOrderAndCreateFeeOrderAndPay() {
		// The current order is copied into lastOrderCache first, so restoreTenpayNetOrderAndPay
		// can bring it back after the fee order is paid.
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
		device.lastOrderCache.machId = device.machId;
		device.lastOrderCache.machOrderId = device.machOrderId;
		device.lastOrderCache.strTenapyNetOrderPayShortNo = device.strTenapyNetOrderPayShortNo;
		device.lastOrderCache.strTenpayNetOrderPayTransactionID = device.strTenpayNetOrderPayTransactionID;
		device.lastOrderCache.strTenapyNetOrderCreateTime = device.strTenapyNetOrderCreateTime;
		
		device.lastOrderCache.leshuaPayOrderId = device.leshuaPayOrderId;
		
		device.setStoreApplicationUserName("");
		
		// Amounts are integer fen, and their strings come from formatFenAsYuan. The deep transfer
		// amount is ten times the pay amount, so 150 fen gives 1500.
		int payAmount = device.getPayAmount();
		device.setAmount(payAmount);
		device.setAmountString(CommonUtils.formatFenAsYuan(payAmount));
		device.setTransferAmount(payAmount);
		device.setTransferDeepAmount(payAmount * 10);
		device.setPayAmount(payAmount);
		device.setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));
		device.setGoodsName("财付通订单支付手续费");
		// The application ID is switched to "42" after caching, so the restore path gets back the
		// original ID.
		device.setStoreApplicationID("42");
		device.setGoodsDetail("财付通订单支付手续费");
		device.setGoodsProvider("示例商户服务集团");
		
		mainWindowContainer.showLoadingIfNotDuMarked(mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
		// 创建一个子订单线程
		CommandTask t = new CommandTask(device, mainWindowContainer.taskHandler,
				192);
		t.start();
	}
	
	public void createAddCardBagOrderAndPay() {
		device.setStoreApplicationUserName("");
		
		// A fixed one-fen order replaces the current one. Nothing is saved to lastOrderCache
		// first, so the previous order's fields are overwritten.
		int payAmount = 1;
		device.setAmount(payAmount);
		device.setAmountString(CommonUtils.formatFenAsYuan(payAmount));
		device.setTransferAmount(payAmount);
		device.setTransferDeepAmount(payAmount * 10);
		device.setPayAmount(payAmount);
		device.setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));
		device.setGoodsName("添加卡包扣一分钱");
		device.setStoreApplicationID("500000");
		device.setGoodsDetail("添加卡包扣一分钱");
		device.setGoodsProvider("示例商户服务集团");
		
		mainWindowContainer.showLoadingIfNotDuMarked(mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
		// 创建一个子订单线程
		CommandTask t = new CommandTask(device, mainWindowContainer.taskHandler,
				208);
		t.start();
	}
	
	public void createFindCardBagPassOrderAndPay() {
		device.setStoreApplicationUserName("");
		
		// Identical to createAddCardBagOrderAndPay except for the goods texts and application ID
		// "500005". It submits the same command, 208.
		int payAmount = 1;
		device.setAmount(payAmount);
		device.setAmountString(CommonUtils.formatFenAsYuan(payAmount));
		device.setTransferAmount(payAmount);
		device.setTransferDeepAmount(payAmount * 10);
		device.setPayAmount(payAmount);
		device.setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));
		device.setGoodsName("找回卡包密码扣一分钱");
		device.setStoreApplicationID("500005");
		device.setGoodsDetail("找回卡包密码扣一分钱");
		device.setGoodsProvider("示例商户服务集团");
		
		mainWindowContainer.showLoadingIfNotDuMarked(mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
		// 创建一个子订单线程
		CommandTask t = new CommandTask(device, mainWindowContainer.taskHandler,
				208);
		t.start();
	}
	
	public void restoreTenpayNetOrderAndPay() {
		// Reads lastOrderCache, so it assumes saveOrderAndCreateFeeOrderAndPay has filled the
		// cache. The amount strings are rebuilt from the cached fen values rather than taken from
		// the cached strings.
		device.leshuaPayOrderId = device.lastOrderCache.leshuaPayOrderId;
		device.setStoreApplicationID(device.lastOrderCache.ApplicationID);
		device.setStoreApplicationUserID(device.lastOrderCache.ApplicationUserId);
		device.setStoreApplicationUserName(device.lastOrderCache.ApplicationUserName);
		device.setAmount(device.lastOrderCache.Amount);
		device.setAmountString(CommonUtils.formatFenAsYuan(device.lastOrderCache.Amount));
		device.setPayAmount(device.lastOrderCache.PayAmount);
		device.setPayAmountString(CommonUtils.formatFenAsYuan(device.lastOrderCache.PayAmount));
		device.setGoodsName(device.lastOrderCache.GoodsName);
		device.setGoodsDetail(device.lastOrderCache.GoodsDetail);
		device.setGoodsProvider(device.lastOrderCache.GoodsProvider);
		device.machId = device.lastOrderCache.machId;
		device.machOrderId = device.lastOrderCache.machOrderId;
		device.strTenapyNetOrderPayShortNo = device.lastOrderCache.strTenapyNetOrderPayShortNo;
		device.strTenpayNetOrderPayTransactionID = device.lastOrderCache.strTenpayNetOrderPayTransactionID;
		device.strTenapyNetOrderCreateTime = device.lastOrderCache.strTenapyNetOrderCreateTime;
		
		// Only channel 2 with at least one bound card-bag bank submits command 141. Channel 2 with
		// none, and every other channel, submit 207.
		if (ConfirmOrderPayWindow.selectedPayChannel == 2) {
			if (device.cardBagCardBankData.getBindBankList().size() == 0) {
				mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title),
						mainWindowContainer.getString(R.string.commit_content));
				CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler,
						207);
				task.start();
			} else {
				mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title),
						mainWindowContainer.getString(R.string.commit_content));
				CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler,
						141);
				task.start();
			}
			
		} else {
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title),
					mainWindowContainer.getString(R.string.commit_content));
			CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler,
					207);
			task.start();
		}
	}
	
	protected void hideSoftKeyboard(View v) {
		// Does nothing for a null view or container. It passes flag 0, whereas showWindow uses
		// HIDE_NOT_ALWAYS.
		if (v != null && mainWindowContainer != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Listener for TitlePopup item clicks; empty unless a subclass overrides it.
	 */
	@Override
	public void onItemClick(ActionItem item, int position) {

	}
}
