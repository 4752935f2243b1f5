/*
 * Drives the credit card repayment input screen: it loads the list of supported banks and the
 * user's saved repayment cards, lets the user pick or type a card, name and amount, validates
 * them, and writes the order details into the shared device object before moving to the next
 * window. Loading is asynchronous: initWindow calls initSupportRepaymentBank, and the bank handler
 * may start communication threads whose results return through handleCommand and re-enter the same
 * handlers. The parallel bank arrays and nSelectedRepaymentBankIndex are shared state read by
 * setbankView, the text watchers, the saved-card picker and the submit path. hideWindow stores the
 * field texts so that initInputTenpayStoreView can restore them when the screen is rebuilt.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.List;
import java.util.Map;

public class InputCreditCardRepaymentInfo extends TabContent {
	private static final int RANK_COUNT = 12;
	
	private Button buttonCreditCardRepaymentReadme;
	private Button buttonInputCreditCardRepaymentInfo;
	ImageView imageViewSelectTenpayCreditCardRepaymentUserInfo;
	Button buttonSelectTenpayCreditCardRepaymentUserInfo;
	
	private CheckBox checkBoxMovieReadme;
	
	private Button buttonSelectBank;
	Button buttonClearInputCardNo;
	Button buttonClearInputCardName;
	Button buttonClearInputRepaymentAmount;
	
	EditText editTextInputCardNo;
	EditText editTextInputCardName;
	EditText editTextInputRepaymentAmount;
	/**
	 * The four bank arrays are built together, one slot per entry of the device's bank list, so
	 * the same index names the same bank in each; codes are stored upper-cased.
	 */
	String [] repaymentBankCode ;  ///银行代码
	String [] repaymentBankShowNames;
	
	/**
	 * Each entry may hold several card prefixes joined by '|', for example "622202|622203".
	 */
	private String[] repaymentBankBin ;  ///银行bin
	private String[] repaymentBankAppDays ;
	
	private TextView textViewShowBankName;
	private TextView userReciveTime;
	private TextView textViewFeeTip;
	private TextView textViewMaxCount;
	
	private ImageView imageViewbankImg;
	
	Button buttonClearInputConfirmCardNo;
	EditText editTextInputConfirmCardNo;
	RelativeLayout relayoutInputConfirmCardNo;
	/**
	 * True only after the user types a card number with no '*' in it; it decides whether submit
	 * compares the card number against the confirm field or resolves a masked number from the
	 * saved history.
	 */
	boolean bNeedInputConfirmCardNo;
	ImageView imageViewClearInputConfirmCardNo;
	
	ImageView imageViewClearInputCardNo;
	ImageView imageViewClearInputCardName;
	ImageView imageViewClearInputRepaymentAmount;
	public SaveUserInfo tenpayCreditCardRepaymentUserInfo;

	private String strCardNo;
	private String strCardName;
	private String strRepaymentAmount;
	private String strConfirmCardNo;
	/**
	 * Full card id taken from the last saved entry shown in the card field, used at submit to
	 * restore the digits hidden behind the mask.
	 */
	private String strPickedCardNo;
	/**
	 * Set by the prefix check at submit and reset only in initWindow.
	 */
	private boolean binContained = false;
	/**
	 * Lets the first history load prefill the form from the last saved entry; later loads keep
	 * whatever the user had typed.
	 */
	private boolean isFirstTimeIn = true;
	private AppFeeItem appFeeItem;
	/**
	 * Index into the four bank arrays; changed by the bank picker result, the saved-card picker,
	 * card-number auto-detection and the first history load.
	 */
	int nSelectedRepaymentBankIndex = 0;
	/**
	 * Selecting this code skips the card prefix check, turns off the card reader flag on the
	 * device and stops auto-detection of the bank from the typed number.
	 */
	public static final String OTHER_BANK_CODE= "999";
	public static final String OTHER_BANK_NAME = "其他银行（仅支持刷卡支付）";
	public static final String OTHER_BANK_APPDAYS= "两个工作日内到账" ;
	
	/**
	 * Drawable ids matching repaymentBankShowNames one to one, passed to the bank picker activity.
	 */
	private int[] repaymentBankImgSrcId = null;
	
	/**
	 * Set once a bank has been detected from the first six digits, so detection runs once per
	 * entry; it is cleared when the number drops below six digits, so retyping detects again.
	 */
	boolean bGetBankType = false;
	public InputCreditCardRepaymentInfo(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.input_credit_card_repayment_info);	
	}
	
	/**
	 * Opens the readme window by its window state number.
	 */
	private void doButtonCreditCardRepaymentReadme()
	{
		mainWindowContainer.changeToWindowState(60,true);
	}
	
	/**
	 * Shows the saved cards in a dialog and loads the chosen one into the form with its card
	 * number masked.
	 */
	private void doSelectTenpayUserInfo()
	{
		doCollectUserClickReoprt(42);
		new AlertDialog.Builder(mainWindowContainer).setTitle(mainWindowContainer.getString(R.string.please_select_main_transfer)).setItems(tenpayCreditCardRepaymentUserInfo.saveUserInfoIDAndNameItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String tempIndex = tenpayCreditCardRepaymentUserInfo.saveUserInfoIDItems[which];
				// Each saved entry has the form "BankName(cardId) holder"; the text before the
				// first '(' is the bank name and the text up to the first ')' is the card id.
				int nIndexBankNameEnd = tempIndex.indexOf("(");
				int nIndexCardNoEnd = tempIndex.indexOf(")");
				String strBankName = tempIndex.substring(0, nIndexBankNameEnd);
				for (int i = 0; i < repaymentBankShowNames.length; i++) {
					if (strBankName.equals(repaymentBankShowNames[i])) {
						nSelectedRepaymentBankIndex = i;
						setbankView(nSelectedRepaymentBankIndex);
						// A saved card needs no confirmation, so the confirm field is hidden and
						// submit takes the history path.
						relayoutInputConfirmCardNo.setVisibility(View.GONE);
						bNeedInputConfirmCardNo = false;
						break;
					}
				}

				// The full id is kept in strPickedCardNo because the field will only show the last
				// four digits.
				String tempBankCard = tempIndex.substring(nIndexBankNameEnd + 1,
						nIndexCardNoEnd);
				strPickedCardNo = tempBankCard;
				// For a card id "6222021234567890" the field shows twelve asterisks followed by
				// "7890".
				tempBankCard = "************" + (tempBankCard.length() > 4
						? tempBankCard.substring(tempBankCard.length() - 4,tempBankCard.length()) : tempBankCard);
				editTextInputCardNo.setText(tempBankCard);
				editTextInputCardName.setText(tenpayCreditCardRepaymentUserInfo.saveUserInfoNameItems[which]);

			}
		}).show();
		
	}
	
	/**
	 * Validates every field in order, stopping at the first failure with an alert and focus on
	 * that field, then fills the device with the order data and moves to the order window or, when
	 * not logged in, to a login step first.
	 */
	private void doTenpayInputInfo()
	{
		try {
			// Hides the soft keyboard only when a focused view with a window token exists, since
			// the call needs that token.
			if (mainWindowContainer.getCurrentFocus() != null
					&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = ((InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Masks, dashes and spaces are stripped, so "6222 0212 3456 7890" becomes
			// "6222021234567890" and a fully masked number becomes empty.
			this.strCardNo = editTextInputCardNo.getText().toString().trim();
			this.strCardNo = this.strCardNo.replace("*", "");
			this.strCardNo = this.strCardNo.replace("-", "");
			this.strCardNo = this.strCardNo.replace(" ", "");
			if( this.strCardNo.length()  == 0 )
			{
				Util.alertInfo(this.mainWindowContainer, mainWindowContainer.getString(R.string.input_credit_no_msg));
				editTextInputCardNo.requestFocus();
				return;
				
			}
			
			if(!this.bNeedInputConfirmCardNo )
			{
				// Without the confirm field, the number came from the saved-card picker, so only
				// its last digits remain after stripping. The picked card_id, or else the first
				// history card_id ending with those digits, becomes the full number. For example,
				// "************1234" leaves "1234", which matches a card_id ending in 1234.
				List<Map<String, String>> temp_tenpayCreditCardRepaymentUserInfoList = this.device.strCreditCardRepaymentUserHistory;
				boolean bPicked = this.strPickedCardNo != null && this.strPickedCardNo.endsWith(this.strCardNo);
				if (bPicked)
					this.strCardNo = this.strPickedCardNo;
				for (int i = 0; !bPicked && i < temp_tenpayCreditCardRepaymentUserInfoList.size(); i++) 
				{	
					// If no history entry ends with the digits, strCardNo keeps only the stripped
					// digits.
					String temp_tenpayCreditCardRepaymentCardId = temp_tenpayCreditCardRepaymentUserInfoList.get(i).get("card_id").toString().trim();
					if(temp_tenpayCreditCardRepaymentCardId.endsWith(this.strCardNo))
					{
						this.strCardNo = temp_tenpayCreditCardRepaymentCardId;
						break;
					}
				}
				
			}
			else 
			{
				// The confirm field is stripped the same way, so spacing differences between the
				// two fields do not matter.
				String temp_ConfirmCardNo = this.editTextInputConfirmCardNo.getText().toString().trim();
				temp_ConfirmCardNo = temp_ConfirmCardNo.replace("*", "");
				temp_ConfirmCardNo = temp_ConfirmCardNo.replace("-", "");
				temp_ConfirmCardNo = temp_ConfirmCardNo.replace(" ", "");
				if( temp_ConfirmCardNo.length()  == 0 )
				{
					Util.alertInfo(this.mainWindowContainer, mainWindowContainer.getString(R.string.input_credit_no_again_msg));
					this.editTextInputConfirmCardNo.requestFocus();
					return;
				}
				
				// The comparison runs on the stripped forms, so "6222 0212" and "62220212" are
				// equal.
				if( !this.strCardNo.equals(temp_ConfirmCardNo) )
				{
					Util.alertInfo(this.mainWindowContainer, mainWindowContainer.getString(R.string.not_equal_input_credit_no));
					this.editTextInputConfirmCardNo.requestFocus();
					return;
				}
				
			}
			
			this.strCardName = this.editTextInputCardName.getText().toString().trim();
			if( this.strCardName.length()  == 0 )
			{
				Util.alertInfo(this.mainWindowContainer, mainWindowContainer.getString(R.string.input_credit_card_user_msg));
				this.editTextInputCardName.requestFocus();
				return;
			}
			
			this.strRepaymentAmount = this.editTextInputRepaymentAmount.getText().toString().trim();
			if( this.strRepaymentAmount.length() == 0 )
			{
				Util.alertInfo(this.mainWindowContainer, mainWindowContainer.getString(R.string.input_credit_amount_msg));
				this.editTextInputRepaymentAmount.requestFocus();
				return;
			}
			
			// The agreement box must be ticked before the amount is checked.
			if( !this.checkBoxMovieReadme.isChecked() )
			{
				Util.alertInfo(this.mainWindowContainer, mainWindowContainer.getString(R.string.please_read_agreement));
				return;
			}
			
			// Util.judgeAmount checks the amount against the fee item's limits; -1 and -2 each
			// raise their own alert, and any other value lets submit go on.
			int randAmountStatus = Util.judgeAmount(this.strRepaymentAmount,appFeeItem);
			if( randAmountStatus == -1 ) 
			{
				Util.alertInfo(this.mainWindowContainer,mainWindowContainer.getString(R.string.input_credit_input_error_msg));
				this.editTextInputRepaymentAmount.requestFocus();
				return;
			}else if( randAmountStatus == -2 )
			{
				Util.alertInfo(this.mainWindowContainer, mainWindowContainer.getString(R.string.cash_amount_outof_max));
				this.editTextInputRepaymentAmount.requestFocus();
				return;
				
			}
			
			// The card passes when it starts with any prefix of the selected bank; for a number
			// "6222021234567890" and prefixes "622202|622203" the first prefix matches.
			String temp_bin_array[] = this.repaymentBankBin[this.nSelectedRepaymentBankIndex].split("\\|");
			for( String tempBin : temp_bin_array )
			{
				if( this.strCardNo.startsWith(tempBin) )
				{
					this.binContained = true;
					break;
				}
			}
			
			// a masked number from the saved card history is accepted as supported
			if( this.editTextInputCardNo.getText().toString().trim().indexOf("*") == 0 )
				binContained = true;
			
			// The other-bank choice always passes the prefix check and is the only choice that
			// clears the card reader flag.
			if(this.repaymentBankCode[this.nSelectedRepaymentBankIndex].equals(OTHER_BANK_CODE))
			{
				this.binContained = true;
				this.device.bCanUseCardReader150 = false;
			}else
				this.device.bCanUseCardReader150 = true;
			
			if( !this.binContained )
			{
				// The alert quotes at most the first six digits, for example "622202" from a full
				// number, or the whole number when it is shorter.
				String showCardNo = this.strCardNo;
				if( this.strCardNo.length() >= 6 )
				{
					showCardNo = this.strCardNo.substring(0, 6);
					
				}
				Util.alertInfo(this.mainWindowContainer,"非常抱歉，" + this.repaymentBankShowNames[this.nSelectedRepaymentBankIndex] + "还款暂不支持" + showCardNo + "开头的卡号");
				this.editTextInputCardNo.requestFocus();
				return;
			}
			
			
			doCollectUserClickReoprt(82);
			
			
			// The amount text is converted once and the same integer feeds the amount, transfer,
			// pay and order fields, so they always agree.
			device.setStoreApplicationUserName(this.strCardName);
			int amount = Util.DoubleYuanToIntFen(this.strRepaymentAmount);
			device.setAmount(amount);
			device.setAmountString(Util.amountToString(amount));
			device.setTransferAmount(amount);
			// The deep transfer amount is stored as ten times the converted amount.
			device.setTransferDeepAmount(amount * 10);
			
			device.setPayAmount(amount);
			device.setPayAmountString(Util.amountToString(amount));
			device.setGoodsName("信用卡还款");
			device.setGoodsDetail(this.repaymentBankShowNames[this.nSelectedRepaymentBankIndex ]);
			device.setGoodsProvider("Example Provider Ltd.");
			
			device.strCreditCardRepaymentBankCode = this.repaymentBankCode[this.nSelectedRepaymentBankIndex];
			device.strCreditCardRepaymentBankName =  this.repaymentBankShowNames[this.nSelectedRepaymentBankIndex];
			device.strCrditCardRepaymentCreateOrderCardNo = this.strCardNo;
			device.strCrditCardRepaymentCreateOrderCardName = this.strCardName;
			device.nCrditCardRepaymentCreateOrderAmout = amount;
			String tempBankCard = this.strCardNo;
			// The stored user id always has the form "**** **** **** 7890", keeping the last four
			// digits or the whole number when it has four or fewer.
			tempBankCard = "**** **** **** " + (tempBankCard.length() > 4
					? tempBankCard.substring(tempBankCard.length() - 4,tempBankCard.length()) : tempBankCard);
			device.setStoreApplicationUserID(tempBankCard);
			
			// The masked id is at least fifteen characters long, so taking its last four is always
			// in range; the detail reads like "BankName(7890)Holder".
			String GoodsDetail = this.repaymentBankShowNames[this.nSelectedRepaymentBankIndex] + "(" + tempBankCard.substring(tempBankCard.length() - 4, tempBankCard.length()) + ")" + this.strCardName;
			device.setGoodsDetail(GoodsDetail);
			
			// When not logged in, the order window is stored as the target to forward to and the
			// app switches to window state 18 first.
			if (!device.userLogined) 
			{
				mainWindowContainer.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
				mainWindowContainer.changeToWindowState(18,true);
			}
			else 
			{
				mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER,true);
			}
			
		} catch (Exception e) {

		}
	}

	
	/**
	 * Turns the device's saved repayment card history into picker entries and then fills the form;
	 * a non-zero result only shows the device's error text and leaves the form untouched.
	 */
	private void handleGetUserCreditCardRepaymentHistoryCommand(int result)
	{
		if (result != 0) 
		{

			Util.alertInfoWithTip(this.mainWindowContainer, "", this.device.error_msg + this.device.error_tip);
		} else {

			if ((this.device.strCreditCardRepaymentUserHistory != null)) 
			{
				List<Map<String, String>> temp_tenpayCreditCardRepaymentUserInfoList = this.device.strCreditCardRepaymentUserHistory;
				String strSaveUserName = "";
				for (int i = 0; i < temp_tenpayCreditCardRepaymentUserInfoList
						.size(); i++) {
					String temp_tenpayCreditCardRepaymentBankCode = temp_tenpayCreditCardRepaymentUserInfoList.get(i).get("bank_code").toString().trim();
					String temp_tenpayCreditCardRepaymentCardId = temp_tenpayCreditCardRepaymentUserInfoList.get(i).get("card_id").toString().trim();
					String temp_tenpayCreditCardRepaymentCardTName = temp_tenpayCreditCardRepaymentUserInfoList.get(i).get("card_holder").toString().trim();
					String temp_ProviderShowName = "";
					for (int j = 0; j < repaymentBankCode.length; j++) 
					{
						// History codes are upper-cased because the bank codes were stored
						// upper-cased when the bank list was built.
						if (temp_tenpayCreditCardRepaymentBankCode.toUpperCase().equals(this.repaymentBankCode[j])) 
						{

							temp_ProviderShowName = this.repaymentBankShowNames[j];
							break;
						}
					}
					
					// Cards whose bank is not in the supported list are left out of the picker.
					if( !temp_ProviderShowName.equals("") )///过滤不支持的银行
					{
						// Entries are joined with '|' after each one, for example
						// "BankA(6222021234567890) Holder|BankB(...) Other|".
						strSaveUserName = strSaveUserName + temp_ProviderShowName+"(" + temp_tenpayCreditCardRepaymentCardId + ")"+ " " + temp_tenpayCreditCardRepaymentCardTName + "|";
					}
					
				}

				// The joined string is handed to the saved-info holder, whose ID, name and length
				// fields the picker and initInputTenpayStoreView then read.
				tenpayCreditCardRepaymentUserInfo.initUserInfo(strSaveUserName);
			}
			
			// The form is filled only after the picker data exists, because
			// initInputTenpayStoreView reads its length and items.
			initInputTenpayStoreView();
			isFirstTimeIn = false;
		}
	}
	
	/**
	 * Ensures the bank arrays exist, then ensures the card history is loaded, starting a
	 * communication thread for whichever is still needed; each thread's result comes back through
	 * handleCommand into this chain.
	 */
	private void handlePhraseRepaymentSupportBankFinishedCommand(int result)
	{
		 // The arrays are rebuilt only when one of them is missing, so a second call with the
		 // arrays already filled goes straight to the history step.
		 if( this.repaymentBankShowNames == null || this.repaymentBankCode == null || 
		    		this.repaymentBankAppDays == null || this.repaymentBankBin == null )
		    {

					if (this.device.strqueryCreditCardRepaymentBankList != null && !this.device.strqueryCreditCardRepaymentBankList.equals("")) {
						List<Map<String, String>> QuerycreditCardRepaymentBankList = this.device.strqueryCreditCardRepaymentBankList;

						int nCreditCardRepaymentBankListlength = QuerycreditCardRepaymentBankList
								.size();
						this.repaymentBankCode = new String[nCreditCardRepaymentBankListlength];
						this.repaymentBankShowNames = new String[nCreditCardRepaymentBankListlength];
			            this.repaymentBankBin = new String[nCreditCardRepaymentBankListlength];
						this.repaymentBankAppDays = new String[nCreditCardRepaymentBankListlength];
						
						for (int i = 0; i < nCreditCardRepaymentBankListlength; i++) {
							String tempProviderSelect;
							String tempProviderShowName;
							String tempProviderAppDays;
							String tempProviderBin;

							tempProviderSelect = QuerycreditCardRepaymentBankList.get(i).get("bank_code");
							tempProviderShowName = QuerycreditCardRepaymentBankList.get(i).get("bank_name");
							tempProviderAppDays = QuerycreditCardRepaymentBankList.get(i).get("app_days");
							tempProviderBin = QuerycreditCardRepaymentBankList.get(i).get("card_bin");
							// Code, name, arrival days and prefixes for bank i all land at index
							// i, which keeps the arrays parallel.
							this.repaymentBankCode[i] = tempProviderSelect.toUpperCase();
							this.repaymentBankShowNames[i] = tempProviderShowName;
							this.repaymentBankAppDays[i] = tempProviderAppDays;
							this.repaymentBankBin[i] = tempProviderBin;
						}

					} else {	
						
						// With no bank list in hand, a failed result ends the chain with an alert
						// instead of querying again.
						if (result != 0) {
							Util.alertInfoWithTip(this.mainWindowContainer, "", this.device.error_msg + this.device.error_tip);
							return;
						}
						// A cancelable progress dialog is shown while the bank list query runs.
						this.mainWindowContainer.showCancelableProgressDialog(
								this.mainWindowContainer.getString(R.string.please_wait),
								this.mainWindowContainer.getString(R.string.is_query_data_now_wait));
						// the bank list arrives later through handleCommand(199, ...)
						CommunicationThread thread = new CommunicationThread(
								this.mainWindowContainer.device,this.mainWindowContainer.handler,
								199);
						thread.start();

						return;
					}
		    }
		
		
		// Image ids are rebuilt on every pass so they always follow the current bank codes.
		this.repaymentBankImgSrcId = this.getBankResIdArray(this.repaymentBankCode);
		
		// Without cached history a logged-in user triggers command 79, whose result reaches
		// handleGetUserCreditCardRepaymentHistoryCommand; a guest gets the form at once with no
		// saved cards.
		if ( this.device.strCreditCardRepaymentUserHistory == null || this.device.strCreditCardRepaymentUserHistory.equals("")) 
		{
			if (this.device.userLogined)  //登录状态下刷新历史支付卡
			{

				CommunicationThread thread = new CommunicationThread(this.mainWindowContainer.device, this.mainWindowContainer.handler, 79);
				thread.start();
			}
			else
			{
				initInputTenpayStoreView();
			}
		} else 
		{
			// Cached history is processed as if command 79 had just succeeded.
			this.handleGetUserCreditCardRepaymentHistoryCommand(0);
		}		
		
	}
	
	/**
	 * Shows the fee item's notice text; the result argument is not read.
	 */
	private void handleQueryCreditCardRepaymentFeeTipCommand(int result)
	{
		
		if( this.appFeeItem != null )
		{
			this.textViewFeeTip.setText(this.appFeeItem.getNotify_msg());
		}
	}
	
	/**
	 * Restores the stored field texts and the selected bank, then shows or hides the saved-card
	 * picker depending on whether saved entries exist.
	 */
	private void initInputTenpayStoreView() 
	{

		editTextInputCardNo.setText(this.strCardNo);

		editTextInputConfirmCardNo.setText(this.strConfirmCardNo);
		editTextInputCardName.setText(this.strCardName);
		
			
		editTextInputRepaymentAmount.setText(this.strRepaymentAmount);
		
		// Saved entries exist only after the history handler has run initUserInfo with at least
		// one supported card.
		boolean bHaveSaveInfo = tenpayCreditCardRepaymentUserInfo.saveUserInfoLength > 0;
		setbankView(this.nSelectedRepaymentBankIndex);
		if (!bHaveSaveInfo) {
			imageViewSelectTenpayCreditCardRepaymentUserInfo.setVisibility(View.GONE);
			buttonSelectTenpayCreditCardRepaymentUserInfo .setVisibility(View.GONE);
		} else {

			// With saved cards the amount field gets focus, and the confirm field and card clear
			// controls are hidden.
			editTextInputRepaymentAmount.requestFocus();
			
			relayoutInputConfirmCardNo.setVisibility(View.GONE);
			buttonClearInputCardNo.setVisibility(View.GONE);
			imageViewClearInputCardNo.setVisibility(View.GONE);
			imageViewSelectTenpayCreditCardRepaymentUserInfo.setVisibility(View.VISIBLE);
			buttonSelectTenpayCreditCardRepaymentUserInfo.setVisibility(View.VISIBLE);
			// On the first history load the last saved entry is loaded into the form, parsed the
			// same way as in the picker.
			if( isFirstTimeIn )
			{
				String tempIndex = tenpayCreditCardRepaymentUserInfo.saveUserInfoIDItems[tenpayCreditCardRepaymentUserInfo.saveUserInfoIDItems.length - 1];
				int nIndexBankNameEnd = tempIndex.indexOf("(");
				int nIndexCardNoEnd = tempIndex.indexOf(")");
				String strBankName = tempIndex.substring(0, nIndexBankNameEnd);
				for (int i = 0; i < repaymentBankShowNames.length; i++) {
					if (strBankName.equals(repaymentBankShowNames[i])) {
						nSelectedRepaymentBankIndex = i;
						setbankView(nSelectedRepaymentBankIndex);
						break;
					}
				}

				String tempBankCard = tempIndex.substring(nIndexBankNameEnd + 1,
						nIndexCardNoEnd);
				strPickedCardNo = tempBankCard;
				// This mask uses ten asterisks; submit strips every '*', so only the trailing
				// digits matter.
				tempBankCard = "**********"
						+ (tempBankCard.length() > 4
								? tempBankCard.substring(tempBankCard.length()
										- 4, tempBankCard.length()) : tempBankCard);
				editTextInputCardNo.setText(tempBankCard);
				editTextInputCardName.setText(tenpayCreditCardRepaymentUserInfo.saveUserInfoNameItems[tenpayCreditCardRepaymentUserInfo.saveUserInfoNameItems.length - 1]);
				
			}
			else
			{
				// On later loads the card field is set to the number stored by hideWindow.
				editTextInputCardNo.setText(this.strCardNo);
			}
		}
	}


	
	/**
	 * Runs the bank and history chain with a success result, then shows the fee notice.
	 */
	private void initSupportRepaymentBank()
	{
		handlePhraseRepaymentSupportBankFinishedCommand(0);
		this.handleQueryCreditCardRepaymentFeeTipCommand(0);
	}
	
	
	
	/**
	 * Records the index and shows that bank's name, logo and arrival-days text; the index must be
	 * valid for the bank arrays.
	 */
	final void setbankView(int bankIndex) {

		nSelectedRepaymentBankIndex = bankIndex;

		textViewShowBankName.setText(repaymentBankShowNames[nSelectedRepaymentBankIndex]);
		imageViewbankImg.setImageResource(Util.getBankResId(this.repaymentBankCode[nSelectedRepaymentBankIndex]));
		userReciveTime.setText(repaymentBankAppDays[nSelectedRepaymentBankIndex]);
		
		
	}
	
	@Override
	public void doClick(int viewId) {
		switch (viewId) {
		case R.id.input_nextbutton:
			doTenpayInputInfo();
			break;
		
		case R.id.select_tenpay_creditcard_repayment_userinfo_button:
			doSelectTenpayUserInfo();
			break;
		case R.id.input_creditcard_repayment_readme:
			doButtonCreditCardRepaymentReadme();
			break;
		case R.id.select_firecard_bank:
			// The bank picker opens only once the bank list is loaded; its result returns through
			// handleActivityResult.
			if (this.repaymentBankShowNames != null && this.repaymentBankShowNames.length != 0) {
				Intent intent = new Intent();
		    	Bundle bundle = new Bundle();
		    	bundle.putBoolean("flagShowImage", true);
		    	bundle.putStringArray("dataArray", this.repaymentBankShowNames);
		    	bundle.putString("titleName", "选择发卡银行" );
		    	bundle.putIntArray("imageIdArray", this.repaymentBankImgSrcId);
		        intent.putExtras(bundle);
		    	intent.setClass(this.mainWindowContainer, SelectChooseItemActivity.class);
				this.mainWindowContainer.startActivityForResult(intent, 10);
			}
			break;
		case R.id.input_creditcard_repayment_card_no_clear_button:
			 editTextInputCardNo.setText("");
			 // Clearing the card number brings back the saved-card picker when saved entries
			 // exist, since typing had hidden it.
			 if( tenpayCreditCardRepaymentUserInfo.saveUserInfoLength  > 0 )
			 {
				 imageViewSelectTenpayCreditCardRepaymentUserInfo.setVisibility(View.VISIBLE);
				 buttonSelectTenpayCreditCardRepaymentUserInfo .setVisibility(View.VISIBLE);
			 }
			break;
		case R.id.input_creditcard_repayment_card_name_clear_button:
			editTextInputCardName.setText("");
			break;
		case R.id.input_creditcard_repayment_amount_clear_button:
			editTextInputRepaymentAmount.setText("");
			break;
		case R.id.input_creditcard_repayment_confirm_card_no_clear_button:
			editTextInputConfirmCardNo.setText("");
			break;
		}
	}
	
	/**
	 * Maps each bank code to its logo resource id, keeping the same order as the codes.
	 */
	public int[] getBankResIdArray(final String[] array)
	{
		int[] bankImgIndex = new int[array.length];
	    for (int i = 0; i < array.length; i++) 
	    	bankImgIndex[i] = Util.getBankResId(array[i]);
	    
		return bankImgIndex;
	}
	
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The "INDEX" extra is read whatever the request code; a negative index leaves the
		// selected bank unchanged.
		int curItemIndex = data.getIntExtra("INDEX", 0);
    	if( curItemIndex >= 0 )
    	{
    		nSelectedRepaymentBankIndex = data.getIntExtra("INDEX", 0);
    		setbankView(nSelectedRepaymentBankIndex);
    	}	
    
	}
	
	@Override
	public void handleCommand(int command, int result) 
	{
		// Commands 77 and 199 both deliver the bank list to the same handler; command 79 delivers
		// the card history; others are ignored.
		switch (command)
		{
		case 77:
			handlePhraseRepaymentSupportBankFinishedCommand(result);
			break;
		case 79:
			handleGetUserCreditCardRepaymentHistoryCommand(result);
			break;
		case 199:
			handlePhraseRepaymentSupportBankFinishedCommand(result);
			break;

		default:
			break;
		}
	}

	@Override
	public void hideWindow() {
		// Stores the current field texts so initInputTenpayStoreView can put them back when the
		// window is shown again.
		this.strCardNo = this.editTextInputCardNo.getText().toString().trim();
     	this.strCardName = this.editTextInputCardName.getText().toString().trim();
     	this.strRepaymentAmount = this.editTextInputRepaymentAmount.getText().toString().trim();
     	this.strConfirmCardNo = this.editTextInputConfirmCardNo.getText().toString().trim();
		
	}

	@Override
	public void initWindow() {
		device.bCanUseCardReader150 = true;
		device.setStoreApplicationID("6");
		
		// The fee item is looked up by application id "6" and a second key of 8.
		this.appFeeItem = this.device.getQueryAppFeeResultBean().getFeeItemByApplicationId(
				"6",
				String.valueOf(8));
		
		
		// Without a fee item from the device, a local one with fixed lower and upper limits and a
		// notice text is used instead.
		if( this.appFeeItem == null )
		{
			this.appFeeItem = new AppFeeItem();
			this.appFeeItem.setLower_limit("100");
			this.appFeeItem.setUpper_limit("1000000");
			this.appFeeItem.setNotify_msg("将收取您每笔0.1%的手续费，最低2元。");
		}
		this.device.bNeedCreateUserNetPreordainOrder = true;
		this.doCollectUserClickReoprt(81);
		// A fresh saved-info holder means the picker is empty until history is processed.
		this.tenpayCreditCardRepaymentUserInfo = new SaveUserInfo();
		TopBar topBar = (TopBar) this.mainWindowContainer.findViewById(R.id.comm_top_bar);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void leftBtnClick() {
				
				 mainWindowContainer.backButton();
				
			}

			@Override
			public void rightBtn1Click() {
				
			}

			@Override
			public void rightBtn2Click() {
				
			}

		});
		
		imageViewSelectTenpayCreditCardRepaymentUserInfo = (ImageView)mainWindowContainer.findViewById(R.id.select_tenpay_creditcard_repayment_userinfo);
		buttonSelectTenpayCreditCardRepaymentUserInfo = (Button)mainWindowContainer.findViewById(R.id.select_tenpay_creditcard_repayment_userinfo_button);
		editTextInputCardNo = (EditText)mainWindowContainer.findViewById(R.id.input_creditcard_repayment_card_no);
		editTextInputCardName = (EditText)mainWindowContainer.findViewById(R.id.input_creditcard_repayment_card_name);
		editTextInputRepaymentAmount = (EditText)mainWindowContainer.findViewById(R.id.input_creditcard_repayment_amount);
		buttonInputCreditCardRepaymentInfo = (Button)mainWindowContainer.findViewById(R.id.input_nextbutton);
		buttonCreditCardRepaymentReadme = (Button)mainWindowContainer.findViewById(R.id.input_creditcard_repayment_readme);
		userReciveTime = (TextView)mainWindowContainer.findViewById(R.id.user_reive_time);
		
		checkBoxMovieReadme = (CheckBox)mainWindowContainer.findViewById(R.id.check_box_movie_readme);
		textViewFeeTip = (TextView)mainWindowContainer.findViewById(R.id.input_creditcard_repayment_fee_tip);
		// The hint falls back to "10000" when the upper limit cannot be parsed as an integer;
		// otherwise the parsed value goes through Util.amountToString.
		String strUpper_limit = "10000";
		if( this.appFeeItem != null )
		{
			try
			{
				int nLimit = Integer.parseInt(this.appFeeItem.getUpper_limit());
				strUpper_limit = Util.amountToString(nLimit);
				
			}
			catch (Exception e) 
			{
				
			}
			
		}
		editTextInputRepaymentAmount.setHint("金额不超过" + strUpper_limit + "元");

		
		
		imageViewbankImg = (ImageView) mainWindowContainer.findViewById(R.id.select_firecard_bank_imageview);
		textViewShowBankName = (TextView) mainWindowContainer.findViewById(R.id.select_tenpay_firecard_bank);
		buttonSelectBank = (Button) mainWindowContainer.findViewById(R.id.select_firecard_bank);
		
		buttonSelectBank.setOnClickListener(this.mainWindowContainer);
		buttonCreditCardRepaymentReadme.setOnClickListener(this.mainWindowContainer);
		buttonSelectTenpayCreditCardRepaymentUserInfo.setOnClickListener(this.mainWindowContainer);
		buttonInputCreditCardRepaymentInfo.setOnClickListener(this.mainWindowContainer);
		
		
		buttonClearInputCardNo = (Button)mainWindowContainer.findViewById(R.id.input_creditcard_repayment_card_no_clear_button);
		buttonClearInputCardNo.setOnClickListener(this.mainWindowContainer);
		buttonClearInputCardName = (Button)mainWindowContainer.findViewById(R.id.input_creditcard_repayment_card_name_clear_button);
		buttonClearInputCardName.setOnClickListener(this.mainWindowContainer);
		buttonClearInputRepaymentAmount = (Button)mainWindowContainer.findViewById(R.id.input_creditcard_repayment_amount_clear_button);
		buttonClearInputRepaymentAmount.setOnClickListener(this.mainWindowContainer);
		
		imageViewClearInputCardNo = (ImageView)mainWindowContainer.findViewById(R.id.input_creditcard_repayment_card_no_clear_imageview);
		imageViewClearInputCardName = (ImageView)mainWindowContainer.findViewById(R.id.input_creditcard_repayment_card_name_imageview_clear);
		imageViewClearInputRepaymentAmount = (ImageView)mainWindowContainer.findViewById(R.id.input_creditcard_repayment_amount_imageview_clear);
		
		// All clear controls and the confirm field start hidden; the text watchers show them once
		// their field has text.
		buttonClearInputCardNo.setVisibility(View.GONE);
		buttonClearInputCardName.setVisibility(View.GONE);
		buttonClearInputRepaymentAmount.setVisibility(View.GONE);
		
		imageViewClearInputCardNo.setVisibility(View.GONE);
		imageViewClearInputCardName.setVisibility(View.GONE);
		imageViewClearInputRepaymentAmount.setVisibility(View.GONE);
		
		this.relayoutInputConfirmCardNo =  (RelativeLayout)mainWindowContainer.findViewById(R.id.relayout_inputCard_no_again);
		relayoutInputConfirmCardNo.setVisibility(View.GONE);
		editTextInputConfirmCardNo = (EditText)this.mainWindowContainer.findViewById(R.id.input_creditcard_repayment_confirm_card_no);
		imageViewClearInputConfirmCardNo = (ImageView)mainWindowContainer.findViewById(R.id.input_creditcard_repayment_card_no_again_clear_imageview);
		buttonClearInputConfirmCardNo = (Button)mainWindowContainer.findViewById(R.id.input_creditcard_repayment_confirm_card_no_clear_button);
		buttonClearInputConfirmCardNo.setOnClickListener(this.mainWindowContainer);
		
		imageViewClearInputConfirmCardNo.setVisibility(View.GONE);
		buttonClearInputConfirmCardNo.setVisibility(View.GONE);
		// Flags are reset on every entry so an earlier visit cannot skip the confirm check, the
		// prefix check or bank detection.
		this.bNeedInputConfirmCardNo = false;
		this.binContained = false;
		this.bGetBankType = false;
		
		// Any text in the card field hides the saved-card picker and shows the clear controls; the
		// branch after that handles typed numbers.
		editTextInputCardNo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				String temp_Card = editTextInputCardNo.getText().toString().trim();
				if( temp_Card.length() <= 0  ) 
				{
					buttonClearInputCardNo.setVisibility(View.GONE);
					imageViewClearInputCardNo.setVisibility(View.GONE);
					
				}
				else 
				{
					imageViewSelectTenpayCreditCardRepaymentUserInfo.setVisibility(View.GONE);
					buttonSelectTenpayCreditCardRepaymentUserInfo.setVisibility(View.GONE);
					buttonClearInputCardNo.setVisibility(View.VISIBLE);
					imageViewClearInputCardNo.setVisibility(View.VISIBLE);
					// Text starting with '*' is a masked saved card, so bank detection and spacing
					// are skipped for it.
					if( !temp_Card.startsWith("*") ) 
					{
						// A number with no '*' at all counts as typed by hand and requires the
						// confirm field.
						if (!temp_Card.contains("*")) 
						{
							relayoutInputConfirmCardNo.setVisibility(View.VISIBLE);
							bNeedInputConfirmCardNo = true;
						}
						// Spacing is applied only when the text is not already separated by
						// spaces.
						if( !Util.IsStringSeparated(temp_Card, ' ') )
							showEditText(editTextInputCardNo ,before,count, EDIT_TEXT_TYPE_BANK_BLANK);
						
						String tempCardNo = temp_Card.replace("-", "").replace(" ", "");
						// Detection needs at least six digits after removing dashes and spaces,
						// for example "622202" from "6222 02".
						if (tempCardNo.length() < 6) {
							bGetBankType = false;
						} else if (!bGetBankType) {
							// Detection is skipped when the selected bank is the other-bank
							// choice, so a manual choice of it is kept.
							if (repaymentBankCode != null && !repaymentBankCode[nSelectedRepaymentBankIndex].equals(OTHER_BANK_CODE)) {
								
								String[] temp_arr = CardTypeBank.getCardBankAndType(tempCardNo);
								if (null == temp_arr || null == repaymentBankCode) {
									return;
								}
								// The third element of the lookup result is matched against the
								// bank codes; a code not in the list leaves the selection and
								// bGetBankType unchanged.
								String temp_devices_bank_code = temp_arr[2];
								for (int i = 0; i < repaymentBankCode.length; i++) {
									if (temp_devices_bank_code.equals(repaymentBankCode[i])) {
										bGetBankType = true;
										nSelectedRepaymentBankIndex = i;
										setbankView(nSelectedRepaymentBankIndex);
										break;
									}
								}
							}
						}
							
					}
					
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		// The confirm field only toggles its clear controls and applies the same spacing as the
		// card field.
		editTextInputConfirmCardNo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				String temp_Card = editTextInputConfirmCardNo.getText().toString().trim();
				if( temp_Card.length() <= 0  ) 
				{
					buttonClearInputConfirmCardNo.setVisibility(View.GONE);
					imageViewClearInputConfirmCardNo.setVisibility(View.GONE);
					
				}
				else 
				{
					buttonClearInputConfirmCardNo.setVisibility(View.VISIBLE);
					imageViewClearInputConfirmCardNo.setVisibility(View.VISIBLE);
				}
				if( !Util.IsStringSeparated(temp_Card, ' ') )
					showEditText(editTextInputConfirmCardNo ,before,count, EDIT_TEXT_TYPE_BANK_BLANK);
				
			}
				
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
			}
						@Override
			public void afterTextChanged(Editable s) {
							
			}
				});
		
		// The name and amount watchers only toggle their clear controls.
		editTextInputCardName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp_Card = editTextInputCardName.getText().toString().trim();
				if( temp_Card.length() <= 0  ) 
				{
					buttonClearInputCardName.setVisibility(View.GONE);
					imageViewClearInputCardName.setVisibility(View.GONE);
					
				}
				else 
				{
					buttonClearInputCardName.setVisibility(View.VISIBLE);
					imageViewClearInputCardName.setVisibility(View.VISIBLE);
				}
				
			}
						@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							
			}
						@Override
			public void afterTextChanged(Editable s) {
							
			}
				});
		
		editTextInputRepaymentAmount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp_Card = editTextInputRepaymentAmount.getText().toString().trim();
				if( temp_Card.length() <= 0  ) 
				{
					buttonClearInputRepaymentAmount.setVisibility(View.GONE);
					imageViewClearInputRepaymentAmount.setVisibility(View.GONE);
					
				}
				else 
				{
					buttonClearInputRepaymentAmount.setVisibility(View.VISIBLE);
					imageViewClearInputRepaymentAmount.setVisibility(View.VISIBLE);
				}
				
			}
						@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							
			}
						@Override
			public void afterTextChanged(Editable s) {
							
			}
				});
		
		// Loading starts after all views and watchers are bound, because the handlers write into
		// those views.
		this.initSupportRepaymentBank();
		
		editTextInputCardNo.requestFocus();
	}



}
