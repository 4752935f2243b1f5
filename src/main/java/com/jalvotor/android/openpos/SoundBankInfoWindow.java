/*
 * Shows a bank card read from device.bankInfoItem and lets the user pick the branch needed to use
 * it as the receiving account. loadBankInfo fills in the card number, bank name and icon, and
 * resolves the bank code from device.bank_code_abbr_list or requests that list with command 191.
 * It also makes the holder name editable when the card has none. The branch comes back from
 * SelectCardTransCardProvinceActivity through handleActivityResult, and confirming stores the
 * branch code on the device and switches to window 172.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.transferCenter.SelectCardTransCardProvinceActivity;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.Map;

/**
 * 刷卡获取的银行卡信息：没有详细的银行信息（如开户行、支行等）
 */
public class SoundBankInfoWindow extends BaseWindow {
	private static final String LOG_TAG = "SoundBankInfo";
	/** 选择省份的ResCode */
	public static final int REQUEST_SELECT_PROVINCE = 20;

	private EditText cardNoEdit;
	private EditText nameEdit;
	private Button selectBankButton;
	private Button selectCardButton;
	/**
	 * Package-visible so that ConfirmButtonTextWatcher can enable or disable it.
	 */
	Button confirmButton;

	private String bankName;
	/**
	 * Stays empty until a branch is picked, which keeps canConfirm false.
	 */
	private String branchName = "";
	private String branchCode = "";
	public int selectedBankIndex;

	private TextView bankNameText;
	private TextView branchNameText;
	private ImageView bankImage;

	private String provinceCode = "";
	private String cityCode = "";
	private String bankCode;

	/**
	 * Position of the card's bank in device.bankNames, found in initCardInfo; doClick opens the
	 * picker only while it is below the size of device.bankCodes.
	 */
	private int bankListIndex = 0;

	private int deviceIndex;

