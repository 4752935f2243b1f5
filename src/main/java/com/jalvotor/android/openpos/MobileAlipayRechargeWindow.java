/*
 * Screen where the user types a mobile number twice, picks an operator and an amount, sees the fee
 * and submits. initWindow loads the fee rule (or fallback defaults) and saved numbers, wires the
 * widgets and starts command 124, whose result reaches handleCommand and reloads the history.
 * Clicks arrive in doClick by view id and picker results in handleActivityResult. submitRecharge
 * validates both fields, saves the number, fills the shared device with pay and credited amounts
 * and moves to window 112.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileAlipayRechargeWindow extends BaseWindow {

	private Button inputAlipayButton; // 确认充值

	private Button mobileCompanyButton; // 选择运营商
	private Button mobileAmountButton; // 选择充值金额

	/**
	 * Request codes given to startActivityForResult; handleActivityResult uses them to tell which
	 * picker answered.
	 */
	private static final int REQUEST_AMOUNT_PICK = 10;
	private static final int REQUEST_COMPANY_PICK = 11;

	/**
	 * Indexes into amountOptions and companyOptions; both start at 0, so the first entry of each
	 * list shows until the user picks another.
	 */
	private int amountIndex = 0;
	private int companyIndex = 0;

	private String[] amountOptions;
	private String[] companyOptions;

	private TextView companyNameView;
	private TextView amountView;
	private TextView rateDetailView;

	/**
	 * Fee rule read by FeeCalculator.userBoundedCommission both for the fee preview and for the
	 * submitted amounts.
	 */
	private AppFeeItem feeItem;

	/**
	 * Field text kept between visits: hideWindow and submitRecharge write these, and refreshInputs
	 * puts them back.
	 */
	private String accountNumber;
	private String confirmNumber;
	private String selectedAmountText;

	/**
	 * Package-private so the text watchers and DialogItemListener can use these widgets directly.
	 */
	EditText accountInput;
	EditText confirmInput;

	HistoryList storeInfo;

	Button clearAccountButton;
	Button clearConfirmButton;
	Button selectUserButton;

	ImageView selectUserImage;
	ImageView clearAccountImage;
	ImageView clearConfirmImage;

	public MobileAlipayRechargeWindow(Context context,
			MainWindowContainer mwc) {
		super(context, mwc, R.layout.input_telephone_alipay);
		amountIndex = 0;
		companyIndex = 0;
		String amountString = mainWindowContainer
				.getString(R.string.mobile_card_string);
		// split takes a regex, so the pipe is escaped; a bare "|" would split between every
		// character. The resource "a|b|c" gives three options.
		amountOptions = amountString.split("\\|");
		String companyString = mainWindowContainer
				.getString(R.string.mobile_company_string);
		companyOptions = companyString.split("\\|");

	}

	/**
	 * Must run before the other methods, since it creates storeInfo and binds every widget they
	 * use.
	 */
	public void initWindow() {
		// 获取费率
		device.setStoreApplicationID("8");
		feeItem = device
				.getQueryAppFeeResultBean()
				.getFeeItemByApplicationId(
						"8",
						String.valueOf(4));
		// A null lookup for application "8" with second argument "4" falls back to the hard-coded
		// rule below.
		if (feeItem == null) {
			// 默认费率
			feeItem = new AppFeeItem();
			feeItem.setLower_limit("100"); // 1元
			feeItem.setUpper_limit("300000"); // 3000元
			feeItem.setUser_commission_rate("150"); // 1.5%
			feeItem.setUser_max_commission("100000"); // 1000元
			feeItem.setUser_min_commission("200"); // 2元
			feeItem.setNotify_msg("将收取您每笔1%~1.5%的手续费，最低2元。");

		}
		device.bNeedCreateUserNetPreordainOrder = true;

		// 记录点击购买手机充值指标
		doCollectUserClickReoprt(100);

		storeInfo = new HistoryList();
		// The preference key ends with device.userName, so each user name keeps its own saved
		// list.
		storeInfo.load(mainWindowContainer.userPrefs.getString(
				"select_leshua_alipay_code_store_info" + device.userName,
				""));

		selectUserButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectAlipayUserInfo);
		accountInput = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputTelephoneID);
		confirmInput = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputTelephoneID2);

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new AlipayTopBarListener(this));

		inputAlipayButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonInputAliPayInfo);
		selectUserButton.setOnClickListener(mainWindowContainer);
		inputAlipayButton.setOnClickListener(mainWindowContainer);

		selectUserImage = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewSelectAlipayUserInfo);
		clearAccountButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputAlipayID);
		clearAccountButton.setVisibility(View.GONE);
		clearAccountButton.setOnClickListener(mainWindowContainer);
		clearConfirmButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputAlipayID2);
		clearConfirmButton.setVisibility(View.GONE);
		clearConfirmButton.setOnClickListener(mainWindowContainer);

		clearAccountImage = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputAlipayID);
		clearAccountImage.setVisibility(View.GONE);
		clearConfirmImage = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputAlipayID2);
		clearConfirmImage.setVisibility(View.GONE);

		mobileCompanyButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonMobileCompany);
		mobileCompanyButton.setOnClickListener(mainWindowContainer);
		mobileAmountButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonMobileAmount);
		mobileAmountButton.setOnClickListener(mainWindowContainer);

		companyNameView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewShowName);
		amountView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewShowCount);
		rateDetailView = (TextView) mainWindowContainer
				.findViewById(R.id.textRateDetail);

		// Watchers go on before refreshInputs, so its setText calls already fire them and toggle
		// the clear controls.
		accountInput.addTextChangedListener(new AccountTextWatcher(this));
		confirmInput.addTextChangedListener(new ConfirmTextWatcher(this));

		refreshInputs();

		// 获取手机号
		mainWindowContainer.showCancelableLoading(
				mainWindowContainer.getString(R.string.query_title),
				mainWindowContainer.getString(R.string.query_content));
		CommandTask commandTask = new CommandTask(device,
				mainWindowContainer.taskHandler,
				124);
		commandTask.start();
	}

	/**
	 * Restores the kept text, then, when history exists, overwrites both fields with the last
	 * stored value, so a saved number wins over what was typed before.
	 */
	private void refreshInputs() {
		accountInput.setText(accountNumber);
		confirmInput.setText(confirmNumber);

		boolean hasHistory = (storeInfo.count > 0);
		if (!hasHistory) {
			selectUserImage.setVisibility(View.GONE);
			selectUserButton.setVisibility(View.GONE);
		} else {
			// The setText calls below fire the watchers, which set these controls again from the
			// new text.
			clearAccountButton.setVisibility(View.GONE);
			clearAccountImage.setVisibility(View.GONE);
			selectUserImage.setVisibility(View.VISIBLE);
			selectUserButton.setVisibility(View.VISIBLE);

			// Takes the last entry, so values must be non-empty whenever count is above zero.
			accountInput.setText(storeInfo.values[storeInfo.values.length - 1]);
			confirmInput
					.setText(storeInfo.values[storeInfo.values.length - 1]);
		}

		showAmount(amountIndex);
		showCompany(companyIndex);
	}

	/**
	 * Only command 124 is handled; other ids are ignored.
	 */
	public void handleCommand(int commandId, int responseCode) {
		switch (commandId) {
		case 124:
			handleTelephoneQuery(responseCode);
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only on code 0 with a non-empty number list. Each piece is doubled into a name-value
	 * pair, and limit -1 keeps trailing empty pieces, so "a|" becomes "a a| |" before it is loaded
	 * into storeInfo.
	 */
	private void handleTelephoneQuery(int responseCode) {
		if ((responseCode == 0) && (device.queryTelephoneNumber != null)
				&& (device.queryTelephoneNumber.equals("") == false)) {
			String numbers[] = device.queryTelephoneNumber.split("\\|", -1);
			StringBuilder nameBuilder = new StringBuilder("");
			for (int i = 0; i < numbers.length; i++) {
				nameBuilder.append(numbers[i] + " " + numbers[i] + "|");
			}
			storeInfo.load(nameBuilder.toString());
			refreshInputs();
		}
	}

	public void hideWindow() {
		// Dashes are kept here, unlike in submitRecharge.
		accountNumber = accountInput.getText().toString().trim();
		confirmNumber = confirmInput.getText().toString().trim();
	}

	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// data must not be null. A negative INDEX returns early; a missing INDEX reads as 0 and
		// selects the first option.
		if (data.getIntExtra("INDEX", 0) < 0) {
			return;
		}
		switch (requestCode) {
		case REQUEST_AMOUNT_PICK:
			int amountIndex = data.getIntExtra("INDEX", 0);
			if (amountIndex != -1) {
				this.amountIndex = amountIndex;
			}
			showAmount(this.amountIndex);
			break;
		case REQUEST_COMPANY_PICK:
			int companyIndex = data.getIntExtra("INDEX", 0);
			if (companyIndex != -1) {
				this.companyIndex = companyIndex;
			}
			showCompany(this.companyIndex);
		}

	}

	public void doClick(int viewId) {
		switch (viewId) {
		case R.id.buttonSelectAlipayUserInfo:
			showUserPicker();
			break;
		case R.id.buttonClearInputAlipayID:
			clearAccountInput();
			break;
		case R.id.buttonClearInputAlipayID2:
			clearConfirmInput();
			break;
		case R.id.buttonMobileCompany:
			// A null or empty option list opens no picker.
			if ((companyOptions != null) && (companyOptions.length != 0)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("flagShowImage", false);
				bundle.putStringArray("dataArray", companyOptions);
				bundle.putString("titleName", "选择运营商");
				intent.putExtras(bundle);
				intent.setClass(mainWindowContainer,
						SelectChooseItemActivity.class);
				mainWindowContainer.startActivityForResult(intent,
						REQUEST_COMPANY_PICK);
			}
			break;
		case R.id.buttonMobileAmount:
			if ((amountOptions != null) && (amountOptions.length != 0)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("flagShowImage", false);
				bundle.putStringArray("dataArray", amountOptions);
				bundle.putString("titleName", "选择充值金额");
				intent.putExtras(bundle);
				intent.setClass(mainWindowContainer,
						SelectChooseItemActivity.class);
				mainWindowContainer.startActivityForResult(intent,
						REQUEST_AMOUNT_PICK);
			}
			break;
		case R.id.buttonInputAliPayInfo:
			submitRecharge();
			break;
		default:
			break;
		}
	}

	/**
	 * Logs click report 101, then lists storeInfo.names; DialogItemListener maps the tapped row
	 * back to storeInfo.values at the same index.
	 */
	private void showUserPicker() {
		doCollectUserClickReoprt(101);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				mainWindowContainer);
		builder.setTitle(mainWindowContainer
				.getString(R.string.select_leshua_alipay_code_store_mobile));
		builder.setItems(storeInfo.names, new DialogItemListener(this));
		builder.show();
	}

	private void clearAccountInput() {
		// The picker is shown before the field is emptied; the watcher then sees empty text and
		// hides only the clear controls, so the picker stays visible.
		boolean hasHistory = (storeInfo.count > 0);
		if (hasHistory) {
			selectUserImage.setVisibility(View.VISIBLE);
			selectUserButton.setVisibility(View.VISIBLE);
		}
		accountInput.setText("");
	}

	private void clearConfirmInput() {
		// Unlike clearAccountInput, this leaves the history picker as it is.
		confirmInput.setText("");
	}

	/**
	 * Checks stop at the first failure, showing a message and focusing that field: account length
	 * 11, account pattern, confirm length 11, confirm pattern, then equality. Dashes go first, so
	 * "138-1234-5678" passes as 13812345678.
	 */
	private void submitRecharge() {
		// 关闭键盘
		if ((mainWindowContainer.getCurrentFocus() != null)
				&& (mainWindowContainer.getCurrentFocus().getWindowToken() != null)) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		accountNumber = accountInput.getText().toString().trim();
		accountNumber = accountNumber.replace("-", "");
		if (accountNumber.length() != 11) {
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					mainWindowContainer.getString(R.string.alipay_not_right));
			accountInput.requestFocus();
		} else {
			Pattern phonePattern = Pattern
					.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
			Matcher phoneMather = phonePattern.matcher(accountNumber);
			if (!phoneMather.matches()) {
				CommonUtils.showServerBusyDialog(mainWindowContainer,
						mainWindowContainer
								.getString(R.string.alipay_not_right));
				accountInput.requestFocus();
			} else {
				this.confirmNumber = confirmInput.getText().toString().trim();
				this.confirmNumber = confirmNumber.replace("-", "");
				if (confirmNumber.length() != 11) {
					CommonUtils.showServerBusyDialog(
							mainWindowContainer,
							mainWindowContainer
									.getString(R.string.confirm_mobile_not_right));
					confirmInput.requestFocus();
				} else {
					Matcher confirmMatcher = phonePattern
							.matcher(confirmNumber);
					if (confirmMatcher.matches() == false) {
						CommonUtils
								.showServerBusyDialog(
										mainWindowContainer,
										mainWindowContainer
												.getString(R.string.confirm_mobile_not_right));
						confirmInput.requestFocus();
					} else {
						if (confirmNumber.equals(accountNumber) == false) {
							CommonUtils
									.showServerBusyDialog(
											mainWindowContainer,
											mainWindowContainer
													.getString(R.string.mobile_not_equal));
							confirmInput.requestFocus();
						} else {
							// 确认充值
							// 保存手机号
							mainWindowContainer.userPrefs
									.edit()
									.putString(
											"select_leshua_alipay_code_store_info"
													+ device.userName,
											storeInfo.add(accountNumber,
													accountNumber)).commit();
							// 记录收集点击确认充值指标
							doCollectUserClickReoprt(102);
							// amount1 is the converted selected amount and amount2 that minus the
							// bounded commission, e.g. 10000 with commission 150 gives 9850;
							// amount1 fills the pay fields and amount2 the amount, transfer and
							// credited fields.
							selectedAmountText = amountOptions[amountIndex];
							device.setStoreApplicationUserID(accountNumber);
							device.setStoreApplicationUserName(accountNumber);
							int amount1 = CommonUtils
									.yuanToFen(selectedAmountText);
							int amount2 = amount1
									- FeeCalculator.userBoundedCommission(
											amount1, feeItem);
							this.device.setAmount(amount2);
							this.device.setAmountString(CommonUtils
									.formatFenAsYuan(amount2));
							this.device.setTransferAmount(amount2);
							this.device.setTransferDeepAmount(amount2);
							this.device.setPayAmount(amount1);
							this.device.setPayAmountString(CommonUtils
									.formatFenAsYuan(amount1));
							this.device.setGoodsName("支付宝充值码充值");
							this.device.setGoodsDetail(accountNumber);
							// The 1-based operator position is joined to the amount text, so index
							// 0 with "50" gives "1_50".
							this.device.setGoodsProvider((companyIndex + 1)
									+ "_" + selectedAmountText);
							this.device.nLeShuaAlipayCodeStoreAmount = amount2; // 到账金额
					    	this.device.strLeShuaAlipayCodeStoreUserMoblile = accountNumber; // 充值手机
					    	
							mainWindowContainer.changeWindow(
									112, true);
						}
					}
				}
			}
		}
	}

	/**
	 * The fee line uses the same commission and subtraction as submitRecharge, so the credited
	 * amount shown matches the amount2 later submitted for this option.
	 */
	private void showAmount(int amountIndex) {
		this.amountIndex = amountIndex;
		String rechargeMoney = amountOptions[this.amountIndex];
		amountView.setText(rechargeMoney + "元");

		// 更新费率
		int nFeePay = CommonUtils.yuanToFen(rechargeMoney);
		int nFeeYuan = FeeCalculator.userBoundedCommission(nFeePay, feeItem);
		String rateDetail = "我们将收取您" + CommonUtils.formatFenAsYuan(nFeeYuan) + "元手续费，实际到账金额为"
				+ CommonUtils.formatFenAsYuan((nFeePay - nFeeYuan)) + "元";
		rateDetailView.setText(rateDetail);
	}

	private void showCompany(int companyIndex) {
		this.companyIndex = companyIndex;
		// companyIndex must be within companyOptions; there is no range check.
		companyNameView.setText(companyOptions[this.companyIndex]);
	}

}
