/*
 * Collects a bank card account for receiving money: the user types the card number twice, the
 * issuing bank is either picked from a list or recognised from the first six digits, and a branch
 * is picked in a separate province activity. initWindow binds the views, attaches text watchers
 * and the top-bar listener, then calls initData, which may start a download of the bank
 * abbreviation list. Clicks arrive in doClick and picker results in handleActivityResult. bankCode
 * and bankBranchCode are shared state: setBankCode clears the branch whenever the bank changes,
 * and checkIfAllowDoNext reads both to decide whether the confirm button is enabled. doConfirm
 * validates the input, writes it onto device and navigates back.
 */
package com.jalvotor.android.openpos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.transferCenter.SelectCardTransCardProvinceActivity;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class FillBankInfo extends TabContent {

	private static final String TAG = "FillBankInfo";
	Button buttonClearInputCardNo;
	Button buttonClearInputCardNoConfirm;
	EditText editTextInputCardNo;
	EditText editTextInputCardNoConfirm;
	private EditText editName;
	private Button buttonSelectBank;
	private Button buttonSelectCard;
	Button btnConfirm;

	private ImageView imageViewbankImg;
	private TextView textViewShowBank;
	private TextView textViewShowBankBranchName;

	/**
	 * Province and city codes come back from the branch picker; the branch name and code are reset
	 * to "" by setBankCode, and "" counts as not chosen.
	 */
	private String provinceCode = "";
	private String cityCode = "";
	private String bankBranchName = "";
	private String bankBranchCode = "";

	/**
	 * Index into the parallel seqBankNamesForCardBag / seqBankCodesForCardBag arrays; index 0
	 * never shows a bank image.
	 */
	public int nBankSpinnerSelectedItemId;

	private String strBankName;
	/**
	 * Assigned only through setBankCode, and null until a bank is picked or recognised.
	 */
	String bankCode;

	/**
	 * Index into the parallel device.bankNames / device.bankCodes lists, or -1 before the list
	 * picker has returned.
	 */
	private int nSelectedBankIndex = -1;

	/**
	 * Request codes passed to startActivityFromMainForResult and matched again in
	 * handleActivityResult.
	 */
	public static final int REQUEST_CODE_BANK = 19;
	public static final int REQUEST_CODE_BANK_BRANCH = 20;
	private int deviceIndex;

	public FillBankInfo(Context context, MainWindowContainer container) {
		super(context, container, 2130903180);
	}

	/**
	 * Latch so the card-BIN lookup runs once per stretch of six or more digits. Both card fields
	 * share it, and it is reset when either field's digit count falls below six and each time
	 * initWindow runs.
	 */
	boolean bGetBankType = false;

	/**
	 * 检查用户输入是否完成
	 */
	final boolean checkIfAllowDoNext() {
		// Only checks that both numbers are non-empty once spaces are removed and that bank and
		// branch codes are set; equality and length are left to doConfirm.
		String str1 = editTextInputCardNo.getText().toString().trim()
				.replace(" ", "");
		String str2 = editTextInputCardNoConfirm.getText().toString().trim()
				.replace(" ", "");
		Log.d(TAG, "checkIfAllowDoNext/str1.length=" + str1.length() + " str2.length=" + str2.length()
				+ " bankBranchCode=" + bankBranchCode + " bankCode=" + bankCode);
		if (str1.length() < 1 || str2.length() < 1 || bankBranchCode == null
				|| bankBranchCode.equals("") || bankCode == null
				|| bankCode.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Repeats the completeness check, then requires both entries to match and the space-stripped
	 * number to be 16 to 19 digits. "6222 0000 1111 2222" becomes 16 digits and passes, while 15
	 * digits is rejected with an alert. Only after all checks pass are the branch code and card
	 * number stored on device.
	 */
	private void doConfirm() {
		String str1 = editTextInputCardNo.getText().toString().trim()
				.replace(" ", "");
		String str2 = editTextInputCardNoConfirm.getText().toString().trim()
				.replace(" ", "");
		Log.d(TAG, "doConfirm/str1.length=" + str1.length() + " str2.length=" + str2.length()
				+ " bankBranchCode=" + bankBranchCode + " bankCode=" + bankCode);
		if (str1.length() < 1 || str2.length() < 1 || bankBranchCode == null
				|| bankBranchCode.equals("") || bankCode == null
				|| bankCode.equals("")) {
			Util.alertInfo(mainWindowContainer, "信息未填充完整");
		} else {
			if (!str1.equals(str2)) {
				Util.alertInfo(mainWindowContainer, "两次输入银行卡号不一致，请确认。");
				return;
			}
			if (str1.length() < 16 || str1.length() > 19) {
				Util.alertInfo(mainWindowContainer, "银行卡号位数不对，请确认。");
				return;
			}
			device.strBankBranchCode = bankBranchCode;
			device.strBankCardId = str1;
			PerfectReceiveMoney.receiveAccountType = 2;
			mainWindowContainer.backToGivenSaveWidow(172);
		}
	}

	/**
	 * Linear scan with an exact match on "bank_code"; returns the first entry's "bank_abbr", or
	 * null when none matches.
	 */
	private String findBankAbbyByBankCode(String bankCode) {
		for (Map<String, String> bb : device.bank_code_abbr_list) {
			if (bb.get("bank_code").equals(bankCode)) {
				return bb.get("bank_abbr");
			}
		}
		return null;
	}

	/**
	 * The reverse lookup compares the abbreviation without regard to case and returns null when
	 * nothing matches; setBankCode then clears the branch and leaves bankCode null.
	 */
	final String findBankCodeByBankAbby(String bankAbby) {
		for (Map<String, String> bb : device.bank_code_abbr_list) {
			if (bb.get("bank_abbr").equalsIgnoreCase(bankAbby)) {
				return bb.get("bank_code");
			}
		}
		return null;
	}

	private void initCardInfo(String strBankCounterCode, int nNumberType) {
		// Defaults to index 0 when no code matches, so the first entry of the name array is shown.
		nBankSpinnerSelectedItemId = 0;
		for (int i = 0; i < device.seqBankCodesForCardBag.length; i++) {
			if (strBankCounterCode
					.equalsIgnoreCase(device.seqBankCodesForCardBag[i])) {
				nBankSpinnerSelectedItemId = i;
				break;
			}
		}
		setSelectBankView(device.seqBankNamesForCardBag,
				nBankSpinnerSelectedItemId);
	}

	private void initData() {
		// A missing or empty abbreviation list is requested in the background behind a cancelable
		// progress dialog; the thread is given the container's handler.
		if (device.bank_code_abbr_list == null || device.bank_code_abbr_list.size() <= 0) {
			mainWindowContainer.showCancelableProgressDialog(
					mainWindowContainer.getString(2131296291),
					mainWindowContainer.getString(2131296292));
			new CommunicationThread(device, mainWindowContainer.handler,
					191).start();
		}
		String strRealName = device.registerRealName;
		if (strRealName != null)
			editName.setText(strRealName);

		// On a fresh screen both card fields are empty, so the confirm button starts disabled;
		// this method never enables it.
		if (this.checkIfAllowDoNext() == false) {
			btnConfirm.setEnabled(false);
		}

	}

	/**
	 * Finds the abbreviation's position in seqBankCodesForCardBag without regard to case. If it is
	 * absent or past the end of the names array, the method returns and the current image is left
	 * unchanged.
	 */
	final void setBankImageByBankAbby(String bankAbby) {
		String str = null;
		int nIndex = -1;
		for (int i = 0; i < device.seqBankCodesForCardBag.length; i++) {
			if (bankAbby
					.equalsIgnoreCase(device.seqBankCodesForCardBag[i])) {
				nIndex = i;
				break;
			}
		}

		if (device.seqBankNamesForCardBag == null || nIndex < 0
				|| device.seqBankNamesForCardBag.length - 1 < nIndex) {
			return;
		}
		str = device.seqBankNamesForCardBag[nIndex];

		// Same image rule as setSelectBankView: index 0, or a resource id of 0 from
		// Util.getBankResId, hides the image.
		if (nIndex <= 0) {
			imageViewbankImg.setVisibility(View.INVISIBLE);
		} else {
			int nImg = Util
					.getBankResId(device.seqBankCodesForCardBag[nIndex]);
			if (nImg == 0) {
				imageViewbankImg.setVisibility(View.INVISIBLE);
			} else {
				imageViewbankImg.setVisibility(View.VISIBLE);
				imageViewbankImg.setImageResource(nImg);
			}
		}

	}

	/**
	 * Needs both lists non-empty and of equal size, because the position of the code is reused as
	 * the position of the name. If the code is missing, the shown bank text is left as it was.
	 */
	final void setBankNameByBankCode(String bankCode) {
		ArrayList<String> sBankNameList = device.bankNames;
		ArrayList<String> sBankCodeList = device.bankCodes;
		if (bankCode == null || bankCode.equals("") || sBankNameList == null
				|| sBankNameList.size() < 1 || sBankCodeList == null
				|| sBankCodeList.size() < 1
				|| sBankNameList.size() != sBankCodeList.size()) {
			return;
		}
		int nIndex = -1;
		for (int i = 0; i < sBankCodeList.size(); i++) {
			if (bankCode.equals(sBankCodeList.get(i))) {
				nIndex = i;
				break;
			}
		}
		if (nIndex < 0) {
			return;
		}
		textViewShowBank.setText(sBankNameList.get(nIndex));

	}

	private void setSelectBankView(String[] sBankNameList, int index) {
		// Only the upper bound of index is checked against the names array before it is used in
		// both arrays.
		if (sBankNameList == null || sBankNameList.length - 1 < index) {
			return;
		}
		nBankSpinnerSelectedItemId = index;
		textViewShowBank.setText(sBankNameList[nBankSpinnerSelectedItemId]);

		if (index <= 0) {
			imageViewbankImg.setVisibility(View.INVISIBLE);
		} else {
			int nImg = Util
					.getBankResId(device.seqBankCodesForCardBag[nBankSpinnerSelectedItemId]);
			if (nImg == 0) {
				imageViewbankImg.setVisibility(View.INVISIBLE);
			} else {
				imageViewbankImg.setVisibility(View.VISIBLE);
				imageViewbankImg.setImageResource(nImg);
			}
		}
	}

	/**
	 * Goes through setBankCode rather than assigning bankCode directly, so choosing a different
	 * bank also clears the branch.
	 */
	private void setbankView(int index) {
		nSelectedBankIndex = index;
		textViewShowBank
				.setText(device.bankNames.get(nSelectedBankIndex));
		setBankCode(device.bankCodes.get(nSelectedBankIndex));
	}

	private void setBankCode(String newCode) {
		// The branch survives only when the same code is chosen again. If bank A with a branch is
		// re-picked as A, the branch is kept; picking B empties the branch name and code, so
		// checkIfAllowDoNext is false until a new branch is chosen.
		if (bankCode == null || !bankCode.equals(newCode)) {
			bankBranchName = "";
			bankBranchCode = "";
			textViewShowBankBranchName.setText("");
		}
		bankCode = newCode;
	}

	@Override
	public void doClick(int resId) {
		switch (resId) {

		case R.id.buttonClearInputCardNo: {
			editTextInputCardNo.setText("");
		}
			break;
		case R.id.buttonSelectBank: {

			// The picker opens only when bank names are loaded; it gets the names as "dataArray"
			// and no images.
			if (device.bankNames != null
					&& device.bankNames.size() != 0) {
				Intent intent = new Intent();
				String[] bankNames = new String[device.bankNames.size()];
				Bundle frameBundle = new Bundle();
				frameBundle.putBoolean("flagShowImage", false);
				frameBundle.putStringArray("dataArray",
						device.bankNames.toArray(bankNames));
				frameBundle.putString("titleName", "选择发卡银行");
				frameBundle.putIntArray("imageIdArray", null);
				intent.putExtras(frameBundle);

				mainWindowContainer.startActivityFromMainForResult(
						SelectChooseItemActivity.class, intent,
						REQUEST_CODE_BANK);
			}
			
			break;
		}
		case R.id.buttonSelectCard: {
			// A branch can only be chosen after a bank, because the province activity is given
			// bankCode under "bv".
			if (bankCode == null || bankCode.equals("")
					) {
				Util.alertInfo(mainWindowContainer, "请先选择银行名称。");
				break;
			}
			// Stops without an alert when the bank code list was never loaded.
			if (device.bankCodes == null
					|| bankCode == null
					|| bankCode.equals("")) {
				break;
			}
			Intent intent = new Intent();
			Bundle frameBundle = new Bundle();
			frameBundle.putString("bv", bankCode);
			frameBundle.putString("titleName", "选择发卡银行省份");
			frameBundle.putInt("device_index", deviceIndex);
			intent.putExtras(frameBundle);
			mainWindowContainer.startActivityFromMainForResult(
					SelectCardTransCardProvinceActivity.class, intent,
					REQUEST_CODE_BANK_BRANCH);
		}
			break;
		case R.id.button_confirm:
			doConfirm();
			break;
		case R.id.buttonClearInputCardNoConfirm: {
			editTextInputCardNoConfirm.setText("");
		}
			break;
		}

	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so cancelling a picker leaves every selection
		// as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_BANK: {
				// "INDEX" defaults to 0 when the extra is absent, which selects the first bank.
				int index = data.getIntExtra("INDEX", 0);
				if (index >= 0) {
					nSelectedBankIndex = data.getIntExtra("INDEX", 0);
					setbankView(nSelectedBankIndex);
					// The image is found by mapping bank code to abbreviation and then the
					// abbreviation to a position in seqBankCodesForCardBag; without an
					// abbreviation the image is hidden.
					String bs = findBankAbbyByBankCode(bankCode);
					if (bs != null)
						setBankImageByBankAbby(bs);
					else
						imageViewbankImg.setVisibility(View.INVISIBLE);
					if (checkIfAllowDoNext() == true)
						btnConfirm.setEnabled(true);
				}
			}
				break;
			case REQUEST_CODE_BANK_BRANCH: {
				// Keys "pv", "cv", "br" and "brv" carry province, city, branch name and branch
				// code; the branch code is what completes the form.
				provinceCode = data.getStringExtra("pv");
				cityCode = data.getStringExtra("cv");
				bankBranchName = data.getStringExtra("br");
				bankBranchCode = data.getStringExtra("brv");
				textViewShowBankBranchName.setText(bankBranchName);
				if (checkIfAllowDoNext() == true)
					btnConfirm.setEnabled(true);
			}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void handleCommand(int what, int nResult) {
		switch (what) {
		// Only command 181 is handled, and the window changes only when nResult is 0.
		case 181:
			Log.e("what", what + "");
			Log.e("nResult", nResult + "");
			if (nResult == 0) {// 更新信息成功，切换进入下一个界面
				mainWindowContainer
						.changeToWindowState(
								173,
								true);
			}
			break;
		}

	}

	@Override
	public void initWindow() {
		editTextInputCardNo = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputCardNo);
		editTextInputCardNoConfirm = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputCardNoConfirm);
		editName = (EditText) mainWindowContainer
				.findViewById(R.id.edit_name);
		buttonSelectBank = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectBank);
		buttonSelectCard = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectCard);
		btnConfirm = (Button) mainWindowContainer
				.findViewById(R.id.button_confirm);
		buttonClearInputCardNo = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputCardNo);
		buttonClearInputCardNoConfirm = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputCardNoConfirm);
		// All five buttons report to mainWindowContainer, and doClick tells them apart by view id.
		buttonClearInputCardNo.setOnClickListener(mainWindowContainer);
		buttonClearInputCardNoConfirm.setOnClickListener(mainWindowContainer);
		buttonSelectBank.setOnClickListener(mainWindowContainer);
		buttonSelectCard.setOnClickListener(mainWindowContainer);
		btnConfirm.setOnClickListener(mainWindowContainer);

		textViewShowBank = (TextView) mainWindowContainer
				.findViewById(R.id.textViewShowBank);
		textViewShowBankBranchName = (TextView) mainWindowContainer
				.findViewById(R.id.textViewShowBankBranchName);
		imageViewbankImg = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewbankImg);

		bGetBankType = false;

		editTextInputCardNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field's current text, not s; the text is trimmed but still contains
				// spaces.
				String str = editTextInputCardNo.getText().toString().trim();

				if (str.length() <= 0) {

					buttonClearInputCardNo.setVisibility(View.GONE);
					if (checkIfAllowDoNext() == true)
						btnConfirm.setEnabled(true);
					else
						btnConfirm.setEnabled(false);
				} else {

					String strTemp = str.replace(" ", "");
					buttonClearInputCardNo.setVisibility(View.VISIBLE);

					// Text that Util.IsStringSeparated rejects is handed to showEditText with the
					// EDIT_TEXT_TYPE_BANK_BLANK type.
					if (Util.IsStringSeparated(str, ' ') == false) {
						showEditText(editTextInputCardNo, before, count, EDIT_TEXT_TYPE_BANK_BLANK);
					}
					if (checkIfAllowDoNext() == true)
						btnConfirm.setEnabled(true);
					else
						btnConfirm.setEnabled(false);

					// 卡号满 6 位后按卡 BIN 识别发卡行
					String container = str.replace("-", "").replace(" ", "");
					if (container.length() < 6)
						bGetBankType = false;
					if (container.length() >= 6) {
						if (bGetBankType == false) {
							// A null result leaves the latch false, so recognition is tried again
							// on the next keystroke. Element 2 is used as the bank abbreviation.
							String cardTypeBank[] = CardTypeBank
									.getCardBankAndType(container);
							if (cardTypeBank != null
									&& device.seqBankCodesForCardBag != null) {
								bGetBankType = true;
								int nBankIndex = Integer
										.parseInt(cardTypeBank[0]);
								// setBankCode has to run first because setBankNameByBankCode reads
								// the updated bankCode field.
								setBankCode(findBankCodeByBankAbby(cardTypeBank[2]));
								setBankImageByBankAbby(cardTypeBank[2]);
								setBankNameByBankCode(bankCode);

								if (checkIfAllowDoNext() == true)
									btnConfirm.setEnabled(true);
								else
									btnConfirm.setEnabled(false);

							}
						}
					}

				}

			}
		});

		// Mirrors the first watcher for the confirmation field, including the shared bGetBankType
		// latch: once the first field has been recognised, this field does not look up again until
		// a field drops below six digits.
		editTextInputCardNoConfirm.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = editTextInputCardNoConfirm.getText().toString()
						.trim();

				if (str.length() <= 0) {

					buttonClearInputCardNoConfirm.setVisibility(View.GONE);
					if (checkIfAllowDoNext() == true)
						btnConfirm.setEnabled(true);
					else
						btnConfirm.setEnabled(false);
				} else {

					String strTemp = str.replace(" ", "");
					buttonClearInputCardNoConfirm.setVisibility(View.VISIBLE);

					if (Util.IsStringSeparated(str, ' ') == false) {
						showEditText(editTextInputCardNoConfirm, before, count,
								EDIT_TEXT_TYPE_BANK_BLANK);
					}
					if (checkIfAllowDoNext() == true)
						btnConfirm.setEnabled(true);
					else
						btnConfirm.setEnabled(false);

					// 卡号满 6 位后按卡 BIN 识别发卡行
					String container = str.replace("-", "").replace(" ", "");
					if (container.length() < 6)
						bGetBankType = false;
					if (container.length() >= 6) {
						if (bGetBankType == false) {
							String cardTypeBank[] = CardTypeBank
									.getCardBankAndType(container);
							if (cardTypeBank != null
									&& device.seqBankCodesForCardBag != null) {
								bGetBankType = true;
								int nBankIndex = Integer
										.parseInt(cardTypeBank[0]);
								setBankCode(findBankCodeByBankAbby(cardTypeBank[2]));
								setBankImageByBankAbby(cardTypeBank[2]);
								setBankNameByBankCode(bankCode);

								if (checkIfAllowDoNext() == true)
									btnConfirm.setEnabled(true);
								else
									btnConfirm.setEnabled(false);
							}
						}
					}
				}
			}
		});
		TopBar topBar = (TopBar) mainWindowContainer
				.findViewById(R.id.paymentAmount_topBar);
		// Only the left button acts, returning to the previous window state; both right buttons do
		// nothing.
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {

			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backFormWindowState();
			}
		});
		// Runs last so the listeners are in place and the confirm button exists when its enabled
		// state is set.
		initData();
	}

}