	public SoundBankInfoWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.sound_bank_info);
	}

	@Override
	public void initWindow() {
		cardNoEdit = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCardNo);
		nameEdit = (EditText) mainWindowContainer.findViewById(R.id.editName);
		selectBankButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectBank);
		selectCardButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCard);
		confirmButton = (Button) mainWindowContainer.findViewById(R.id.btnConfirm);

		selectBankButton.setOnClickListener(mainWindowContainer);
		selectCardButton.setOnClickListener(mainWindowContainer);
		confirmButton.setOnClickListener(mainWindowContainer);

		bankNameText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowBank);
		branchNameText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowBankBranchName);
		bankImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewbankImg);

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new SoundBankTopBarListener(this));

		loadBankInfo();
	}

	@Override
	public void doClick(int nViewId) {
		switch (nViewId) {
		case R.id.buttonSelectCard:
			Intent intent = null;
			if (device.bankCodes == null || bankListIndex >= device.bankCodes.size()) {
				return;
			} else {
				intent = new Intent();
				Bundle extras = new Bundle();
				// The bank code goes as "bv"; it stays null if no abbreviation entry matched the
				// card's bank.
				extras.putString("bv", bankCode);
				extras.putString("titleName", "选择发卡银行省份");
				extras.putInt("device_index", deviceIndex);
				intent.putExtras(extras);
				mainWindowContainer.openActivityForResult(SelectCardTransCardProvinceActivity.class, intent, REQUEST_SELECT_PROVINCE);
			}
			break;
		case R.id.btnConfirm:
			confirmBankInfo();
			break;
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_SELECT_PROVINCE:
			// Province, city, branch name and branch code come back as "pv", "cv", "br" and "brv",
			// and a cancelled pick changes nothing. The button is checked again here because
			// picking a branch fires no text change.
			if (resultCode == Activity.RESULT_OK) {
				provinceCode = data.getStringExtra("pv");
				cityCode = data.getStringExtra("cv");
				branchName = data.getStringExtra("br");
				branchCode = data.getStringExtra("brv");
				branchNameText.setText(branchName);

				if (canConfirm())
					confirmButton.setEnabled(true);
				else
					confirmButton.setEnabled(false);
			}
			break;
		}
	}

	public void handleCommand(int commandId, int nResult) {
		switch (commandId) {
		// Success on 181 moves to window 173; a failure stays here and shows no message.
		case 181:
			Log.e("what", commandId + "");
			Log.e("nResult", nResult + "");
			if (nResult == 0) {
				mainWindowContainer.changeWindow(173, true);
			}
			break;

		case 191:
			// Same lookup as in loadBankInfo, run once the list has arrived. The loop has no
			// break, so the last entry that matches decides bankCode, and any earlier province,
			// city and branch are cleared.
			if (nResult == 0) {
				for (Map<String, String> map : device.bank_code_abbr_list) {
					if (map.get("bank_abbr").equalsIgnoreCase(device.bankInfoItem.bank_abby)) {
						bankCode = map.get("bank_code");
						provinceCode = "";
						cityCode = "";
						branchName = "";
						branchCode = "";
					}
				}
			}
			break;
		default:
			break;
		}

	}

	@SuppressWarnings("unchecked")
	private void loadBankInfo() {
		BankInfoItem bankInfoItem = device.bankInfoItem;
		// Without a card on the device nothing is filled in, and only the final check below runs.
		if (bankInfoItem != null) {
			cardNoEdit.setText(bankInfoItem.card_id);
			initCardInfo(device.bankInfoItem.bank_abby);

			// 默认发卡行，因为获取发卡行省份、地市需要使用该值
			// 如果设备中有就直接赋值，没有就从服务器获取
			if (device.bank_code_abbr_list != null && device.bank_code_abbr_list.size() > 0) {
				for (Map<String, String> map : device.bank_code_abbr_list) {
					if (map.get("bank_abbr").equalsIgnoreCase(device.bankInfoItem.bank_abby)) {
						bankCode = map.get("bank_code");
						provinceCode = "";
						cityCode = "";
						branchName = "";
						branchCode = "";
					}
				}
			} else {
				mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title), mainWindowContainer
						.getString(R.string.query_content));
				new CommandTask(device, mainWindowContainer.taskHandler, 191).start();
			}

			// 如果持卡人姓名为空，打开输入框让用户自己输入，并需要和其它输入框的内容
			// 进行实时比较，以确定当前各输入框的状态，来确定是否显示【提交】按钮
			if (needsRealName()) {
				nameEdit.setFocusable(true);
				nameEdit.setFocusableInTouchMode(true);
				nameEdit.setHint("请输入持卡人姓名");
				nameEdit.addTextChangedListener(new ConfirmButtonTextWatcher(this));
			} else {
				// A card that already has a holder name gets the saved real name, when one is
				// stored.
				String real_name = UserInfoPreferences.getString("real_name", mainWindowContainer);
				if (real_name != null)
					nameEdit.setText(real_name);
			}
		}
		// This only disables the button; enabling is left to the text watcher and
		// handleActivityResult.
		if (!canConfirm())
			confirmButton.setEnabled(false);
	}

	/**
	 * The name check applies only to cards without a holder name: the trimmed input must equal the
	 * saved real name exactly, otherwise the mismatch dialog shows and nothing is stored. On
	 * success, receiveAccountType 1 is set on PerfectReceiveMoneyWindow before switching to window
	 * 172.
	 */
	private void confirmBankInfo() {

		String inputName = nameEdit.getText().toString().trim();
		String real_name = UserInfoPreferences.getString("real_name", mainWindowContainer);
		if (needsRealName() && (real_name == null || !real_name.equals(inputName))) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, "银行卡信息与您设置的身份信息不一致，请使用您本人的银行卡作为收款账户。");
			return;
		}

		device.strBankBranchCode = branchCode;
		PerfectReceiveMoneyWindow.receiveAccountType = 1;
		mainWindowContainer.switchWindow(172, false);
	}

	/**
	 * True only with a non-empty branch name and a name field that is not blank after trimming;
	 * branch "X" with name "  " gives false.
	 */
	final boolean canConfirm() {
		return !(branchName == null || (branchName.equals("")) || (isNameEmpty()));
	}

	/**
	 * 持卡人姓名输入部分是否为空
	 */
	private boolean isNameEmpty() {
		String inputName = nameEdit.getText().toString().trim();
		if (inputName == null || inputName.equals(""))
			return true;
		else
			return false;
	}

	/**
	 * 判断是否需要输入持卡人姓名
	 */
	private boolean needsRealName() {
		// Reads device.bankInfoItem, so a card must already be on the device.
		String real_name = device.bankInfoItem.card_holder;
		if (real_name == null || real_name.equals(""))
			return true;
		return false;
	}

	/**
	 * 初始化银行卡信息
	 */
	private void initCardInfo(String bankAbbv) {
		// Index 0 is kept when no entry in seqBankCodesForCardBag matches case-insensitively, and
		// showSelectedBank treats 0 as no bank chosen.
		selectedBankIndex = 0;
		Log.d(LOG_TAG, "initCardInfo/length=" + device.seqBankCodesForCardBag.length);
		for (int i = 0; i < device.seqBankCodesForCardBag.length; i++) {
			if (bankAbbv.equalsIgnoreCase(device.seqBankCodesForCardBag[i])) {
				selectedBankIndex = i;
				break;
			}
		}

		showSelectedBank(device.seqBankNamesForCardBag, selectedBankIndex);

		Log.d(LOG_TAG, "initCardInfo/size=" + device.bankNames.size() + " strBankName=" + bankName + " bankCode=" + bankAbbv);
		// bankName was just set by showSelectedBank. The match against device.bankNames is
		// case-sensitive, and bankListIndex keeps its earlier value, 0 at first, when nothing
		// matches.
		if (bankName != null) {
			for (int i = 0; i < device.bankNames.size(); i++) {
				if (bankAbbv.equals(device.bankNames.get(i))) {
					bankListIndex = i;
					break;
				}
			}
		}

		Log.d(LOG_TAG, "initCardInfo/nSelectedBankIndex=" + bankListIndex);
	}

	private void showSelectedBank(String[] bankNames, int nIndex) {
		// An index past the end of the array leaves the view unchanged.
		if (bankNames == null || bankNames.length - 1 < nIndex)
			return;

		selectedBankIndex = nIndex;
		bankName = bankNames[selectedBankIndex];
		bankNameText.setText(bankName);

		// 没有选择银行
		if (nIndex <= 0) {
			bankImage.setVisibility(View.INVISIBLE);
		} else {
			String strAbbvpName = device.seqBankCodesForCardBag[selectedBankIndex];
			int nResId = CommonUtils.getBankIconResId(strAbbvpName);
			// A zero resource id means no icon is known for that code, so the image is hidden.
			if (nResId == 0) {
				bankImage.setVisibility(View.INVISIBLE);
			} else {
				bankImage.setVisibility(View.VISIBLE);
				bankImage.setImageResource(nResId);
			}
		}
	}

}
