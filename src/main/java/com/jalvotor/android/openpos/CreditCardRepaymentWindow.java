/*
 * Collects a credit card repayment: the card number, an optional second entry of it, the holder
 * name, the amount, and the issuing bank chosen from a server-supplied list. initWindow wires the
 * views and four text watchers, builds the bank arrays (starting a background fetch if the device
 * has no list yet), and pre-fills the card from account history on first entry or from the
 * container's pending string later. Async replies return through the two handleCommand overloads.
 * submitRepayment validates in a fixed order, checks the card prefix against the selected bank,
 * writes the order details onto the device and moves on to the preorder window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.data.HistoryAccountsBean;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.List;
import java.util.Map;

public class CreditCardRepaymentWindow extends BaseWindow {

	public CreditCardRepaymentWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.input_credit_card_repayment_info);
	}

	private final static int DEFAULT_VALUE = 12;
	
	private ImageView selectUserInfoImage,bankImage;
	
	private TextView bankNameView,arrivalTimeView,feeTipView;
	
	private Button selectUserButton;
	
	private Button confirmButton;

	private CheckBox readmeCheckBox;
	
	private Button readmeButton;

	private Button selectBankButton;
	

	/**
	 * These are parallel arrays, indexed the same way as bankCodes and filled from the same record
	 * order by loadBankList; selectedIndex indexes all of them.
	 */
	private String[] bankNames=null,appDays=null,cardBins=null;
	
	private AppFeeItem feeItem;
	
	/**
	 * Package-visible so CardNoWatcher can match detected codes. It stays null until the bank list
	 * is loaded, and the watcher checks for that.
	 */
	String[] bankCodes=null;
	
	private int[] bankImageIds=null;
	
	
	
	EditText cardNoInput,cardNameInput,amountInput,confirmCardNoInput;
	

	/**
	 * Set by CardNoWatcher when a number without * is typed. In submitRepayment it chooses between
	 * comparing with the confirmation field and resolving the number from saved card history.
	 */
	boolean confirmRequired;
	
	ImageView clearCardNoImage,clearCardNameImage,clearAmountImage,clearConfirmCardNoImage;
	
	Button clearCardNoButton,clearCardNameButton,clearAmountButton,clearConfirmCardNoButton;
	
	RelativeLayout confirmCardNoLayout;
	
	private String cardNo,cardHolder,repaymentAmount,confirmCardNo;
	
	/**
	 * Shared with CardNoWatcher, which moves it when a bank is detected. It must stay within the
	 * loaded bank arrays.
	 */
	int selectedIndex=0;
	
	private TextView titleTextView;
	
	/**
	 * For this code, submitRepayment skips the card prefix check and turns the card reader off,
	 * and CardNoWatcher skips automatic bank detection.
	 */
	public final static String BANK_CODE_OTHER="999";
	public final static String BANK_NOTE_OTHER="其他银行（仅支持刷卡支付）";
	public final static String ARRIVAL_NOTE="两个工作日内到账";
	
	private boolean cardSupported=false;
	
	private boolean bankListPending=true;
	
	/**
	 * True after a prefix lookup matched a bank. CardNoWatcher clears it when the number becomes
	 * empty or shorter than six digits.
	 */
	boolean bankDetected=false;
	
	/**
	 * Cleared on the first initWindow, so later calls on the same instance read the pending string
	 * instead of requesting history again.
	 */
	private boolean firstEntry=true;
	@Override
	public void initWindow() {
		device.bCanUseCardReader150=true;
		device.setStoreApplicationID("6");
		String merchanNO=String.valueOf(8);
		// Fee limits come from the device's fee query. When none are found, a local item is used,
		// with limits stored as strings in fen: 100 to 1000000 fen, which is 1 to 10000 yuan.
		feeItem=device.getQueryAppFeeResultBean().getFeeItemByApplicationId("6",String.valueOf(merchanNO));
		if(feeItem==null){
			feeItem=new AppFeeItem();
			feeItem.setLower_limit("100");
			feeItem.setUpper_limit("1000000");
			feeItem.setNotify_msg("将收取您每笔0.1%的手续费，最低2元。");
		}
		
		device.bNeedCreateUserNetPreordainOrder=true;
		this.doCollectUserClickReoprt(81);
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new RepaymentTopBarListener(this));
		selectUserInfoImage = (ImageView)mainWindowContainer.findViewById(R.id.imageViewSelectTenpayCreditCardRepaymentUserInfo);
		selectUserButton = (Button)mainWindowContainer.findViewById(R.id.buttonSelectTenpayCreditCardRepaymentUserInfo);
		cardNoInput=(EditText)mainWindowContainer.findViewById(R.id.editTextInputCardNo);
		cardNameInput=(EditText)mainWindowContainer.findViewById(R.id.editTextInputCardName);
		amountInput=(EditText)mainWindowContainer.findViewById(R.id.editTextInputRepaymentAmount);
		
		confirmButton = (Button)mainWindowContainer.findViewById(R.id.buttonInputCreditCardRepaymentInfo);
		readmeButton = (Button)mainWindowContainer.findViewById(R.id.buttonCreditCardRepaymentReadme);
		arrivalTimeView = (TextView)mainWindowContainer.findViewById(R.id.userReciveTime);
		readmeCheckBox = (CheckBox)mainWindowContainer.findViewById(R.id.checkBoxMovieReadme);
		feeTipView = (TextView)mainWindowContainer.findViewById(R.id.textViewFeeTip);
		
		
		// The hint falls back to 10000 if the upper limit does not parse as an integer. With the
		// default limit of 1000000 fen, formatFenAsYuan gives the same 10000.
		String maxAmount="10000";
		if(feeItem!=null){
			try{
				maxAmount=CommonUtils.formatFenAsYuan(Integer.parseInt(feeItem.getUpper_limit()));
			}catch(Exception e){
				
			}
		}
		amountInput.setHint("金额不超过"+maxAmount+"元");
		bankImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewbankImg);
		bankNameView=(TextView)mainWindowContainer.findViewById(R.id.textViewShowBankName);
		
		selectBankButton=(Button)mainWindowContainer.findViewById(R.id.buttonSelectBank);
		selectBankButton.setOnClickListener(mainWindowContainer);
		
		
		readmeButton.setOnClickListener(mainWindowContainer);
		selectUserButton.setOnClickListener(mainWindowContainer);
		confirmButton.setOnClickListener(mainWindowContainer);
		
		clearCardNoButton=(Button)mainWindowContainer.findViewById(R.id.buttonClearInputCardNo);
		clearCardNoButton.setOnClickListener(mainWindowContainer);
		clearCardNameButton=(Button)mainWindowContainer.findViewById(R.id.buttonClearInputCardName);
		clearCardNameButton.setOnClickListener(mainWindowContainer);
		clearAmountButton=(Button)mainWindowContainer.findViewById(R.id.buttonClearInputRepaymentAmount);
		clearAmountButton.setOnClickListener(mainWindowContainer);
		clearCardNoImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputCardNo);
		clearCardNameImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputCardName);
		clearAmountImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputRepaymentAmount);
		// The clear controls start hidden, and each watcher shows its pair once its field holds
		// non-blank text.
		clearCardNoButton.setVisibility(View.GONE);
		clearCardNameButton.setVisibility(View.GONE);
		clearAmountButton.setVisibility(View.GONE);
		clearCardNoImage.setVisibility(View.GONE);
		clearCardNameImage.setVisibility(View.GONE);
		clearAmountImage.setVisibility(View.GONE);
		
		confirmCardNoLayout=(RelativeLayout)mainWindowContainer.findViewById(R.id.relayoutInputConfirmCardNo);
		// The confirmation row stays hidden until CardNoWatcher sees a typed number without *.
		confirmCardNoLayout.setVisibility(View.GONE);
		confirmCardNoInput=(EditText)mainWindowContainer.findViewById(R.id.editTextInputConfirmCardNo);
		clearConfirmCardNoImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputConfirmCardNo);
		clearConfirmCardNoButton=(Button)mainWindowContainer.findViewById(R.id.buttonClearInputConfirmCardNo);
		clearConfirmCardNoButton.setOnClickListener(mainWindowContainer);
		clearConfirmCardNoImage.setVisibility(View.GONE);
		clearConfirmCardNoButton.setVisibility(View.GONE);
		
		// Reset before the watchers are attached. The setText calls further down fire those
		// watchers, so the flags can be set again during pre-fill.
		confirmRequired=false;
		cardSupported=false;
		bankDetected=false;
		
		cardNoInput.addTextChangedListener(new CardNoWatcher(this));
		confirmCardNoInput.addTextChangedListener(new ConfirmCardNoWatcher(this));
		cardNameInput.addTextChangedListener(new CardNameWatcher(this));
		amountInput.addTextChangedListener(new AmountWatcher(this));

		
		// If the device already holds the list, initDisplay builds the bank arrays. Otherwise it
		// starts the fetch and returns early, and selectBank is not called along either path.
		initDisplay();
        cardNoInput.requestFocus();
		// Only the first entry requests history. Later entries consume the container's pending
		// string, but only if its flag is set, and the flag is cleared before the string is taken.
		if(firstEntry){
			firstEntry=false;
	        loadHistoryAccounts();
		}else{
			if(mainWindowContainer.isPendingFlag()){
				mainWindowContainer.setPendingFlag(false);
				String pendingString=mainWindowContainer.takePendingString();			
				// Fields are separated by underscores. For example, "a_b_c_d" gives card "a"
				// (copied into the confirmation too) and holder "d". "a_b" leaves cardHolder as it
				// was.
				String[] account=pendingString.split("_");

				//第一段为卡号，第四段为持卡人
				if(account!=null){
					if(account.length>0){
						cardNo=account[0];
						confirmCardNo=cardNo;
					}					
					if(account.length>3){
						cardHolder=account[3];
					}					
					cardNoInput.setText(cardNo);
					confirmCardNoInput.setText(confirmCardNo);
					cardNameInput.setText(cardHolder);
					amountInput.requestFocus();
				}
			}
		}
		
	}

	@Override
	public void hideWindow() {
		// Saves the trimmed field texts so that fillInputFields can put them back later.
		cardNo=cardNoInput.getText().toString().trim();
		cardHolder=cardNameInput.getText().toString().trim();
		repaymentAmount=amountInput.getText().toString().trim();
		confirmCardNo=confirmCardNoInput.getText().toString().trim();
	}
	
	@Override
	public void handleCommand(int command, int result) {
		// Command 79 goes to handleBankListResult, and 77 reruns loadBankList whatever its result.
		switch(command){
		case 79 :
			handleBankListResult(result);
			break;
		// 199 is the command started by loadBankList; its completion re-enters loadBankList to
		// build the arrays from the fetched list. A failed or empty reply shows the error instead
		// of asking again.
		case 77:
			loadBankList(result);
			break;
		case 199:
			if(result!=0||device.strqueryCreditCardRepaymentBankList==null||device.strqueryCreditCardRepaymentBankList.isEmpty()){
				CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg+device.error_tip);
				break;
			}
			loadBankList(result);
			break;
		default:
			break;
		}
	}

	
	@Override
	public void handleCommand(ResultModel result) {
		// Only the queryHistoryAccounts reply is handled. Status 0 pre-fills the form; any other
		// status shows the error carried in the result.
		if(result.isMethod("queryHistoryAccounts")){
			if(result.getResultStatus()==0)
				applyHistoryAccount(result);
			else
				CommonUtils.showResultModelError(mainWindowContainer, result);
		}
	}

	private void applyHistoryAccount(ResultModel result){
		// Uses only the first history entry. Its argument string is split on underscores in the
		// same way as the pending string in initWindow.
		if(result.getResultStatus()==0){
			HistoryAccountsBean accounts=(HistoryAccountsBean) result.getObject();
			if(accounts!=null&&accounts.getproduct_args()!=null&&accounts.getproduct_args().size()>0){
				String pendingString=accounts.getproduct_args().get(0).getproduct_arg();			
				String[] account=pendingString.split("_");
				if(account!=null){
					if(account.length>0){
						cardNo=account[0];
						confirmCardNo=cardNo;
					}					
					if(account.length>3){
						cardHolder=account[3];
					}					
					cardNoInput.setText(cardNo);
					confirmCardNoInput.setText(confirmCardNo);
					cardNameInput.setText(cardHolder);
					amountInput.requestFocus();
				}
			}
		}
	}
	
	private void loadHistoryAccounts(){
		// History is requested for the logged-in user name only. When no one is logged in, nothing
		// is fetched and the form stays empty. The reply arrives in handleCommand(ResultModel).
		if(device.userLogined){
			final String accountId = device.userName;
			new CommandTask(device, mainWindowContainer.mainHandler, "queryHistoryAccounts", accountId, "6" ).start();
		}
	}

	
	@Override
	public void doClick(int resoureID) {
		switch(resoureID){
		case R.id.buttonClearInputCardNo:
			cardNoInput.setText("");
			break;
		case R.id.buttonSelectBank:
			// The picker opens only once the bank list is loaded. The choice comes back through
			// handleActivityResult under request code 10, with the row index in INDEX.
			if(bankNames!=null&&bankNames.length!=0){
				Intent selectBankintent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putBoolean("flagShowImage", true);
				bundle.putStringArray("dataArray", bankNames);
				bundle.putString("titleName", "选择发卡银行");
				bundle.putIntArray("imageIdArray", bankImageIds);
				selectBankintent.putExtras(bundle);		
				selectBankintent.setClass(mainWindowContainer, SelectChooseItemActivity.class);		
				mainWindowContainer.startActivityForResult(selectBankintent,10);
			}
			break;
		case R.id.buttonSelectTenpayCreditCardRepaymentUserInfo:
			selectSavedUser();
			break;
		case R.id.buttonClearInputConfirmCardNo:
			confirmCardNoInput.setText("");
			break;
		case R.id.buttonClearInputCardName:
			cardNameInput.setText("");
			break;
		case R.id.buttonClearInputRepaymentAmount:
			amountInput.setText("");
			break;
		case R.id.buttonCreditCardRepaymentReadme:
			showReadme();
			break;
		case R.id.buttonInputCreditCardRepaymentInfo:
			submitRepayment();
			break;
		default:
			break;
		}
	}
	

	private void initDisplay(){
		
		// Both calls ignore the 0 they are passed.
		loadBankList(0);
		showFeeNotice(0);
	}
	private void fillInputFields(){
		// Restores the values saved by hideWindow, but the bank arrays must already be loaded for
		// selectBank to work, which is why handleBankListResult calls this. The card field is
		// written again after selectBank, so CardNoWatcher runs once more with that bank in place.
		cardNoInput.setText(cardNo);
		confirmCardNoInput.setText(confirmCardNo);
		cardNameInput.setText(cardHolder);
		amountInput.setText(repaymentAmount);
		selectBank(selectedIndex);
		cardNoInput.setText(cardNo);
	}
	
	private void selectSavedUser(){
		doCollectUserClickReoprt(42);

		// Logged-in users go to window 227 with the card number as the pending string, stripped of
		// *, - and spaces. Everyone else is sent to window 18, with window 58 queued to follow.
		if(device.userLogined){
			cardNo=cardNoInput.getText().toString().trim();
			cardNo=cardNo.replace("*", "");cardNo=cardNo.replace("-", "");cardNo=cardNo.replace(" ", "");
			mainWindowContainer.setPendingString(cardNo);
			mainWindowContainer.changeWindow(227, true);
		}else{
			mainWindowContainer.setPendingWindow(58);
			mainWindowContainer.changeWindow(18, true);
		}
	}
	
	

	
	private void submitRepayment(){
		try{
		if(mainWindowContainer.getCurrentFocus()!=null&&mainWindowContainer.getCurrentFocus().getWindowToken()!=null){
			InputMethodManager imm = (InputMethodManager)mainWindowContainer.getSystemService(mainWindowContainer.INPUT_METHOD_SERVICE);  
	        imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		}
		String repaymentCardNo=cardNoInput.getText().toString().trim();
		// Masks, dashes and spaces are stripped, so "**** 1234" becomes "1234". An empty result
		// stops the submission right away.
		cardNo=repaymentCardNo;cardNo=cardNo.replace("*", "");cardNo=cardNo.replace("-", "");cardNo=cardNo.replace(" ", "");
		if(cardNo.length()==0){
			CommonUtils.showServerBusyDialog(mainWindowContainer,mainWindowContainer.getString(R.string.credit_carno_is_null));
			cardNoInput.requestFocus();
			return;
		}
		// When no confirmation is required, the stripped digits are matched as a suffix against
		// saved card ids. For example, "1234" matches a saved id ending in 1234, and the first
		// match replaces cardNo with the full id. With no match, the stripped value is kept.
		if(!confirmRequired){
			List<Map<String, String>> repaymentCardHistory=device.strCreditCardRepaymentUserHistory;			
			for(int i=0;i<repaymentCardHistory.size();i++){
				String historyCardNo = repaymentCardHistory.get(i).get("card_id").toString().trim();
				if(historyCardNo.endsWith(cardNo)){
					cardNo=historyCardNo;
					break;
				}
				
			}
		}else{
			String confirmCardNo=confirmCardNoInput.getText().toString().trim();
			// The confirmation is stripped the same way, so grouping spaces cannot break the
			// comparison: "1234 5678" equals "12345678".
			confirmCardNo=confirmCardNo.replace("*", "");confirmCardNo=confirmCardNo.replace("-", "");confirmCardNo=confirmCardNo.replace(" ", "");
			if(confirmCardNo.length()==0){
				CommonUtils.showServerBusyDialog(mainWindowContainer,mainWindowContainer.getString(R.string.confirm_credit_carno_is_null));
				confirmCardNoInput.requestFocus();
				return;
			}else if(!cardNo.equals(confirmCardNo)){
				CommonUtils.showServerBusyDialog(mainWindowContainer,mainWindowContainer.getString(R.string.confirm_credit_carno_not_equeal));
				confirmCardNoInput.requestFocus();
				return;
			}
		}
			
		// The checks run in order: card number, confirmation, holder, amount, readme box, amount
		// limits, card prefix. The first failure shows its dialog, focuses the offending field
		// where there is one, and returns.
		cardHolder=cardNameInput.getText().toString().trim();
		if(cardHolder.length()==0){
			CommonUtils.showServerBusyDialog(mainWindowContainer,mainWindowContainer.getString(R.string.name_is_null));
			cardNameInput.requestFocus();
			return;
		}
		repaymentAmount=amountInput.getText().toString().trim();
		if(repaymentAmount.length()==0){
			CommonUtils.showServerBusyDialog(mainWindowContainer,mainWindowContainer.getString(R.string.amount_is_null));
			amountInput.requestFocus();
			return;
		}
		if(!readmeCheckBox.isChecked()){
			CommonUtils.showServerBusyDialog(mainWindowContainer,mainWindowContainer.getString(R.string.credit_card_repayment_read_me_not_read));
			return;
		}
		// -1 means the amount's format was rejected and -2 means it falls outside the fee item's
		// limits; any other value lets the submission go on.
		int correctness=CommonUtils.validateAmountWithFee(repaymentAmount, feeItem);
		if(correctness==-1){
			CommonUtils.showServerBusyDialog(mainWindowContainer,mainWindowContainer.getString(R.string.amount_format_error));
			amountInput.requestFocus();
			return;
		}else if(correctness==-2){
			CommonUtils.showServerBusyDialog(mainWindowContainer,mainWindowContainer.getString(R.string.amount_limit));
			amountInput.requestFocus();
			return;
		}
		// The selected bank's card_bin is a list of prefixes separated by "|". For example,
		// "123|456" accepts a card that starts with 456. The bar is escaped because split takes a
		// regular expression.
		for(String bin:cardBins[selectedIndex].split("\\|")){
			if(cardNo.startsWith(bin)){
				cardSupported=true;
				break;
			}
		}
		// A card field that starts with * is accepted without the prefix check. So is any card
		// when the "other bank" code is selected, and that choice also switches the card reader
		// off.
		if(cardNoInput.getText().toString().trim().indexOf("*")==0){
			cardSupported=true;
		}
		if(bankCodes[selectedIndex].equals(BANK_CODE_OTHER)){//根据银行CODE ，确定是否可以刷卡读取信息。
			cardSupported=true;
			device.bCanUseCardReader150=false;
		}else{
			device.bCanUseCardReader150=true;
		}
		
		if(!cardSupported){
			String forbidString=cardNo;
			// The rejection message names the bank and at most the first six digits of the card.
			if(cardNo.length()>=6){
				forbidString=cardNo.substring(0, 6);
			}
			CommonUtils.showServerBusyDialog(mainWindowContainer, "非常抱歉，"+bankNames[selectedIndex]+"还款暂不支持"+forbidString+"开头的卡号");
			cardNoInput.requestFocus();
			return;
		}
		
		doCollectUserClickReoprt(82);
		
		
		device.setStoreApplicationUserName(cardHolder);
		// The amount is converted once by yuanToFen and reused for every device amount field. The
		// deep transfer amount is ten times that value.
		int amount=CommonUtils.yuanToFen(repaymentAmount);
		device.setAmount(amount);
		device.setAmountString(CommonUtils.formatFenAsYuan(amount));
		device.setTransferAmount(amount);
		device.setTransferDeepAmount(amount*10);
		device.setPayAmount(amount);
		device.setPayAmountString(CommonUtils.formatFenAsYuan(amount));
		device.setGoodsName("信用卡还款");
		device.setGoodsDetail(bankNames[selectedIndex]);
		device.setGoodsProvider("Example Corp");
		device.strCreditCardRepaymentBankCode=bankCodes[selectedIndex];
		device.strCreditCardRepaymentBankName=bankNames[selectedIndex];
		device.strCrditCardRepaymentCreateOrderCardNo=cardNo;
		device.strCrditCardRepaymentCreateOrderCardName=cardHolder;
		device.nCrditCardRepaymentCreateOrderAmout=amount;
		
		// Only the last four digits are shown. A card ending in 1234 gives "**** **** **** 1234",
		// and the goods detail becomes the bank name, then "(1234)", then the holder.
		String accountID=cardNo;
		if(cardNo.length()>4){
			accountID=cardNo.substring(cardNo.length()-4,cardNo.length());
		}
		String secureAccount="**** **** **** "+accountID;
		device.setStoreApplicationUserID(secureAccount);
        String goodsDetail= bankNames[selectedIndex]+"(";
        goodsDetail+=secureAccount.substring(secureAccount.length()-4,secureAccount.length());
        goodsDetail+= ")"+cardHolder;
        device.setGoodsDetail(goodsDetail);

		// Logged-out users go to window 18 with the preorder window queued to follow; logged-in
		// users go straight to it.
		if(!device.userLogined){
			mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
			mainWindowContainer.changeWindow(18, true);
		}else{
			mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		}
		}catch(Exception e){
			
		}
	}
	
	private void loadBankList(int result){
		// The four arrays are built once. If any is missing and the device has no list yet, a
		// cancelable loading dialog is shown and command 199 is started, and its reply comes back
		// here through handleCommand.
		if(bankNames==null||bankCodes==null||appDays==null||cardBins==null){
        	if(device.strqueryCreditCardRepaymentBankList==null||device.strqueryCreditCardRepaymentBankList.isEmpty()){
				mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
				new CommandTask(PosApplication.getInstance().getDevice(), mainWindowContainer.taskHandler,199).start();
				return;        	
        	}else{
        		List< Map <String, String> > records = device.strqueryCreditCardRepaymentBankList;
	    		int length = records.size();
	    		bankCodes = new String[length];
	    		bankNames = new String[length];
	    		cardBins=new String[length];
	    		appDays=new String[length];
	    		for(int i = 0;i < length;i ++){
	    			String bankCode = records.get(i).get("bank_code");
	    			String bankName = records.get(i).get("bank_name");
	    			String appDay=records.get(i).get("app_days");
	    			String cardBin=records.get(i).get("card_bin");
	    			// Codes are upper-cased here, so that CardNoWatcher, handleBankListResult and
	    			// the "other bank" check all compare against upper case.
	    			bankCodes[i] = bankCode.toUpperCase();
	    			bankNames[i] = bankName;
	    			appDays[i]=appDay;
	    			cardBins[i]=cardBin;
	    		}
        	}
        }
		// Icon ids are recomputed on every call, and they line up index for index with bankCodes.
		bankImageIds=mapBankImageIds(bankCodes);
	}

	private void handleBankListResult(int result){
		
		// On failure, shows the device's error message and tip. On success, it ends by restoring
		// the saved form fields and clearing bankListPending.
		if(result!=0){
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg+device.error_tip);
		}else{
			if(device.strCreditCardRepaymentUserHistory!=null){
				List<Map<String, String>> cardsList=device.strCreditCardRepaymentUserHistory;
				String cardFullList="";
				for(int i=0;i<cardsList.size();i++){
					String myBankCode=cardsList.get(i).get("bank_code").toString().trim();
					String tempCardNo=cardsList.get(i).get("card_id").toString().trim();
					String nameString=cardsList.get(i).get("card_holder").toString().trim();
					String myBankName="";
					for(int j=0;j<bankCodes.length;j++){
						if(myBankCode.toUpperCase().equals(bankCodes[j])){
							myBankName=bankNames[j];
							break;
						}
					}
					if(!myBankName.equals("")){
						cardFullList+=myBankName+"("+tempCardNo+") "+nameString+"|";
					}
				}
			}
			
			fillInputFields();
			bankListPending=false;
			return;
		}
	}
	
	private void showReadme(){
		mainWindowContainer.changeWindow(60, true);
	}
	
	private void showFeeNotice(int result){
		if(feeItem!=null){
			// initWindow always leaves feeItem set, so after it has run this shows either the
			// queried notice or the default one.
			feeTipView.setText(feeItem.getNotify_msg());
		}
	}

	//单选列表
	@Override
	public void handleActivityResult(int requestCode,int resultCode, Intent data) {
			// A missing INDEX extra falls back to the first bank, and the index is then applied
			// through selectBank.
			int index = data.getIntExtra("INDEX",0);
			if(index>=0){
				selectedIndex=data.getIntExtra("INDEX",0);
				selectBank(selectedIndex);
			}
	}
	
     /**
      * Maps each bank code to its icon resource id, position by position, so the result lines up
      * with bankNames for the chooser.
      */
     public int[] mapBankImageIds(String[] allKeys){
		

		int[] imageId = new int[allKeys.length];
		for(int i=0;i<allKeys.length;i++){
		
				imageId[i]=CommonUtils.getBankIconResId(allKeys[i]);
			
		}

		return imageId;//各个银行的图标ID列表

	}
                     
	 /**
	  * Updates selectedIndex and the name, icon and arrival text from the parallel arrays.
	  * CardNoWatcher and the bank chooser both call it. The arrays must be loaded and index must
	  * lie within them.
	  */
	 final void selectBank(int index){
		 	selectedIndex=index;
			bankNameView.setText(bankNames[selectedIndex]);
			bankImage.setImageResource(CommonUtils.getBankIconResId(bankCodes[selectedIndex]));
			arrivalTimeView.setText(appDays[selectedIndex]);
	}
}
