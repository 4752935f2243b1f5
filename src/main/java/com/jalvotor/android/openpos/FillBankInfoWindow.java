/*
 * Form where the user types a bank card number twice and picks the bank and its branch, then
 * confirms. Typing in either card field runs updateButtonsOnCardNoChange, which passes unspaced
 * text to showEditText, looks up the bank through CardBinParser once six digits are present, and
 * enables confirm only while checkIfAllowDoNext holds. Bank and branch can also be chosen in
 * sub-activities whose results return through handleActivityResult. doConfirm validates the two
 * numbers and writes the card id and branch code onto the shared device before opening window 172.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.transferCenter.SelectCardTransCardProvinceActivity;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.Map;

public class FillBankInfoWindow extends BaseWindow {

	/**
	 * 填写交易发起人银行账户信息界面
	 */
    
    private static final String LOG_TAG = "FillBankInfo";
    
    
    private Button buttonDelCardno;
    private Button buttonDelCardnoConfirm;
    
    private EditText transBankEdit;//银行卡号
    private EditText transBankConfirmEdit;//确认银行卡号
    private EditText nameEdit;//持卡人姓名
	public static final int SELECT_BANK_REQUEST = 19;
	public static final int SELECT_PROVINCE_REQUEST = 20;
    private Button buttonSelectBank;
    private Button buttonSelectBranch;
    private Button mConfirm;
    
    private TextView bankNameText;
    private TextView bankBranchNameText;
	private ImageView bankImageView;
    
    // 读取到的省份、城市、银行分行名称和code
  	private String provinceCode = "";// 省
  	private String cityCode = "";// 市
  	private String branchName = "";// 银行分行
  	private String branchCode = "";// 银行分行的code
    
    /**
     * Code of the chosen bank, set by the bin lookup or the bank picker; the branch fields are
     * cleared whenever it changes to another value.
     */
    private String bankCode;
    /**
     * Position in device.bankNames and device.bankCodes chosen in the picker; -1 until a pick.
     */
    private int bankIndex  = -1;
    private int deviceIndex;
    private String bankAbbr;
    
	public FillBankInfoWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.fill_bank_info);
	}
	
	
	public int selectedCardIndex;
	/**
	 * Set once the bin lookup has run for the current number so later keystrokes skip it; reset
	 * when fewer than six digits remain and in initWindow.
	 */
	private boolean codeLookedUp = false;
    
    /**
     * Receives the watchers' before and count values and forwards them to showEditText. It always
     * reads the first card field, whichever field changed.
     */
    void updateButtonsOnCardNoChange(int start, int selLen) {
		String cardNo = transBankEdit.getText().toString().trim();
		if (cardNo.length() <= 0) {
			buttonDelCardno.setVisibility(Button.GONE);
			if (checkIfAllowDoNext()) {
				mConfirm.setEnabled(true);
			} else {
				mConfirm.setEnabled(false);
			}
		} else {
			cardNo.replace(" ", "");
			buttonDelCardno.setVisibility(Button.VISIBLE);
			if (!CommonUtils.isGroupedBy4(cardNo, ' ')) { 
				showEditText(transBankEdit, start, selLen, EDIT_TEXT_TYPE_BANK_BLANK);
			}
			if (checkIfAllowDoNext()) {
				mConfirm.setEnabled(true);
			} else {
				mConfirm.setEnabled(false);
			}
			
			cardNo = cardNo.replace("-", "");
			cardNo = cardNo.replace(" ", "");
			
			// Below six digits the flag resets, so deleting back to 5 digits and typing one more
			// triggers the lookup again.
			if (cardNo.length() < 6) {
				codeLookedUp = false;
				return;
			}
			if (codeLookedUp) return;
			
			String[] params = CardBinParser.parseCardBin(cardNo);
			
			// Returns before codeLookedUp is set, so a failed parse or missing bank data is
			// retried on the next keystroke.
			if (params == null) return;
			if (device.seqBankCodesForCardBag == null) return;
			
			// The flag is set before the parse below, so if that throws, the lookup is not retried
			// until the number drops under six digits.
			codeLookedUp = true;
			String cardLen, cardBankCodeAll;
			cardLen = params[0];
			// 卡长度字段须为数字，否则抛出异常
			Integer.parseInt(cardLen);
			// params[2] is matched as an abbreviation against device.bank_code_abbr_list; a miss
			// leaves bankCode null, which clears the branch.
			cardBankCodeAll = params[2];
			
			String foundCode = findBankCodeByAbbr(cardBankCodeAll);
			// Compared against the previous bankCode before it is overwritten, so the branch
			// survives only when the detected bank is unchanged.
			clearBranchIfBankChanged(foundCode);
			bankCode = foundCode;
			
			showBankLogo( cardBankCodeAll );
			showBankByCode(bankCode);
			if (checkIfAllowDoNext()) {
				mConfirm.setEnabled(true);
			} else {
				mConfirm.setEnabled(false);
			}
		}
	}
	
	
	/**
	 * Binds views and listeners on each call, resets the lookup flag, then initData loads bank
	 * data and the saved name.
	 */
	@Override
	public void initWindow() {
		//初始化界面
		transBankEdit = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCardNo);
		transBankConfirmEdit = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCardNoConfirm);
		nameEdit = (EditText) mainWindowContainer.findViewById(R.id.editName);
		
		buttonSelectBank = (Button) mainWindowContainer.findViewById(R.id.buttonSelectBank);
		buttonSelectBranch = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCard);
		
		mConfirm = (Button) mainWindowContainer.findViewById(R.id.btnConfirm);
		
		buttonDelCardno = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCardNo);
		buttonDelCardnoConfirm = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCardNoConfirm);

		
		buttonDelCardno.setOnClickListener(mainWindowContainer);
		buttonDelCardnoConfirm.setOnClickListener(mainWindowContainer);

		buttonSelectBank.setOnClickListener(mainWindowContainer);
		buttonSelectBranch.setOnClickListener(mainWindowContainer);
		mConfirm.setOnClickListener(mainWindowContainer);
		
		bankNameText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowBank);
		bankBranchNameText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowBankBranchName);
		
		bankImageView = (ImageView)mainWindowContainer.findViewById(R.id.imageViewbankImg);
		
		
		// 设置监听器
		codeLookedUp = false;
        transBankEdit.addTextChangedListener(new CardNoTextWatcher3(this));
        transBankConfirmEdit.addTextChangedListener(new CardNoConfirmTextWatcher(this));
		// 顶部栏
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new FillBankInfoTopBarListener(this));

		initData();
	}

	/**
	 * Clearing a field fires its text watcher, which recomputes the clear button and confirm
	 * state. The bank picker gets device.bankNames; the branch picker needs a bank code first.
	 */
	@Override
	public void doClick(int v_id) {

		Intent i = new Intent();
		Bundle b = new Bundle();
		switch(v_id){
		case R.id.buttonClearInputCardNo:
			transBankEdit.setText("");
			break;
			case R.id.buttonClearInputCardNoConfirm:
				transBankConfirmEdit.setText("");
				break;
			case R.id.buttonSelectBank:
				if (device.bankNames == null || device.bankNames.size()==0) return;
				b.putBoolean("flagShowImage", false);
				String[] bankNames = new String[device.bankNames.size()];
				b.putStringArray("dataArray", device.bankNames.toArray(bankNames));
				b.putString("titleName", "选择发卡银行");
				b.putIntArray("imageIdArray", null);
				i.putExtras(b);
				mainWindowContainer.startSubActivity(SelectChooseItemActivity.class, i, SELECT_BANK_REQUEST);
				break;
			case R.id.buttonSelectCard:
				if (bankCode == null || bankCode.equals("")) {
					CommonUtils.showCustomToast(mainWindowContainer, "请先选择银行名称。");
					return;
				}
                if (device.bankCodes == null || bankCode	== null || bankCode.equals("")) return;
                b.putString("bv", bankCode);
                b.putString("titleName", "选择发卡银行省份");
                b.putInt("device_index", deviceIndex);
                i.putExtras(b);
                mainWindowContainer.startSubActivity(SelectCardTransCardProvinceActivity.class, i, SELECT_PROVINCE_REQUEST);
				break;
			case R.id.btnConfirm:
				doConfirm();
				break;
		}		
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed pickers change nothing.
		if (resultCode != Activity.RESULT_OK) return;
		
		switch(requestCode) {
		case SELECT_BANK_REQUEST:
			// INDEX selects from device.bankNames and device.bankCodes together, so the two lists
			// must stay aligned; a negative index is ignored and exceptions are only printed.
			if (data.getIntExtra("INDEX", 0) < 0) return;
			try {
				bankIndex = data.getIntExtra("INDEX", 0);
				selectBank(bankIndex);
				//显示银行logo
				String bankname =  findBankNameByCode(bankCode);
				if (bankname != null) showBankLogo(bankname);
				if (checkIfAllowDoNext()) {
					mConfirm.setEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case SELECT_PROVINCE_REQUEST:
			// Stores the picker's pv, cv, br and brv extras as province code, city code, branch
			// name and branch code.
			provinceCode = data.getStringExtra("pv");
			cityCode = data.getStringExtra("cv");
			branchName = data.getStringExtra("br");
			branchCode = data.getStringExtra("brv");
			bankBranchNameText.setText(branchName);
			if (checkIfAllowDoNext()) {
				mConfirm.setEnabled(true);
			}
			break;
        }
	}

	@Override
	public void handleCommand(int what, int nResult) {
		switch (what) {
		// Command 181 with result 0 switches to window 173; any other result is only logged.
		case 181:
			Log.e("what", ""+what);
			Log.e("nResult", ""+nResult);
			if( nResult == 0 ){
				mainWindowContainer.changeWindow(173, true);
			}
			break;

		}
	}



	/**
	 * 设置交易发起人账户信息
	 */
	private void doConfirm() {
		// Checks run in order: all fields and both codes filled, the two numbers equal, then 16 to
		// 19 characters once spaces are removed, each failure showing a toast. E.g. "1234 5678
		// 1234 5678" becomes 16 characters and passes.
		final String str1 = transBankEdit.getText().toString().trim().replace(" ", "");		
		final String str2 = transBankConfirmEdit.getText().toString().trim().replace(" ", "");
		Log.d(LOG_TAG, "doConfirm/len1=" + str1.length() + " len2=" + str2.length() + " bankBranchCode=" + branchCode + " bankCode=" + bankCode );
		if (str1.length() < 1 || str2.length() < 1 || branchCode == null || branchCode.equals("") || bankCode == null || bankCode.equals("")) {
			CommonUtils.showCustomToast(mainWindowContainer, "信息未填充完整");
			return;
		}
		
		if (!str1.equals(str2)) {
			CommonUtils.showCustomToast(mainWindowContainer, "两次输入银行卡号不一致，请确认。");
			return;
		}
		
		if (str1.length() < 16 || str1.length() > 19) {
			CommonUtils.showCustomToast(mainWindowContainer, "银行卡号位数不对，请确认。");
			return;
		}
		
		device.strBankBranchCode = branchCode;
		device.strBankCardId = str1;
		AppLog.errorWithSuffix(LOG_TAG, "bank_code1", device.strBankCardId);
		AppLog.errorWithSuffix(LOG_TAG, "bank_code_branch1", device.strBankBranchCode);
		PerfectReceiveMoneyWindow.receiveAccountType = 2;
        mainWindowContainer.openWindow(172, false); 

	}
	/**
	 * Starts the code-191 query when device.bank_code_abbr_list, read by both code and
	 * abbreviation lookups, is missing or empty; then prefills the saved real_name and disables
	 * confirm if the form is incomplete.
	 */
	private void initData() {
		if (device.bank_code_abbr_list == null || device.bank_code_abbr_list.size() <= 0)
		{
			mainWindowContainer.showProgressDialog(mainWindowContainer.getString(R.string.query_title), mainWindowContainer.getString(R.string.query_content));
			new DeviceCallThread(device, mainWindowContainer.handler, 191).start();
		}
		
		String name = UserInfoPreferences.getString("real_name", mainWindowContainer);
		if (name != null) nameEdit.setText(name);
		
		if (!checkIfAllowDoNext()) {
			mConfirm.setEnabled(false);
		}
	}
	
    /**
     * True only when both card fields are non-empty after trimming and removing spaces and both
     * bankCode and branchCode are non-empty; matching and length are left to doConfirm.
     */
    private boolean checkIfAllowDoNext() {
    	final String str1 = transBankEdit.getText().toString().trim().replace(" ", "");
		final String str2 = transBankConfirmEdit.getText().toString().trim().replace(" ", "");
		Log.d(LOG_TAG,"checkIfAllowDoNext/len1=" + str1.length() + " len2=" + str2.length() + " bankBranchCode=" + branchCode + " bankCode=" + bankCode );
		if (str1.length() < 1 || str2.length() < 1 || branchCode == null || branchCode.equals("") || bankCode == null || bankCode.equals("")) {
			return false;
		}
		return true;
    }
    
    /**
     * The index must be valid in both device.bankNames and device.bankCodes. The branch check runs
     * before bankCode is overwritten, since it compares against the old code.
     */
    private void selectBank(int index) {
    	bankIndex = index;
    	bankNameText.setText(device.bankNames.get(bankIndex));
    	String newCode = device.bankCodes.get(bankIndex);
    	clearBranchIfBankChanged(newCode);
    	bankCode = newCode; 
    }

    /**
     * A null new code always clears; a code equal to the current bankCode keeps the province, city
     * and branch.
     */
    private void clearBranchIfBankChanged(String newCode) {
    	if (newCode == null || !newCode.equals(bankCode)) {
    		provinceCode = "";
    		cityCode = "";
    		branchName = "";
    		branchCode = "";
    		bankBranchNameText.setText("");
    	}
    }
	
	
	/**
	 * The parameter shadows the bankCode field. Shows the name at the first matching code; it
	 * returns silently if either list is missing or empty, the sizes differ, or nothing matches.
	 */
	private void  showBankByCode(String  bankCode) {
		ArrayList<String> bankNames = device.bankNames;
		ArrayList<String> bankCodes = device.bankCodes;
		
		if (bankCode == null || bankCode.equals("")) return;
		if (bankNames == null || bankNames.size() < 1) return;
		if (bankCodes == null || bankCodes.size() < 1) return;
		
		if (bankNames.size() != bankCodes.size()) return;
		
		int id = -1;
		String transBankCode ;
		for (int i = 0; i < bankCodes.size(); i++) {
			transBankCode = bankCodes.get(i);
			if (bankCode.equals(transBankCode)) {
				id = i;
				break;
			}
		}
		if (id < 0) return;
		String bankfullname = bankNames.get(id);
		bankNameText.setText(bankfullname);
	}
	
	/**
	 * Looks the abbreviation up case-insensitively in device.seqBankCodesForCardBag; a miss leaves
	 * the image as it was, while a match at index 0 or an icon id of 0 hides it.
	 */
	private void showBankLogo(String bankCode) {
		
		
		int index = -1;
		for (int i = 0; i < device.seqBankCodesForCardBag.length; i++) {
			String aBankCode = device.seqBankCodesForCardBag[i];
			if (bankCode.equalsIgnoreCase(aBankCode)) {
				index = i;
				break;
			}
		}
		
		String[] bankNames = device.seqBankNamesForCardBag;
		if (bankNames == null || bankNames.length - 1 < index || index < 0) {
			return;
		}

		String bankFullName = bankNames[index];
		
		if (index <= 0) {
			bankImageView.setVisibility(ImageView.INVISIBLE);
		} else {
			int imgResId = CommonUtils.getBankIconResId(device.seqBankCodesForCardBag[index]);
			if (imgResId == 0) {
				bankImageView.setVisibility(ImageView.INVISIBLE);
			} else {
				bankImageView.setVisibility(ImageView.VISIBLE);
				bankImageView.setImageResource(imgResId);
			}
		}
	}
	
	/**
	 * Returns the bank_abbr of the first entry whose bank_code matches exactly, or null on no
	 * match or on an exception such as a missing list or key.
	 */
	private String findBankNameByCode(String bankcode){
		try {
			for(Map<String, String> map: device.bank_code_abbr_list){
				if(map.get("bank_code").equals(bankcode)){
					return map.get("bank_abbr");
				}
			 }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
		return null;
		
	}
	/**
	 * Mirror of findBankNameByCode, matching bank_abbr ignoring case and returning bank_code.
	 */
	private String findBankCodeByAbbr(String abbr){
		try {
			for(Map<String, String> map: device.bank_code_abbr_list){
				if(map.get("bank_abbr").equalsIgnoreCase(abbr)){
					return map.get("bank_code");
				}
			 }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
		return null;
		
	}
	
	/**
	 * Shows the name at index and records it as selectedCardIndex; index 0 hides the logo, as in
	 * showBankLogo.
	 */
	private void showBankFromList(String[] bankNames, int index) {
		
		
		if (bankNames == null || bankNames.length - 1 < index) {
			return;
		}
		//选择的银行序号
		selectedCardIndex = index;
		String bankFullName = bankNames[selectedCardIndex];
		
		//选择的银行名称
		bankNameText.setText(bankFullName);
		
		if (index <= 0) {
			bankImageView.setVisibility(ImageView.INVISIBLE);
		} else {
			int imgResId = CommonUtils.getBankIconResId(device.seqBankCodesForCardBag[selectedCardIndex]);
			if (imgResId == 0) {
				bankImageView.setVisibility(ImageView.INVISIBLE);
			} else {
				bankImageView.setVisibility(ImageView.VISIBLE);
				bankImageView.setImageResource(imgResId);
			}
		}
	}
	
	/**
	 * Finds the code case-insensitively in device.seqBankCodesForCardBag, falling back to index 0
	 * when absent, so a miss shows the first name with no logo.
	 */
	private void selectBankByCode(String bankCode, int device_index) {
        selectedCardIndex = 0;
        for (int i = 0; i < device.seqBankCodesForCardBag.length; i++) {
            String aBankCode = device.seqBankCodesForCardBag[i];
            if (bankCode.equalsIgnoreCase(aBankCode)) {
                selectedCardIndex = i;
                break;
            }
        }

        showBankFromList(device.seqBankNamesForCardBag, selectedCardIndex);
	}
	
}
