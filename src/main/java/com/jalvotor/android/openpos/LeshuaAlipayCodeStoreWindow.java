/*
 * Runs a two-page Alipay top-up screen: one page tops up by recharge code for a mobile number
 * (product "8"), and the other tops up an account directly (product "12"). A ViewFlipper switches
 * between the pages. initWindow loads the fee limits, the saved phone history and the views, then
 * starts command 124, whose reply reaches handleCommand(int, int) and refills the history; on
 * first load it also asks the server for the last direct top-up account. Each submit path strips
 * dashes, checks the number and its confirmation, validates the chosen yuan amount against the fee
 * item, writes the order into the shared device object and moves to the pre-order window, passing
 * through window 18 first when no user is logged in. hideWindow keeps the typed text in public
 * fields that refreshViews puts back.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.data.HistoryAccountsIanBean;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.regex.Pattern;

public class LeshuaAlipayCodeStoreWindow extends BaseWindow {

	/**
	 * Request codes for the amount picker activity; handleActivityResult uses them to tell whether
	 * buyIndex or playIndex takes the returned choice.
	 */
	private static final int REQUEST_BUY_AMOUNT = 0;
	private static final int REQUEST_PLAY_AMOUNT = 1;
	private Button storeInfoButton;
	private ImageButton accountHistoryButton;

	private int buyIndex = 0;
	private int playIndex = 0;
	/**
	 * Choice lists come from "|"-separated string resources. These initializers run only after the
	 * BaseWindow constructor returns, so they rely on it having already set mainWindowContainer.
	 * showBuyAmount and showPlayAmount index these arrays directly, so an index must stay below
	 * the array length.
	 */
	private String[] playAmounts = mainWindowContainer.getString(R.string.alipay_amout_str_zhichong).split("\\|");
	private String[] buyAmounts = mainWindowContainer.getString(R.string.alipay_amout_str_code).split("\\|");
	private String yuanSuffix = mainWindowContainer.getString(R.string.yuan_text);
	private TextView amountView;
	private Button codeTipButton;
	private CommonChooseDialog tipDialog;
	private TextView codeTipView;
	private TextView zhichongTipView;
	
	/**
	 * Typed values saved by hideWindow; refreshViews writes them back into the inputs, though the
	 * buy inputs are then overwritten by the bound number or a history entry.
	 */
	public String buyMobile;
	public HistoryList phoneHistory;
	public String storeMobile;
	public String confirmBuyMobile;
	public String playMobile;
	public String confirmPlayMobile;

	EditText buyMobileInput;
	private TextView amountAView;
	EditText buyConfirmMobileInput;
	EditText playMobileInput;
	EditText confirmPlayMobileInput;

	Button historyButton;
	ImageView historyIcon;
	private Button amountButton;

	Button clearBuyMobileButton;
	ImageView clearBuyMobileIcon;
	private ViewFlipper amountFlipper;
	private Button selectBuyButton;
	private Button selectPlayButton;
	private Button amountAButton;
	private Button storeAccountInfoButton;
	/**
	 * Toggled by the two select buttons, with buttonSelectBuy setting it to false; bindViews steps
	 * the flipper back one page when it is false.
	 */
	private boolean buyMode = true;
	private AppFeeItem buyFeeItem;
	private AppFeeItem playFeeItem;
	/**
	 * Only the first initWindow asks the server for history accounts; later calls instead take the
	 * account handed back through the container's pending string.
	 */
	private boolean firstLoad = true;
	ImageButton accountClearButton;
	ImageButton confirmClearButton;
	
	private ImageView tipIconOne,tipIconTwo, tipIconThree ;
	private Button cancelButton, confirmButton, tipButton;
	ImageView clearConfirmIcon;
	Button clearConfirmButton;
	
	public HistoryList unusedHistory;
	
	public LeshuaAlipayCodeStoreWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer,
				R.layout.input_leshua_alipay_code_store_info);
	}

	@Override
	public void initWindow() {
		// Application ID "8" is set while the fee item for product "8" is looked up and command
		// 124 starts; it is switched to "12" further down, and each submit sets its own ID again.
		device.setStoreApplicationID("8");
		buyFeeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId("8", String.valueOf(8));
		// With no fee entry for product "8", a default item with limits "100" and "300000" and an
		// empty notice is used, so validateAmountWithFee still gets limits.
		if (buyFeeItem == null) {
			buyFeeItem = new AppFeeItem();
			buyFeeItem.setLower_limit("100");
			buyFeeItem.setUpper_limit("300000");
			buyFeeItem.setNotify_msg("");
		}
		// Both amount choices go back to the first entry each time the window initializes.
		playIndex = 0;
		buyIndex = 0;
		device.bNeedCreateUserNetPreordainOrder = true;
		doCollectUserClickReoprt(79);//发送记录
		phoneHistory = new HistoryList();
		// History is stored per user under this preference key plus the user name;
		// submitBuyPayment writes to the same key.
		phoneHistory.load(mainWindowContainer.userPrefs.getString("select_leshua_alipay_code_store_info"+device.userName, ""));
		bindViews();
		bindListeners();
		refreshViews();
		// The loading dialog is shown before command 124 runs; its reply arrives in
		// handleCommand(int, int) with the result code in arg1.
		mainWindowContainer.showCancelableLoading(
				mainWindowContainer.getString(R.string.query_title),
				mainWindowContainer.getString(R.string.query_content));
		CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 124);
		task.start();
		
		device.setStoreApplicationID("12");
		// Same lookup for the direct top-up product "12", with the same default limits when
		// nothing is found.
		playFeeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId("12", String.valueOf(8));
		if (playFeeItem == null) {
			playFeeItem = new AppFeeItem();
			playFeeItem.setLower_limit("100");
			playFeeItem.setUpper_limit("300000");
			playFeeItem.setNotify_msg("");
		}
		if (firstLoad) {
			firstLoad = false;
			requestHistoryAccounts();
		} else {
			// Coming back from window 226, openAccountHistory has left the dash-stripped account
			// as the pending string; the flag is cleared first so the value is taken only once,
			// then it fills both account inputs.
			if (mainWindowContainer.isPendingFlag()) {
				mainWindowContainer.setPendingFlag(false);
				String account = mainWindowContainer.takePendingString();
				if (account != null && !TextUtils.isEmpty(account)) {
					playMobile = account;
					confirmPlayMobile = playMobile;
					playMobileInput.setText(playMobile);
					confirmPlayMobileInput.setText(confirmPlayMobile);
				}
			}
		}
	}

	private void bindViews() {
		TopBar tb = (TopBar) mainWindowContainer.findViewById( R.id.topBar);
		tb.setTopBarClickListener(new StoreWindowTopBarListener(this));
		historyIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewMyLeshuaAlipayStoreHistory);
		historyButton = (Button) mainWindowContainer.findViewById(R.id.buttonMyLeshuaAlipayStoreHistory);
		buyMobileInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputAlipayCodeMobile);
		amountView = (TextView) mainWindowContainer.findViewById(R.id.textInputAlipayCodeAmount);
		storeInfoButton = (Button) mainWindowContainer.findViewById(R.id.buttonInputAlipayStoreInfo);

		amountButton = (Button) mainWindowContainer.findViewById(R.id.buttonInputAlipayCodeAmount);
		clearBuyMobileButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputAlipayCodeMobile);
		zhichongTipView = (TextView) mainWindowContainer.findViewById(R.id.textViewLeShuaAlipayZhiChongTip);
		codeTipView = (TextView) mainWindowContainer.findViewById(R.id.textViewLeShuaAlipayCodeTip);
		// Each fee row with product "12" or "8" and pay way "0" sets the notice text for its page;
		// when rows repeat, the last matching one wins.
		for (AppFeeItem queryAppFeeBean : device.queryAppFeeResultBean.getProduct_rates()) {
			if ("12".equals(queryAppFeeBean.getProduct_id()) && "0".equals(queryAppFeeBean.getPay_way())) {
					zhichongTipView.setText(queryAppFeeBean.getNotify_msg());
			}
			if ("8".equals(queryAppFeeBean.getProduct_id()) && "0".equals(queryAppFeeBean.getPay_way())) {
				codeTipView.setText(queryAppFeeBean.getNotify_msg());
			}
		}
		codeTipButton = (Button) mainWindowContainer.findViewById(R.id.buttonLeShuaAlipayCodeTip);
		amountButton.setOnClickListener(mainWindowContainer);
		accountHistoryButton = (ImageButton) mainWindowContainer.findViewById(R.id.buttonAlipayAccountHistory);
		accountClearButton = (ImageButton) mainWindowContainer.findViewById(R.id.buttonAlipayAccountClear);
		confirmClearButton = (ImageButton) mainWindowContainer.findViewById(R.id.buttonAlipayConfirmClear);
		
		clearBuyMobileIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputAlipayCodeMobile);
		// Both clear controls for the buy number start hidden; refreshViews shows them once the
		// buy input holds text.
		clearBuyMobileButton.setVisibility(View.GONE);
		clearBuyMobileIcon.setVisibility(View.GONE);
		buyConfirmMobileInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputAlipayCodeConfirmMobile);
		clearConfirmIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputAlipayCodeConfirmMobile);
		clearConfirmButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputAlipayCodeConfirmMobile);
		clearConfirmButton.setOnClickListener(mainWindowContainer);
		clearConfirmIcon.setVisibility(View.GONE);
		clearConfirmButton.setVisibility(View.GONE);
		
		// The tip dialog is built on each bindViews call and opened by the tip button in doClick;
		// its handler ignores every message.
		tipDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.leshua_alipay_code_store_tip, new StoreTipHandler(this));
		
		amountFlipper = (ViewFlipper) mainWindowContainer.findViewById(R.id.viewFlipper);
		selectBuyButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectBuy);
		selectPlayButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectPlay);
		amountAButton = (Button) mainWindowContainer.findViewById(R.id.buttonInputAlipayCodeAmountA);
		storeAccountInfoButton = (Button) mainWindowContainer.findViewById(R.id.buttonInputAlipayStoreAccountInfo);
		playMobileInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputAlipayAccount);
		confirmPlayMobileInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputConfirmAccount);
		amountAView = (TextView) mainWindowContainer.findViewById(R.id.textInputAlipayCodeAmountA);
		if (!buyMode) {
			amountFlipper.showPrevious();
		}
	}

	private void bindListeners() {
		// Each input gets its own text watcher, while the container is the click listener for the
		// buttons; doClick below handles the same view IDs.
		buyMobileInput.addTextChangedListener(new PrimaryInputWatcher2(this));
		buyConfirmMobileInput.addTextChangedListener(new SecondaryInputWatcher2(this));
		playMobileInput.addTextChangedListener(new TertiaryInputWatcher(this));
		confirmPlayMobileInput.addTextChangedListener(new QuaternaryInputWatcher(this));
		codeTipButton.setOnClickListener(mainWindowContainer);
		historyButton.setOnClickListener(mainWindowContainer);
		storeInfoButton.setOnClickListener(mainWindowContainer);
		clearBuyMobileButton.setOnClickListener(mainWindowContainer);
		selectBuyButton.setOnClickListener(mainWindowContainer);
		selectPlayButton.setOnClickListener(mainWindowContainer);
		amountAButton.setOnClickListener(mainWindowContainer);
		storeAccountInfoButton.setOnClickListener(mainWindowContainer);
		accountHistoryButton.setOnClickListener(mainWindowContainer);
		accountClearButton.setOnClickListener(mainWindowContainer);
		confirmClearButton.setOnClickListener(mainWindowContainer);
		clearConfirmButton.setOnClickListener(mainWindowContainer);
	}

	@Override
	public void hideWindow() {
		// The trimmed text of all four inputs is kept so refreshViews can restore it when the
		// window is shown again.
		buyMobile = buyMobileInput.getText().toString().trim();
		confirmBuyMobile = buyConfirmMobileInput.getText().toString().trim();
		playMobile = playMobileInput.getText().toString().trim();
		confirmPlayMobile = confirmPlayMobileInput.getText().toString().trim();
	}

	@Override
	public void handleCommand(int action, int arg1) {
		// Only action 124, the phone-history command started in initWindow, is handled; any other
		// action is ignored.
		switch(action) {
		case 124:
			applyPhoneHistory(arg1);
			break;
		}
	}

	@Override
	public void handleCommand(ResultModel resultModel) {
		// Reply to requestHistoryAccounts, matched by method name; a non-zero status shows the
		// server error instead.
		if (resultModel.isMethod("queryHistoryAccountsIan")) {
			if (resultModel.getResultStatus() == 0) {
				applyHistoryAccounts(resultModel);
			} else {
				CommonUtils.showResultModelError(mainWindowContainer, resultModel);
			}
		}
	}
	
	/**
	 * The server returns accounts separated by "|"; only the first is used, and it is copied into
	 * both account inputs. For "A|B" both inputs get "A". When the split yields no entries, the
	 * current playMobile is kept and shown again.
	 */
	private void applyHistoryAccounts(ResultModel resultModel) {
		if (resultModel.getResultStatus() == 0) {
			HistoryAccountsIanBean bean = (HistoryAccountsIanBean) resultModel.getObject();
			if (bean != null && !TextUtils.isEmpty(bean.getquery_result())) {
				String query_result = bean.getquery_result();
				String[] hs = query_result.split("\\|");
				if (hs != null) {
					if (hs.length > 0) {
						playMobile = hs[0];
					}
					confirmPlayMobile = playMobile;
					playMobileInput.setText(playMobile);
					confirmPlayMobileInput.setText(confirmPlayMobile);
				}
			}
		}
	}
	
	private void requestHistoryAccounts() {
		// Skipped when no user is logged in or playMobile already holds text; the reply comes back
		// to handleCommand(ResultModel).
		if (device.userLogined && TextUtils.isEmpty(playMobile)) {
			String merchantName = device.userName;
			CommandTask commandTask = new CommandTask(device,
					mainWindowContainer.mainHandler, "queryHistoryAccountsIan",
					merchantName, "12");
			commandTask.start();
		}
	}

	@Override
	public void doClick(int id) {
		switch(id) {
		// The select buttons flip the ViewFlipper by one page and update buyMode, so that
		// bindViews can restore the page.
		case R.id.buttonSelectBuy:
			buyMode = false;
			amountFlipper.showNext();
			break;
		case R.id.buttonInputAlipayCodeAmountA:
			// Opens the picker with the direct top-up amounts; the chosen index comes back through
			// handleActivityResult under REQUEST_PLAY_AMOUNT. Nothing opens when the list is
			// empty.
			if (playAmounts != null && playAmounts.length != 0) {
				Intent intent = new Intent();
				Bundle bun = new Bundle();
				bun.putBoolean("flagShowImage", false);
				bun.putStringArray("dataArray", playAmounts);
				bun.putString("titleName", "选择充值金额");
				intent.putExtras(bun);
				intent.setClass(mainWindowContainer,
						SelectChooseItemActivity.class);
				mainWindowContainer.startActivityForResult(intent,REQUEST_PLAY_AMOUNT);

			}
			break;
		case R.id.buttonAlipayAccountHistory:
			openAccountHistory();
			break;
		case R.id.buttonAlipayAccountClear:
			clearPlayAccount();
			break;
		case R.id.buttonAlipayConfirmClear:
			// Clearing the confirm account also hides its own clear button; refreshViews shows it
			// again whenever the account field has text.
			confirmPlayMobileInput.setText("");
			confirmClearButton.setVisibility(View.GONE);
			break;
		case R.id.buttonInputAlipayStoreAccountInfo:
			submitPlayPayment();
			break;
		case R.id.buttonSelectPlay:
			buyMode = true;
			amountFlipper.showPrevious();
			break;
		case R.id.buttonInputAlipayCodeAmount:
			// Same picker for the code amounts, answered under REQUEST_BUY_AMOUNT.
			if (buyAmounts != null && buyAmounts.length != 0) {
				Intent mintent = new Intent();
				Bundle bun = new Bundle();
				bun.putBoolean("flagShowImage", false);
				bun.putStringArray("dataArray", buyAmounts);
				bun.putString("titleName", "选择充值金额");
				mintent.putExtras(bun);
				mintent.setClass(mainWindowContainer,
						SelectChooseItemActivity.class);
				mainWindowContainer.startActivityForResult(mintent,REQUEST_BUY_AMOUNT);
			}
			break;
		case R.id.buttonMyLeshuaAlipayStoreHistory:
			 showPhoneHistoryDialog();
			break;
		case R.id.buttonClearInputAlipayCodeMobile:
			clearBuyMobile();
			break;
		case R.id.buttonClearInputAlipayCodeConfirmMobile:
			clearConfirmMobile();
			break;
		case R.id.buttonLeShuaAlipayCodeTip:
			tipDialog.show(); 
			break;
		case R.id.buttonInputAlipayStoreInfo:
			submitBuyPayment();
			break;
		}
	}
	
	private void refreshViews() {
		// Saved fields are restored first, but the buy number and its confirmation are replaced
		// below. With no history they take the user's bound mobile; otherwise they take the last
		// entry in phoneHistory.names.
		buyMobileInput.setText(buyMobile);
		showBuyAmount(buyIndex);
		buyConfirmMobileInput.setText(confirmBuyMobile);
		boolean hasHistory = phoneHistory.count > 0;
		if (!hasHistory) {
			historyIcon.setVisibility(View.GONE);
			historyButton.setVisibility(View.GONE);
			String phoneNo = "";
			// The bound mobile is put into the dash-grouped form unless it is already grouped; the
			// submit paths strip the dashes again.
			String temp = UserInfoPreferences.getString("user_bind_mobile",mainWindowContainer);
			if (!CommonUtils.isGroupedBy3Then4(temp, '-')) {
				phoneNo = CommonUtils.groupDigitsBy3Then4(temp, '-');
			} else {
				phoneNo = temp;
			}
			buyMobileInput.setText(phoneNo);
			buyConfirmMobileInput.setText(phoneNo);
		} else {
			clearBuyMobileButton.setVisibility(View.GONE);
			clearBuyMobileIcon.setVisibility(View.GONE);
			historyIcon.setVisibility(View.VISIBLE);
			historyButton.setVisibility(View.VISIBLE);
			buyMobileInput.setText(phoneHistory.names[phoneHistory.names.length-1]);
			buyConfirmMobileInput.setText(phoneHistory.names[phoneHistory.names.length-1]);
		}
		// Text in the buy input shows its clear control and hides the history button; an empty
		// input with history shows the history button instead.
		if (!buyMobileInput.getText().toString().equals("") ) {
			clearBuyMobileButton.setVisibility(View.VISIBLE);
			clearBuyMobileIcon.setVisibility(View.VISIBLE);
			historyIcon.setVisibility(View.GONE);
			historyButton.setVisibility(View.GONE);
			
		}else
		if (hasHistory) {
			clearBuyMobileButton.setVisibility(View.GONE);
			clearBuyMobileIcon.setVisibility(View.GONE);
			historyIcon.setVisibility(View.VISIBLE);
			historyButton.setVisibility(View.VISIBLE);
		}
		playMobileInput.setText(playMobile);
		showPlayAmount(playIndex);
		confirmPlayMobileInput.setText(confirmPlayMobile);
		// The account clear button follows whether the account has text, while the confirm clear
		// button is only ever shown here, not hidden.
		if (!playMobileInput.getText().toString().equals("")) {
			confirmClearButton.setVisibility(View.VISIBLE);
			accountClearButton.setVisibility(View.VISIBLE);
		} else {
			accountClearButton.setVisibility(View.GONE);
		}
	}
	
	private void showPhoneHistoryDialog() {
		doCollectUserClickReoprt(81);
		// Lists phoneHistory.values; a tap is handled by ChoiceDialogClickListener with this
		// window as owner. Click report 81 is sent first.
		AlertDialog.Builder builder = new AlertDialog.Builder(mainWindowContainer);
		builder.setTitle(mainWindowContainer.getString(R.string.select_leshua_alipay_code_store_mobile))
		.setItems(phoneHistory.values, new ChoiceDialogClickListener(this))
		.show();
	}
	
	private void openAccountHistory() {
		doCollectUserClickReoprt(81);
		// When logged in, the dash-stripped account is handed to window 226 as the pending string;
		// when logged out, window 18 opens with 67 queued as the pending window.
		if (device.userLogined) {
			playMobile = playMobileInput.getText().toString().trim();
			playMobile = playMobile.replace("-", "");
			mainWindowContainer.setPendingString(playMobile);
			mainWindowContainer.changeWindow(226, true);
		} else {
			mainWindowContainer.setPendingWindow(67);
			mainWindowContainer.changeWindow(18, true);
		}
	}

	private void submitPlayPayment() {
		// The direct top-up path sets application ID "12"; the software keyboard is hidden only
		// when a focused view has a window token.
		device.setStoreApplicationID("12");
		if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
		            InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Dashes are removed before the checks, so grouped input can still pass the length test of
		// 11.
		playMobile = playMobileInput.getText().toString().trim();
		playMobile = playMobile.replace("-", "");
		if (playMobile.length() != 11) {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,
					mainWindowContainer
							.getString(R.string.alipay_not_right));
			playMobileInput.requestFocus();
			return;
		} else {
			// The number must be 11 digits whose first two are 13 to 18; a number starting with 19
			// or 12 fails with the same message as a wrong length.
			Pattern p = Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
			if (!p.matcher(playMobile).matches()) {
				CommonUtils.showServerBusyDialogQuiet(
						mainWindowContainer, mainWindowContainer
								.getString(R.string.alipay_not_right));
				playMobileInput.requestFocus();
				return;
			}
		}
		// The amount is read before the confirm checks; playIndex comes from the picker and must
		// be within playAmounts.
		String amount = playAmounts[playIndex];
		confirmPlayMobile = confirmPlayMobileInput.getText().toString().trim();
		confirmPlayMobile = confirmPlayMobile.replace("-", "");
		if (confirmPlayMobile.length() != 11) {
			CommonUtils.showServerBusyDialogQuiet(
					mainWindowContainer,
					mainWindowContainer
							.getString(R.string.confirm_mobile_not_right));
			confirmPlayMobileInput.requestFocus();
			return;
		} else {
			Pattern p = Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
			if (!p.matcher(confirmPlayMobile).matches()) {
				CommonUtils.showServerBusyDialogQuiet(
						mainWindowContainer,
						mainWindowContainer
								.getString(R.string.confirm_mobile_not_right));
				confirmPlayMobileInput.requestFocus();
				return;
			}
		}
		// Both numbers are compared after dash removal, so the same number grouped differently
		// still matches.
		if (!confirmPlayMobile.equals(playMobile)) {
			CommonUtils.showServerBusyDialogQuiet(
					mainWindowContainer,
					mainWindowContainer
							.getString(R.string.mobile_not_equal));
			confirmPlayMobileInput.requestFocus();
			return;
		}
		doCollectUserClickReoprt(80);
		// A result of -1 shows the amount-format message and -2 the limit message; any other
		// result lets the order go on.
		int checkRes = CommonUtils.validateAmountWithFee(amount, playFeeItem);
		switch (checkRes) {
			case -1:
				CommonUtils.showServerBusyDialogQuiet(
						mainWindowContainer,
						mainWindowContainer
								.getString(R.string.amount_format_error));
				return;
			case -2:
				CommonUtils.showServerBusyDialogQuiet(
						mainWindowContainer,
						mainWindowContainer
								.getString(R.string.amount_limit));
				return;
			default:
				break;
		}

		// The stripped account serves as both the user ID and the user name, and one fen amount
		// fills every amount field, so the pre-order and payment steps see the same value.
		device.setStoreApplicationUserID(playMobile);
		device.setStoreApplicationUserName(playMobile);
		// Yuan to fen, e.g. "50" gives 5000.
		int amountFen = CommonUtils.yuanToFen(amount);
		device.setAmount(amountFen);
		// formatFenAsYuan turns the fen value back into display text for the string fields.
		device.setAmountString(CommonUtils.formatFenAsYuan(amountFen));
		device.setTransferAmount(amountFen);
		device.setTransferDeepAmount(amountFen);
		device.setPayAmount(amountFen);
		device.setPayAmountString(CommonUtils.formatFenAsYuan(amountFen));
		device.setGoodsName("支付宝直充");
		device.setGoodsDetail(playMobile);
		device.setGoodsProvider("样例商贸集团");
		device.nLeShuaAlipayCodeStoreAmount = amountFen;
		device.strLeShuaAlipayCodeStoreUserMoblile = playMobile;
		// Without a login, the pre-order window is queued as pending and window 18 opens first;
		// otherwise the pre-order window opens directly.
		if (!device.userLogined) {
			mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
			mainWindowContainer.changeWindow(18, true);
		} else {
			mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		}
	}

	

	private void submitBuyPayment() {
		// Same flow as submitPlayPayment, but for product "8" and the buy inputs, and the typed
		// number is saved to history first.
		device.setStoreApplicationID("8");
		if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
		            InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// 存储用户输入的手机号码
		buyMobile = buyMobileInput.getText().toString().trim();
		// The number is added with its dashes and before any check, so numbers rejected below
		// still enter the history; add returns the list text that is committed under the per-user
		// key read by initWindow.
		this.mainWindowContainer.userPrefs.edit().putString("select_leshua_alipay_code_store_info"+ device.userName,
				phoneHistory.add(buyMobile,buyMobile)).commit();
		buyMobile = buyMobile.replace("-", "");
		if (buyMobile.length() != 11) {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,
					mainWindowContainer
							.getString(R.string.alipay_not_right));
			buyMobileInput.requestFocus();
			return;
		} else {
			Pattern p = Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
			if (!p.matcher(buyMobile).matches()) {
				CommonUtils.showServerBusyDialogQuiet(
						mainWindowContainer, mainWindowContainer
								.getString(R.string.alipay_not_right));
				buyMobileInput.requestFocus();
				return;
			}
		}
		String amount = buyAmounts[buyIndex];// 选择的充值金额，单位：元

		confirmBuyMobile = buyConfirmMobileInput.getText().toString().trim();
		confirmBuyMobile = confirmBuyMobile.replace("-", "");
		if (confirmBuyMobile.length() != 11) {
			CommonUtils.showServerBusyDialogQuiet(
					mainWindowContainer,
					mainWindowContainer
							.getString(R.string.confirm_mobile_not_right));
			buyConfirmMobileInput.requestFocus();
			return;
		} else {
			Pattern p = Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
			if (!p.matcher(confirmBuyMobile).matches()) {
				CommonUtils.showServerBusyDialogQuiet(
						mainWindowContainer,
						mainWindowContainer
								.getString(R.string.confirm_mobile_not_right));
				buyConfirmMobileInput.requestFocus();
				return;
			}
		}
		// The equality check compares the dash-stripped forms of the two numbers.
		if (!confirmBuyMobile.equals(buyMobile)) {
			CommonUtils.showServerBusyDialogQuiet(
					mainWindowContainer,
					mainWindowContainer
							.getString(R.string.mobile_not_equal));
			buyConfirmMobileInput.requestFocus();
			return;
		}
		doCollectUserClickReoprt(80);
		int checkRes = CommonUtils.validateAmountWithFee(amount, buyFeeItem);
		switch (checkRes) {
			case -1:
				CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,
						mainWindowContainer
								.getString(R.string.amount_format_error));
				return;
			case -2:
				CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,
						mainWindowContainer
								.getString(R.string.amount_limit));
				return;
			default:
				break;
		}

		device.setStoreApplicationUserID(buyMobile);
		device.setStoreApplicationUserName(buyMobile);
		int amountFen = CommonUtils.yuanToFen(amount);
		device.setAmount(amountFen);
		device.setAmountString(CommonUtils.formatFenAsYuan(amountFen));
		device.setTransferAmount(amountFen);
		device.setTransferDeepAmount(amountFen);
		device.setPayAmount(amountFen);
		device.setPayAmountString(CommonUtils.formatFenAsYuan(amountFen));
		device.setGoodsName("支付宝充值码充值");
		device.setGoodsDetail(buyMobile);
		device.setGoodsProvider("样例商贸集团");
		device.nLeShuaAlipayCodeStoreAmount = amountFen;
		device.strLeShuaAlipayCodeStoreUserMoblile = buyMobile;
		if (!device.userLogined) {
			mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
			mainWindowContainer.changeWindow(18, true);
		} else {
			mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		}
	}

	private void clearBuyMobile() {
		// When history exists, the history button is shown again before the text is cleared.
		boolean hasHistory = phoneHistory.count > 0;
		if (hasHistory) {
			historyIcon.setVisibility(View.VISIBLE);
			historyButton.setVisibility(View.VISIBLE);
		}
		buyMobileInput.setText("");
	}

	private void clearPlayAccount() {
		accountClearButton.setVisibility(View.GONE);
		playMobileInput.setText("");
	}
	
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_BUY_AMOUNT:
			// The picker returns "INDEX"; a missing extra reads as 0, and -1 keeps the current
			// choice. Choosing the third item returns 2, so buyAmounts[2] plus the yuan suffix is
			// shown.
			int flag = data.getIntExtra("INDEX", 0);
			if (flag != -1)
				buyIndex = flag;
			showBuyAmount(buyIndex);
			break;
		case REQUEST_PLAY_AMOUNT:
			flag = data.getIntExtra("INDEX", 0);
			if (flag != -1)
				playIndex = flag;
			showPlayAmount(playIndex);
			break;
		}
	}

	private void applyPhoneHistory(int arg1) {
		// Only an arg1 of 0 with a non-empty number list updates the history; anything else leaves
		// the list as loaded from preferences.
		if (arg1 == 0) {
			if (device.queryTelephoneNumber != null&& !device.queryTelephoneNumber.equals("")) {
				// Limit -1 keeps trailing empty parts. Each number is written as "number number|"
				// for HistoryList.load, so "A|B" becomes "A A|B B|" and "A|" becomes "A A| |".
				String strs[] = device.queryTelephoneNumber.split("\\|", -1);
				StringBuilder builder = new StringBuilder("");
				for (int i = 0; i < strs.length; i++) {
					builder.append(strs[i] + " " + strs[i] + "|");
				}
				phoneHistory.load(builder.toString());
				// refreshViews then refills the buy inputs from the reloaded history.
				refreshViews();
			}
		}
	}
	
	private void clearConfirmMobile() {
		buyConfirmMobileInput.setText("");
	}
	
	private void showBuyAmount(int index) {
		// The index is used as given, so it must lie within buyAmounts.
		amountView.setText(buyAmounts[index] + yuanSuffix);
	}

	private void showPlayAmount(int index) {
		amountAView.setText(playAmounts[index] + yuanSuffix);
	}
	
}
