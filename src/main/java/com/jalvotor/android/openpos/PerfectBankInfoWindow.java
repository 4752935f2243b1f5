/*
 * Collects the settlement account details for a card already placed in device.bankInfoItem. It
 * shows the card number and resolves the bank code from the device's abbreviation table. The user
 * then picks a bank and a province, city and branch through result activities, and types a
 * cardholder name. On confirm these are packed into Base64 JSON on device.strCollectionAccInfo and
 * command 181 starts; a zero result moves to window 173. doClick, handleActivityResult and
 * handleCommand all read and reset the same bank and branch fields.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotor.android.openpos.transferCenter.SelectCardTransCardProvinceActivity;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.Map;

import org.json.JSONObject;

public class PerfectBankInfoWindow extends BaseWindow {

	private Button confirmButton;
	private Button selectBankButton;
	private Button selectBranchButton;
	private TextView bankNameView;
	private TextView branchNameView;
	private TextView accountNumberView;
	private EditText cardNameEdit;
	private String accountNumber;
	private String bankName;
	private String cardbagId;
	private String bankAbbr;
	private int deviceIndex;
	/**
	 * Position in device.bankNames and device.bankCodes; it starts at 0 and changes only when the
	 * bank picker returns a result.
	 */
	private int selectedBankIndex = 0;
	public final static int NO_SELECTION = -1;

	/**
	 * These request codes route picker results in handleActivityResult: 1 for the bank list, 2 for
	 * the province and branch picker.
	 */
	public final int bankRequestCode = 1;
	private final int branchRequestCode = 2;

	/**
	 * Branch choice. Each stays empty until the branch picker returns, and confirm refuses to go
	 * on while province, city or branch code is still empty.
	 */
	private String provinceValue = "";
	private String cityValue = "";
	private String branchName = "";
	private String branchCode = "";

	/**
	 * Comes from the abbreviation table or the bank picker; it is sent as bank_code and passed as
	 * "bv" to the branch picker.
	 */
	private String bankCode;// 添加选择完银行之后的银行注册码

	public PerfectBankInfoWindow(Context context,
			MainWindowContainer mainwindowContainer) {
		super(context, mainwindowContainer, R.layout.perfect_bank_info);
	}

	@Override
	public void initWindow() {

		confirmButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonConfirmOpen);
		confirmButton.setOnClickListener(mainWindowContainer);

		selectBankButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectBank);
		selectBankButton.setOnClickListener(mainWindowContainer);

		selectBranchButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectBankBranch);
		selectBranchButton.setOnClickListener(mainWindowContainer);

		bankNameView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewShowBankName);
		branchNameView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewShowBankBranchName);

		accountNumberView = (TextView) mainWindowContainer
				.findViewById(R.id.tv_bank_number);

		// The card's record id later becomes cardbag_id, and its abbreviation is used to look up
		// the bank code.
		bankName = device.bankInfoItem.bank_name;
		accountNumber = device.bankInfoItem.card_id;
		cardbagId = device.bankInfoItem.id;
		bankAbbr = device.bankInfoItem.bank_abby;

		accountNumberView.setText(accountNumber);

		cardNameEdit = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputCardName);

		TopBar topBar = (TopBar) mainWindowContainer
				.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new PerfectBankInfoTopBarListener(this));

		// 获取银行注册码
		if (device.bank_code_abbr_list != null
				&& device.bank_code_abbr_list.size() > 0) {
			// Matches the card's abbreviation case-insensitively. A match sets the bank name and
			// code and clears any earlier branch, since a branch belongs to one bank. If several
			// entries match, the last one wins.
			for (Map<String, String> temp : device.bank_code_abbr_list) {
				if (temp.get("bank_abbr").equalsIgnoreCase(bankAbbr)) {
					bankNameView.setText(temp.get("bank_name"));
					bankCode = temp.get("bank_code");
					provinceValue = "";
					cityValue = "";
					branchName = "";
					branchCode = "";
					branchNameView.setText("");
				}

			}
		} else {
			// With no table cached, command 191 fetches it in the background, and handleCommand
			// repeats the same matching when that succeeds.
			mainWindowContainer
					.showCancelableLoading(
							mainWindowContainer.getString(R.string.query_title),
							mainWindowContainer
									.getString(R.string.query_content));
			CommandTask commandTask = new CommandTask(device,
					mainWindowContainer.taskHandler, 191);
			commandTask.start();
		}

	}

	@Override
	public void doClick(int paramInt) {
		// default is listed first but runs only for ids no case matches, so unknown clicks are
		// ignored.
		switch (paramInt) {
		default:
			return;
		case R.id.buttonConfirmOpen:
			// The branch is checked before the name; when it is missing, the message is shown and
			// nothing is sent.
			if ("".equals(provinceValue) || "".equals(cityValue)
					|| "".equals(branchCode)) {
				CommonUtils
						.showMessage(mainWindowContainer, mainWindowContainer
								.getString(R.string.card_trans_not_choose_bank_branck));
				return;
			}
			// Trimmed, so a name of only spaces counts as empty and focus returns to the field.
			String userName = cardNameEdit.getText().toString().trim();
			if (userName.length() == 0) {

				CommonUtils.showMessage(mainWindowContainer,
						mainWindowContainer.getString(R.string.name_is_null));
				
				cardNameEdit.requestFocus();
				return;
			}else{

				// Builds {"account_info":{...}} with account_type fixed at "1", encodes it as
				// UTF-8 and stores the Base64 text on device for command 181. If building fails,
				// the stack trace is printed and command 181 still starts with whatever
				// strCollectionAccInfo held before.
				JSONObject bank_info_object = new JSONObject();
				try {
					bank_info_object.put("account_type", "1");
					bank_info_object.put("cardbag_id", cardbagId);
					bank_info_object.put("bank_code", bankCode);
					bank_info_object.put("branch_crc", branchCode);
					bank_info_object.put("card_name", userName);
					JSONObject bank_info_jsonobject = new JSONObject();
					bank_info_jsonobject.put("account_info", bank_info_object);
					String bankInfoString = bank_info_jsonobject.toString();
					byte[] data = bankInfoString.getBytes("UTF-8");
					device.strCollectionAccInfo = Base64.encode(data,
							0, data.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mainWindowContainer
				.showCancelableLoading(
						mainWindowContainer
								.getString(R.string.user_idname_check_title),
						mainWindowContainer
								.getString(R.string.user_idname_check_content));
				CommandTask commandTask = new CommandTask(device,
						mainWindowContainer.taskHandler, 181);
				commandTask.start();
				return;
			}

		case R.id.buttonSelectBank:
			// Opens the generic picker with bank names only and no images; the chosen position
			// comes back under bankRequestCode.
			if (device.bankNames != null && device.bankNames.size() != 0) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putBoolean("flagShowImage", false);
				String[] bankNamesArray = new String[device.bankNames.size()];
				b.putStringArray("dataArray",
						device.bankNames.toArray(bankNamesArray));
				b.putString("titleName", "选择发卡银行");
				b.putIntArray("imageIdArray", null);

				intent.putExtras(b);
				mainWindowContainer.openActivityForResult(SelectChooseItemActivity.class,
						intent, bankRequestCode);

			}
			return;
		case R.id.buttonSelectBankBranch:
			// The province and branch picker receives the current bankCode as "bv" and returns pv,
			// cv, br and brv under branchRequestCode.
			if ((device.bankCodes != null)
					&& (selectedBankIndex < device.bankCodes.size())) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("bv",
						bankCode);
				b.putString("titleName", "选择发卡银行省份");
				b.putInt("device_index", deviceIndex);

				intent.putExtras(b);
				mainWindowContainer.openActivityForResult(SelectCardTransCardProvinceActivity.class, intent,
						branchRequestCode);

			}
			return;
		}

	}

	@Override
	public void handleCommand(int queryType, int paramInt) {
		// queryType is the command id this window started. Only paramInt 0 is acted on; any other
		// value leaves the screen as it is.
		switch (queryType) {
		default:
			break;
		case 191: {
			if (paramInt == 0) {

				// The same match as in initWindow, run once command 191 has filled
				// bank_code_abbr_list.
				for (Map<String, String> temp : device.bank_code_abbr_list) {
					if (temp.get("bank_abbr").equalsIgnoreCase(bankAbbr)) {
						bankNameView.setText(temp.get("bank_name"));
						bankCode = temp.get("bank_code");
						provinceValue = "";
						cityValue = "";
						branchName = "";
						branchCode = "";
						branchNameView.setText("");
					}

				}
			}
			break;
		}

		case 181: {
			// result of the user name check
			Log.e("what", "" + queryType);
			Log.e("nResult", "" + paramInt);
			
			if(paramInt==0){
				// Only a zero result moves on; otherwise the window stays so the user can confirm
				// again.
				mainWindowContainer.changeWindow(173, true);
			}
			break;
		}
		
		}

	}

	/**
	 * Applies a bank picked by position and relies on both lists having the same order. For
	 * example, position 2 shows bankNames[2] and uses bankCodes[2]. The branch fields are cleared
	 * because they belonged to the previous bank.
	 */
	private void selectBank(int position) {
		selectedBankIndex = position;
		bankNameView.setText(device.bankNames.get(selectedBankIndex));
		bankCode = device.bankCodes.get(selectedBankIndex);

		provinceValue = "";
		cityValue = "";
		branchName = "";
		branchCode = "";
		branchNameView.setText("");
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent intent) {

		switch (requestCode) {
		case bankRequestCode: {

			// INDEX -1 from the picker's back button keeps the current bank. A missing INDEX reads
			// as 0 and selects the first bank.
			if (intent.getIntExtra("INDEX", 0) >= 0) {
				selectedBankIndex = intent.getIntExtra("INDEX", 0);
				selectBank(selectedBankIndex);
			}

		}
			break;
		case branchRequestCode: {
			// The four branch values are stored as returned and the branch name is shown;
			// resultCode is not consulted.
			provinceValue = intent.getStringExtra("pv");
			cityValue = intent.getStringExtra("cv");
			branchName = intent.getStringExtra("br");
			branchCode = intent.getStringExtra("brv");
			branchNameView.setText(branchName);
			break;
		}
		default:
			break;
		}

	}
}
