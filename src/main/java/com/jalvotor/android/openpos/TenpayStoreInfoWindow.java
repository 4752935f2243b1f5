/*
 * Collects an account ID, an account name and an amount, checks them against a fee rule, stores
 * them on device and starts a background device call with command 11; on success it moves on to
 * the preordain order window. initWindow selects application ID "4", loads that application's fee
 * rule or a built-in fallback, wires buttons and watchers, and restores the inputs saved by
 * hideWindow. On the first entry it requests history accounts through resultModelHandler; on later
 * entries it reads the container's pending string. Both paths split their text on '_' into ID and
 * name.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.data.HistoryAccountItemBean;
import com.jalvotor.android.data.HistoryAccountsBean;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.widget.topBar.TopBar;

public class TenpayStoreInfoWindow extends BaseWindow {

	private String tenpayId;
	EditText tenpayIdInput, tenpayNameInput, amountInput;
	private String tenpayName, amount;
	private Button selectUserInfoButton;
	private Button submitButton;
	private ImageView selectUserInfoImage;
	ImageView clearTenpayIdImage;
	Button clearTenpayIdButton;
	ImageView clearTenpayNameImage;
	Button clearTenpayNameButton;
	ImageView clearAmountImage;
	Button clearAmountButton;
	/**
	 * Holds the read-me checkbox state but is read back from the box before each use, so its
	 * initial value is only a default.
	 */
	private boolean readMeChecked = true;
	private CheckBox readMeCheckBox;
	private Button changeReadMeButton;
	private TextView tipTextView;
	/**
	 * Fee rule used to validate the amount and to build the tip text; after initWindow it is never
	 * null.
	 */
	private AppFeeItem feeItem;
	/**
	 * True until the first initWindow; it decides between requesting history accounts and reading
	 * the container's pending string.
	 */
	private boolean firstEntry = true;

	public TenpayStoreInfoWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context,
				mainWindowContainer,
                R.layout.input_tenpay_store_info);
	}

	@Override
	public void initWindow() {
		// The same application ID "4" is used for the fee lookup and the history query, so they
		// must change together.
		device.setStoreApplicationID("4");
		feeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId(
				"4", String.valueOf(8));

		// Fallback so the window still works when no fee entry exists for this application. The
		// values are stored as strings and later read by validateAmountWithFee and the tip text.
		if (feeItem == null) {
			feeItem = new AppFeeItem();
			feeItem.setLower_limit("100");
			feeItem.setUpper_limit("300000");
			feeItem.setUser_commission_rate("150");
			feeItem.setUser_max_commission("100000");
			feeItem.setUser_min_commission("200");
			feeItem.setNotify_msg("将收取您每笔1%~1.5%的手续费，最低2元。");
		}


		device.bNeedCreateUserNetPreordainOrder = true;

		doCollectUserClickReoprt(38);

		readMeCheckBox = (CheckBox) mainWindowContainer
				.findViewById(R.id.checkBoxReadMe);
		tipTextView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewLeShuaAlipayCodeTip);
		tipTextView.setText("1 、" + feeItem.getNotify_msg());

		
		selectUserInfoButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectTenpayUserInfo);
		tenpayIdInput = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputTenpayID);
		tenpayNameInput = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputTenpayName);
		amountInput = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputAmount);
		submitButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonInputTenpayInfo);

		TopBar mTopBar = (TopBar) mainWindowContainer
				.findViewById(R.id.topBar);
		mTopBar.setTopBarClickListener(new TenpayStoreTopBarListener(this));
		selectUserInfoButton.setOnClickListener(mainWindowContainer);
		submitButton.setOnClickListener(mainWindowContainer);

		changeReadMeButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonChangeCheckBoxReadMe);
		changeReadMeButton.setOnClickListener(mainWindowContainer);

		selectUserInfoImage = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewSelectTenpayUserInfo);
		clearTenpayIdButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputTenpayID);
		clearTenpayIdButton.setVisibility(View.GONE);
		clearTenpayIdButton.setOnClickListener(mainWindowContainer);
		clearTenpayNameButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputTenpayName);
		clearTenpayNameButton.setVisibility(View.GONE);
		clearTenpayNameButton.setOnClickListener(mainWindowContainer);
		clearAmountButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputAmount);
		clearAmountButton.setVisibility(View.GONE);
		clearAmountButton.setOnClickListener(mainWindowContainer);

		clearTenpayIdImage = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputTenpayID);
		clearTenpayIdImage.setVisibility(View.GONE);

		clearTenpayNameImage = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputTenpayName);
		clearTenpayNameImage.setVisibility(View.GONE);
		clearAmountImage = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputAmount);
		clearAmountImage.setVisibility(View.GONE);

		tenpayIdInput.addTextChangedListener(new TenpayIdWatcher(this));
		tenpayNameInput.addTextChangedListener(new TenpayNameWatcher(this));
		amountInput.addTextChangedListener(new TenpayAmountWatcher(this));

		// Runs after the watchers are attached, so restoring saved text also updates the
		// visibility of the clear controls.
		fillInputFields();

		if (firstEntry) {
			firstEntry = false;
			requestHistoryAccounts();
		} else {
			// Pending data is used only once: the flag is cleared and the string taken. Text such
			// as "id_name" fills both inputs. Text without '_' sets only the ID and leaves the
			// name field holding its previous value.
			if (mainWindowContainer.isPendingFlag()) {
				mainWindowContainer.setPendingFlag(false);
				String str = mainWindowContainer.takePendingString();

				String[] array = str.split("_");
				if (array != null) {
					if (array.length > 0) {
						tenpayId = array[0];
					}
					if (array.length > 1) {
						tenpayName = array[1];
					}

					tenpayIdInput.setText(tenpayId);
					tenpayNameInput.setText(tenpayName);
				}
			}
		}
	}

	@Override
	public void hideWindow() {
		// Saves the trimmed inputs so that fillInputFields can restore them when the window is
		// shown again.
		tenpayId = tenpayIdInput.getText().toString().trim();
		tenpayName = tenpayNameInput.getText().toString().trim();
		amount = amountInput.getText().toString().trim();
	}

	@Override
	public void handleCommand(int message, int actionId) {
		switch (message) {
		case 11:
			onPayResult(actionId);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleCommand(ResultModel result) {
		// Only queryHistoryAccounts results are handled; a non-zero status shows the error message
		// joined to the error tip.
		if (result.isMethod("queryHistoryAccounts")) {
			if (result.getResultStatus() == 0) {
				fillHistoryAccount(result);
			} else {
				CommonUtils.showServerBusyDialog(mainWindowContainer, result.getErrorMsg() + result.getErrorTip());
			}
		}
	}

	/**
	 * Only the first history entry is used. Its argument is split on '_' into ID and name, and
	 * both inputs are refilled even when only the ID part exists.
	 */
	private void fillHistoryAccount(ResultModel result) {
		if (result.getResultStatus() == 0) {
			HistoryAccountsBean t = (HistoryAccountsBean) result.getObject();
			if (t != null && t.getproduct_args() != null
					&& t.getproduct_args().size() > 0) {
				HistoryAccountItemBean item = t.getproduct_args().get(0);

				String[] st = item.getproduct_arg().split("_");
				if (st != null) {
					if (st.length > 0) {
						tenpayId = st[0];
					}
					if (st.length > 1) {
						tenpayName = st[1];
					}

					tenpayIdInput.setText(tenpayId);
					tenpayNameInput.setText(tenpayName);
				}
			}
		}
	}

	private void requestHistoryAccounts() {
		// Does nothing for a user who is not logged in.
		if (device.userLogined) {
			// Skips the query when either field already holds a value, so a restored or typed
			// value is not overwritten by history.
			if (!TextUtils.isEmpty(tenpayId)
					|| !TextUtils.isEmpty(tenpayName)) {
				return;
			}
			String userId = device.userName;

			mainWindowContainer
					.showCancelableLoading(
							mainWindowContainer
									.getString(R.string.query_title),
							mainWindowContainer
									.getString(R.string.query_content));

			DeviceCallThread thread = new DeviceCallThread(device,
					mainWindowContainer.resultModelHandler, "queryHistoryAccounts", userId, "4");
			thread.start();
		}
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonSelectTenpayUserInfo:
			onSelectUserInfo();
			break;
		case R.id.buttonClearInputTenpayID:
			tenpayIdInput.setText("");
			break;
		case R.id.buttonClearInputTenpayName:
			tenpayNameInput.setText("");
			break;
		case R.id.buttonClearInputAmount:
			amountInput.setText("");
			break;
		case R.id.buttonInputTenpayInfo:
			onSubmit();
			break;
		case R.id.buttonChangeCheckBoxReadMe:
			// Reads the box's current state and sets the opposite, so this separate button works
			// as a toggle for the checkbox.
			readMeChecked = readMeCheckBox.isChecked();
			if (readMeChecked) {
				readMeCheckBox.setChecked(false);
			} else {
				readMeCheckBox.setChecked(true);
			}
			break;
		}
	}

	private void fillInputFields() {
		tenpayIdInput.setText(tenpayId);
		tenpayNameInput.setText(tenpayName);
		amountInput.setText(amount);
	}

	private void onSelectUserInfo() {
		doCollectUserClickReoprt(42);

		// Logged-in users go to window 225 with the current ID as the pending string. Other users
		// go to window 18, with pending window 1 recorded first.
		if (device.userLogined) {
			tenpayId = tenpayIdInput.getText().toString().trim();
			mainWindowContainer.setPendingString(tenpayId);
			mainWindowContainer.changeWindow(225, true);
		} else {
			mainWindowContainer.setPendingWindow(1);
			mainWindowContainer.changeWindow(18, true);

		}

	}

	private void onSubmit() {
		try {
			// Hides the soft keyboard only when a focused view with a window token exists, because
			// hideSoftInputFromWindow needs that token.
			if (mainWindowContainer.getCurrentFocus() != null
					&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) mainWindowContainer
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(
						mainWindowContainer.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

			// Checks run in a fixed order: ID, name, amount, read-me box, then amount format and
			// limit. The first failure shows a dialog, focuses the control at fault and returns
			// before device is changed.
			tenpayId = tenpayIdInput.getText().toString().trim();
			if (tenpayId.length() == 0) {
				CommonUtils.showServerBusyDialog(mainWindowContainer,
						mainWindowContainer
								.getString(R.string.account_is_null));
				tenpayIdInput.requestFocus();
				return;
			}

			tenpayName = tenpayNameInput.getText().toString().trim();
			if (tenpayName.length() == 0) {
				CommonUtils.showServerBusyDialog(mainWindowContainer,
						mainWindowContainer.getString(R.string.name_is_null));
				tenpayNameInput.requestFocus();
				return;
			}

			amount = amountInput.getText().toString().trim();
			if (amount.length() == 0) {
				CommonUtils.showServerBusyDialog(mainWindowContainer,
						mainWindowContainer.getString(R.string.amount_is_null));
				amountInput.requestFocus();
				return;
			}

			readMeChecked = readMeCheckBox.isChecked();
			if (!readMeChecked) {
				CommonUtils.showServerBusyDialog(mainWindowContainer,
						mainWindowContainer
								.getString(R.string.must_read_tenpay_readme_first));
				readMeCheckBox.requestFocus();
				return;
			}

			// A result of -1 is shown as a format error and -2 as a limit error; any other value
			// lets the submit go on.
			int t = CommonUtils.validateAmountWithFee(amount, feeItem);
			if (t == -1) {
				CommonUtils.showServerBusyDialog(mainWindowContainer,
						mainWindowContainer
								.getString(R.string.amount_format_error));
				amountInput.requestFocus();
				return;
			} else if (t == -2) {
				CommonUtils.showServerBusyDialog(mainWindowContainer,
						mainWindowContainer.getString(R.string.amount_limit));
				amountInput.requestFocus();
				return;
			}

			doCollectUserClickReoprt(39);

			// 设置商户账户信息
			device.setStoreApplicationUserID(tenpayId);
			device.setStoreApplicationUserName(tenpayName);
			device.strTenpayID = tenpayId;
			device.strTenpayName = tenpayName;

			// The same converted integer feeds the amount, transfer and pay fields. The deep
			// transfer amount is ten times it, so a value of 1250 gives 12500.
			int fee = CommonUtils.yuanToFen(amount);
			device.setAmount(fee);
			device.setAmountString(CommonUtils.formatFenAsYuan(fee));

			// 设置交易金额
			device.setTransferAmount(fee);
			device.setTransferDeepAmount(fee * 10);

			device.setPayAmount(fee);
			device.setPayAmountString(CommonUtils.formatFenAsYuan(fee));
			device.setGoodsName("财付通充值");
			// The goods detail is the ID and name joined with no separator.
			device.setGoodsDetail(tenpayId + tenpayName);
			device.setGoodsProvider(tenpayId);

			mainWindowContainer.showCancelableLoading(
					mainWindowContainer
							.getString(R.string.user_idname_check_title),
					mainWindowContainer
							.getString(R.string.user_idname_check_content));

			// Command 11 results come back through handleCommand(int,int) to onPayResult.
			DeviceCallThread thread = new DeviceCallThread(device,
					mainWindowContainer.commandHandler,
					11);
			thread.start();

		} catch (Exception e) {

		}
	}

	/**
	 * Zero reports click 40 and moves on to the next page. Any other value reports click 41 and
	 * shows device's error message and tip.
	 */
	private void onPayResult(int payResult) {
		if (payResult != 0) {
			doCollectUserClickReoprt(41);
			CommonUtils.showCommonDialog(
					mainWindowContainer,
					"",
					device.error_msg
							+ device.error_tip);
		} else {
			doCollectUserClickReoprt(40);
			goToNextPage();
		}
	}

	/**
	 * Users who are not logged in go to window 18, with the preordain order window recorded as
	 * pending; logged-in users go straight to that window.
	 */
	private void goToNextPage() {
		if (!device.userLogined) {
			mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
			mainWindowContainer.changeWindow(18, true);
		} else {
			mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		}
	}
}
