/*
 * Builds the form for sending money to a bank card and turns the user's input into order details
 * on the shared device object. Bank names and settle times are read from a local SQLite cache.
 * When the cache is empty or the server reports a new version, they are fetched through
 * CommunicationThread and saved by SaveCardTransDataThread, and the results come back through
 * commHandler. Bank and branch are picked in child activities whose results arrive in
 * handleActivityResult. doNext validates every field, writes the transfer data into device and
 * switches the main window. A later createUserNetPreordainOrder reply fills in server amounts and
 * opens the confirmation dialog.
 */
package com.jalvotor.android.openpos.transferCenter;

import com.jalvotor.android.openpos.AppConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.data.ApplicationCofirmDialogShowItem;
import com.jalvotor.android.data.QueryCardTransBankListBean;
import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.database.CardTransDbHelper;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.SelectChooseItemActivity;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.openpos.commonActivity.WebViewCommonActivity;
import com.jalvotor.android.phone.CallContact;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.phone.SaveCardTransDataThread;
import com.jalvotor.android.widget.ApplicationCommonConfirmDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class InputCardTransferInfo extends TabContent {
	/**
	 * Help page address built from the server base; the readme-check click stores it in
	 * device.moreViewUrl before opening WebViewCommonActivity.
	 */
	public static final String CARD_TRANS_HELP_CENTER_URL = AppConfig.SERVER_URL + "/mobile/explain.do";
	
	/**
	 * All three request codes share one switch in handleActivityResult, so their values must stay
	 * distinct from each other.
	 */
	public static final int REQUEST_CODE_BANK = 10;//选择银行
	public static final int REQUEST_CODE_BANK_BRANCH = 20;//选择支行
	private static final int REQUEST_CONTACT_API5 = 12;// 系统通讯录的返回值
	
	/**
	 * These views are looked up in initWindow, so they are null until initWindow has run.
	 */
	EditText editTextInputCardNo ,editTextInputConfirmCardNo,editTextInputCardName, editTextInputAmount;
	private Button buttonNext, buttonCardTransReadme;
	
	private TextView userReciveTime;
	
	private CheckBox checkBoxMovieReadme;
	
	private TextView textViewShowBankName;
	private Button buttonSelectBank;
	
	private Button buttonSelectBankBranch;
	private int deviceIndex;
	
	
	/**
	 * Card values as normalised by doNext; showConfirmDialog shows them and initInputView writes
	 * them back into the fields.
	 */
	private String strCardNo, strConfirmCardNo,strCardName, strAmount;
	
	Button buttonClearInputCardNo, buttonClearInputConfirmCardNo;
	Button buttonClearInputCardName, buttonClearInputAmount;
	ImageView imageViewClearInputCardNo, imageViewClearInputConfirmCardNo;
	ImageView imageViewClearInputCardName, imageViewClearInputAmount;

	EditText editTextInputTransMessageMobile;
	RelativeLayout relativeLayoutEditTextSendMessage;
	LinearLayout lineaLayoutCheckBoxSendMessage;
	ApplicationCommonConfirmDialog confirmDialog;
	private Button buttonSelectMobile;
	
	/**
	 * Empty string means no branch is chosen yet. doNext refuses to continue while any of
	 * province, city or branch code is empty, and setbankView clears all four whenever the bank
	 * changes.
	 */
	private String provinceCode = "";
	private String cityCode = "";
	private String bankBranchName = "";
	private String bankBranchCode="";
	
	/**
	 * Index into device.bankNames and device.bankCodes, which initBanksInfo fills as parallel
	 * lists, so one index names both a bank and its code.
	 */
	private int nSelectedBankIndex = 0;
	private TextView textViewShowBankBranchName;
	
	/**
	 * Supplies the amount limits used by Util.judgeAmount and the fee tip text; initWindow
	 * substitutes a local default when the device has none for this application.
	 */
	private AppFeeItem appFeeItem;
	
	private CardTransDbHelper dbHelper;
	
	private CheckBox checkBoxSendMessge;
	/**
	 * Snapshot of the SMS checkbox taken in doNext; showConfirmDialog reads it, so the dialog
	 * matches the data that was submitted even if the box changes later.
	 */
	private boolean bCheckBoxSendMessageChecked;
	private String inputTransMessageMobile;
	private TextView textViewFeeTip;
	
	/**
	 * Created only when the SDK is above DONUT, so it can stay null; the contact result branch
	 * checks for that.
	 */
	private CallContact mCallContact;
	
	public InputCardTransferInfo(Context context, MainWindowContainer parent) {
		super(context, parent, 2130903206);
	}

	private void doButtonCreditCardRepaymentReadme() {
		mainWindowContainer.startActivityFromMain(CreditCardRepaymentReadmeActivity.class);
	}

	/**
	 * Receives ResultModel replies from CommunicationThread and SaveCardTransDataThread on the UI
	 * thread. Both progress dialogs are closed first because either kind may be showing, and the
	 * reply is then dispatched by its method name.
	 */
	Handler commHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mainWindowContainer.closeProgressDialog();
			Util.closeProgressDialog();
			ResultModel result = (ResultModel) msg.obj;
			
			if (result != null) {

				result.getMethod();

				// The order reply replaces the provisional amounts that doNext set; a non-zero
				// status only shows the server's message.
				if (result.isMethod("createUserNetPreordainOrder")) {
					if (result.getResultStatus() != 0) {
						Util.alertInfo(mainWindowContainer, result);
						return;
					}
					String mach_id = result.getString("self_mach_id");
					String mach_order_id = result
							.getString("self_mach_order_id");

					String strTransAmont = result.getString("transfer_amount");
					String strPayAmont = result.getString("pay_amount");
					int transferAmount = 0;
					int payAmount = 0;
					// If either amount fails to parse, both are reset to 0 so they never disagree
					// with each other.
					try {
						transferAmount = Integer.parseInt(strTransAmont);
						payAmount = Integer.parseInt(strPayAmont);
					} catch (Exception exception) {
						transferAmount = 0;
						payAmount = 0;
					}

					device.setMachID(mach_id);
					device.setMachOrderID(mach_order_id);
					device.setTransferAmount(transferAmount);
					// The deep amount is ten times the transfer amount, for example 1000 becomes
					// 10000, the same rule doNext applies.
					device.setTransferDeepAmount(transferAmount * 10);

					device.setPayAmount(payAmount);
					device.setPayAmountString(Util.amountToString(payAmount));
					// The dialog's fee row is pay amount minus amount, so both must be set before
					// this call.
					showConfirmDialog();
				} else if (result.isMethod("queryCardTransBankList")) {
					
					if (result.getResultStatus() != 0) {
						Util.alertInfo(mainWindowContainer, result);
						return;
					}
					
					// The bank list reply either reloads the cache or starts a save, depending on
					// the version check there.
					handleQueryCardTransBankListCommand(result);
				} else if (result.isMethod("queryCardTransBankSettleTimeInfo")) {
					
					if (result.getResultStatus() != 0) {
						Util.alertInfo(mainWindowContainer, result);
						return;
					}
					
					// Settle time replies are always saved, and saving ends with a
					// saveCardTransBankSettleTimeData reply.
					handleQueryCardTransBankSettleTimeInfoCommand(result);
				} else if (result.isMethod("saveCardTransBankListData")) {
					
					// 银行列表已保存，重新从数据库加载
					initBanksInfo();
					
				} else if (result.isMethod("saveCardTransBankSettleTimeData")) {
					
					// 到账时间已保存，重新从数据库加载
					initBanksSettleTimeInfo();
					
				}
			}
		}

	};

	/**
	 * Checks run in a fixed order: branch, card number, confirmation, name, amount, readme box,
	 * SMS mobile, then amount limits. The first failure shows an alert, focuses the field where
	 * there is one, and returns. Any exception is only printed, which leaves the screen unchanged.
	 */
	private void doNext() {

		try {
			// 隐藏键盘
			if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Because setbankView clears these codes, choosing a different bank always forces a
			// new branch choice before continuing.
			if (provinceCode.equals("") || cityCode.equals("") || bankBranchCode.equals("")) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296704));
				return;
			}
			
			
			strCardNo = editTextInputCardNo.getText().toString().trim();
			
			// Removes the separators that the formatting watcher inserts, so "6222 0200 1234"
			// becomes "622202001234" before the length and match checks.
			strCardNo = strCardNo.replace("-", "").replace(" ", "");
			
			if (strCardNo.length() == 0) {

				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296787) );

				editTextInputCardNo.requestFocus();
				return;
			}
			
			strConfirmCardNo = editTextInputConfirmCardNo.getText().toString().trim();
			strConfirmCardNo = strConfirmCardNo.replace("-", "").replace(" ", "");
			
			if (strConfirmCardNo.length() == 0) {
				
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296788) );
				
				editTextInputConfirmCardNo.requestFocus();
				return;
			}
			
			// Both numbers are compared only after the same normalisation, so different spacing
			// alone does not cause a mismatch.
			if (!strCardNo.equalsIgnoreCase(strConfirmCardNo)){
				
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296789) );
				
				editTextInputConfirmCardNo.requestFocus();
				return;
			}
			
			
			strCardName = editTextInputCardName.getText().toString().trim();
			if (strCardName.length() == 0) {
				
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296331) );
				
				editTextInputCardName.requestFocus();
				return;
			}
			
			
			strAmount = editTextInputAmount.getText().toString().trim();
			if (strAmount.length() == 0) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296349));
				
				editTextInputAmount.requestFocus();
				return;
			}
			// The readme checkbox must be ticked; this check has no focus change because it is not
			// a text field.
			if (!checkBoxMovieReadme.isChecked()) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296431));
				return;
			}
			
			bCheckBoxSendMessageChecked = checkBoxSendMessge.isChecked();
			
			if (bCheckBoxSendMessageChecked) {
				/** 判断接收短信手机号的合法性*/
				inputTransMessageMobile = editTextInputTransMessageMobile.getText().toString().trim();
				// Accepts exactly 11 digits whose first two are 13 to 18 inclusive. For example, a
				// number starting with 12 fails, while one starting with 15 and followed by nine
				// more digits passes.
				Pattern p = Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
				
				// The mobile watcher inserts '-' while typing, so dashes are removed before the
				// length test.
				inputTransMessageMobile = inputTransMessageMobile.replace("-", "");
				
				if (inputTransMessageMobile.length() != 11){
					Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296703));
					editTextInputTransMessageMobile.requestFocus();
					return;
				}
				
				if (!p.matcher(inputTransMessageMobile).matches()){
					Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296703));
					editTextInputTransMessageMobile.requestFocus();
					return;
				}
			}

			// Only -1 and -2 are treated as failures, each with its own alert; any other result
			// lets the amount through. The limits come from appFeeItem.
			int amountCheckResult = Util.judgeAmount(strAmount, appFeeItem );
			if (amountCheckResult == -1){
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296350));
				editTextInputAmount.requestFocus();
				return;
			}
			
			if (amountCheckResult == -2){
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296351));
				editTextInputAmount.requestFocus();
				return;
			}
			// Reading by nSelectedBankIndex relies on bankCodes and bankNames having equal length
			// and order.
			final String strBankCode = device.bankCodes.get(nSelectedBankIndex);
			final String strBankPv = provinceCode;
			final String strBankCv = cityCode;
			final String strBankBrv = bankBranchCode;
			// The typed amount becomes the integer form that the device amount setters and
			// Util.amountToString use.
			final int amount = Util.DoubleYuanToIntFen(strAmount); 
			
			// An empty mobile string is stored when SMS is off, so earlier input does not carry
			// over.
			if (bCheckBoxSendMessageChecked){
				device.strCardTransCardMobile = inputTransMessageMobile;
			}else{
				device.strCardTransCardMobile = "";
			}
			device.strCardTransBankPv = strBankPv;
			device.strCardTransBankCv = strBankCv;
			device.strCardTransBankBrv = strBankBrv;
			device.strCardTransBankBv = strBankCode;
			device.strCardTransBankBn = device.bankNames.get(nSelectedBankIndex);
			device.strCardTransCardId = strCardNo;
			device.strCardTransCardHolder = strCardName;
			device.nCardTransCreateOrderAmout = amount;
			
			/** 格式：卡号_用户名_接收短信的手机号（可为空）_支行编码_银行编码_省份编码_城市编码*/
			String storeUserID;
			if (bCheckBoxSendMessageChecked){
				storeUserID = strCardNo + "_" + strCardName + "_" + inputTransMessageMobile + "_" + strBankBrv + "_" + strBankCode + "_" + strBankPv + "_" + strBankCv;
			}else{
				storeUserID = strCardNo + "_" + strCardName + "__" + strBankBrv + "_" + strBankCode + "_" + strBankPv + "_" + strBankCv;
			}
			
			device.setStoreApplicationUserName(strCardName);
			device.setStoreApplicationUserID(storeUserID);
			device.setAmount(amount);
			device.setAmountString(Util.amountToString(amount));
			
			// Transfer and pay amounts start equal to the entered amount; a
			// createUserNetPreordainOrder reply in commHandler overwrites them with server values.
			device.setTransferAmount(amount);
			device.setTransferDeepAmount(amount * 10);
			
			device.setPayAmount(amount);
			device.setPayAmountString(Util.amountToString(amount));
			
			// Detail text is the last four card digits, the bank name and the holder, separated by
			// single spaces.
			String goodsDetail = strCardNo.substring(strCardNo.length()-4 , strCardNo.length()) + " " + device.bankNames.get(nSelectedBankIndex) + " " + strCardName;
			device.setGoodsName("转账汇款");
			device.setGoodsDetail(goodsDetail);
			device.setGoodsProvider("示例供应商");
			
			
			// Control leaves this screen here; the device fields set above carry the order data to
			// the next window state.
			mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}//end doNext

	/**
	 * 保存查询到的银行列表数据
	 * @param result
	 */
	private void handleQueryCardTransBankList1Command(ResultModel result) {
		
		//保存
		Util.showCancelableProgressDialog(mainWindowContainer, mainWindowContainer.getString(2131296485), mainWindowContainer.getString(2131296486));
		SaveCardTransDataThread saveACardTransDataThread = new SaveCardTransDataThread(mainWindowContainer, result, 1, commHandler);
		saveACardTransDataThread.start();
	}

	/**
	 * handle the response of queryCardTransBankList
	 */
	final void handleQueryCardTransBankListCommand(ResultModel result) {
		// Duplicates the status check in commHandler, so this method can also be called directly
		// with a raw reply.
		if (result.getResultStatus() != 0) {
			Util.alertInfo(mainWindowContainer, result);
			return;
		}
		
		// 如果版本号相同，那么直接查询数据库，加载数据
		QueryCardTransBankListBean queryCardTransBankListBean = (QueryCardTransBankListBean) result.getObject();
		// The cache is reused only when the server version equals the stored
		// card_trans_info_version (default "1") and no refetch was forced. Otherwise the reply is
		// saved with mode 1, and saveCardTransBankListData then reloads the list.
		if ( queryCardTransBankListBean.getVer().equalsIgnoreCase(mainWindowContainer.settingsForNormal.getString("card_trans_info_version", "1")) && !isBankListRefetched ){
			initBanksInfo();
		}else{
			Util.showCancelableProgressDialog(mainWindowContainer, mainWindowContainer.getString(2131296485), mainWindowContainer.getString(2131296486));
			SaveCardTransDataThread saveACardTransDataThread = new SaveCardTransDataThread(mainWindowContainer, result, 1, commHandler);
			saveACardTransDataThread.start();
		}
	}
	
	final void handleQueryCardTransBankSettleTimeInfoCommand(ResultModel result) {
		//保存
		Util.showCancelableProgressDialog(mainWindowContainer, mainWindowContainer.getString(2131296485), mainWindowContainer.getString(2131296486));
		// Mode 4 saves settle time data; when it finishes, commHandler calls
		// initBanksSettleTimeInfo to read it back.
		SaveCardTransDataThread saveACardTransDataThread = new SaveCardTransDataThread(mainWindowContainer, result, 4, commHandler);
		saveACardTransDataThread.start();
	}
	
	
	/**
	 * Shows the fee notice as tip line "1、"; setbankView writes the settle time as line "2、".
	 */
	private void handleQueryCreditCardRepaymentFeeTipCommand(int applicationId) {
		if (appFeeItem != null) {
			textViewFeeTip.setText("1、" + appFeeItem.getNotify_msg());
		}
	}

	private void initBankView() {
		handleQueryCreditCardRepaymentFeeTipCommand(0);
	}

	/**
	 * Set on the first empty-cache fetch. If the table is still empty afterwards, initBanksInfo
	 * takes the loading branch instead of requesting again, and the version check no longer skips
	 * the save.
	 */
	private boolean isBankListRefetched = false;

	final void initBanksInfo(){
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			
			// Grouping by bv yields one row per bank code.
			Cursor cur = db.query("bank_list_info", new String[]{"b","bv"}, null, null, "bv", null, null);
			// An empty cache triggers a single server request with the stored version, and the
			// database is closed. The list arrives later through commHandler.
			if ( cur.getCount() <= 0 && !isBankListRefetched ){
				isBankListRefetched = true;
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296485), mainWindowContainer.getString(2131296486));
				String version = mainWindowContainer.settingsForNormal.getString("card_trans_info_version", "1");
				new CommunicationThread(device, commHandler, "queryCardTransBankList",version).start();
				cur.close();
				db.close();
			}else{
				// Fresh lists replace any previous ones, so a reload never appends duplicates.
				device.bankNames = new ArrayList<String>();
				device.bankCodes = new ArrayList<String>();
				
				int bankNameColumn = cur.getColumnIndex("b");
				int bankCodeColumn = cur.getColumnIndex("bv");
				
				if (cur.moveToFirst()){
					do{
						
						// Rows with a null or empty name are skipped for both lists together,
						// which keeps the two lists index-aligned.
						if ( cur.getString(bankNameColumn)!=null && !"".equals(cur.getString(bankNameColumn)) ){
							device.bankNames.add(cur.getString(bankNameColumn));
							device.bankCodes.add(cur.getString(bankCodeColumn));
						}
						
					}while (cur.moveToNext());
				}
				cur.close();
				// Selects the first bank, which also clears the branch; settle times are then
				// loaded so the time line can show.
				setbankView(0);
				initBanksSettleTimeInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}//end initBanksInfo
	
	final void initBanksSettleTimeInfo(){
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			
			// One row per bank code. An empty table fetches from the server without a version
			// argument, and the reply leads to a save and a reload.
			Cursor cur = db.query("bank_settle_time_info", new String[]{"bv","settle_time"}, null, null, "bv", null, null);
			if ( cur.getCount() <= 0 ){
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296485), mainWindowContainer.getString(2131296486));
				
				new CommunicationThread(device, commHandler, "queryCardTransBankSettleTimeInfo" ).start();
				cur.close();
				db.close();
			}else{
				
				int bankCodeColumn = cur.getColumnIndex("settle_time");
				int bankSettleTimeColumn = cur.getColumnIndex("bv");
				
				int counter=0;
				if (cur.moveToFirst()){
					do{
						// The map is keyed by the bv column with the settle_time column as value;
						// setbankView and initWindow look it up by bank code.
						device.transBankSettleTimeMap.put(cur.getString(bankSettleTimeColumn), cur.getString(bankCodeColumn));
						counter++;
					}while (cur.moveToNext());
				}
				cur.close();
				db.close();
				// Refreshes the first bank now that settle times exist; this also resets any
				// branch already chosen.
				setbankView(0);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores the last values captured by doNext when the window is built again.
	 */
	private void initInputView() {

		editTextInputCardNo.setText(strCardNo);
		editTextInputConfirmCardNo.setText(strConfirmCardNo);
		editTextInputCardName.setText(strCardName);
		editTextInputAmount.setText(strAmount);
	}
	
	/**
	 * Stores the index and shows the bank name. When a settle time exists for that code, it is
	 * written as line "2、"; an empty one leaves the previous text in place. The branch selection
	 * is always reset.
	 */
	private void setbankView(int selectBankIndex){
		
		nSelectedBankIndex = selectBankIndex;
		textViewShowBankName.setText(device.bankNames.get(nSelectedBankIndex));
		
		String bankCode = device.bankCodes.get(nSelectedBankIndex);
		String userReciveTimeTxt = device.transBankSettleTimeMap.get(bankCode);
		if (userReciveTimeTxt == null) {
			userReciveTimeTxt = "";
		}
		if (!userReciveTimeTxt.equals("")) {
			userReciveTime.setText("2、" + userReciveTimeTxt);
		}
		
		provinceCode = "";
		cityCode = "";
		bankBranchName = "";
		bankBranchCode = "";
		// Grey placeholder; handleActivityResult switches to the darker colour once a branch is
		// chosen.
		textViewShowBankBranchName.setText("请选择支行信息");
		textViewShowBankBranchName.setTextColor(0xFFBABABA);
	}


	// 显示转账信息确认对话框
	final void showConfirmDialog(){
		
		// Rows are shown in insertion order. Name type 0 is used throughout, and value type 1
		// appears only on the amount and fee rows.
		List<ApplicationCofirmDialogShowItem> list = new ArrayList<ApplicationCofirmDialogShowItem>();
		
		ApplicationCofirmDialogShowItem bank  = new ApplicationCofirmDialogShowItem();
		bank.setName("发卡银行：");
		bank.setName_show_type(0);
		bank.setValue(device.bankNames.get(nSelectedBankIndex));
		bank.setValue_show_type(0);
		list.add(bank);
		
		ApplicationCofirmDialogShowItem bankBranchItem  = new ApplicationCofirmDialogShowItem();
		bankBranchItem.setName("支行信息：");
		bankBranchItem.setName_show_type(0);
		bankBranchItem.setValue(bankBranchName);
		bankBranchItem.setValue_show_type(0);
		list.add(bankBranchItem);
		
		ApplicationCofirmDialogShowItem cardNo1 = new ApplicationCofirmDialogShowItem();
		cardNo1.setName("收款卡号：");
		cardNo1.setName_show_type(0);
		cardNo1.setValue(strCardNo);
		cardNo1.setValue_show_type(0);
		list.add(cardNo1);
		
		ApplicationCofirmDialogShowItem cardNo2 = new ApplicationCofirmDialogShowItem();
		cardNo2.setName("确认卡号：");
		cardNo2.setName_show_type(0);
		cardNo2.setValue(strConfirmCardNo);
		cardNo2.setValue_show_type(0);
		list.add(cardNo2);
		
		ApplicationCofirmDialogShowItem cardName = new ApplicationCofirmDialogShowItem();
		cardName.setName("收款人姓名：");
		cardName.setName_show_type(0);
		cardName.setValue(strCardName);
		cardName.setValue_show_type(0);
		list.add(cardName);
		
		// The SMS row appears only if the box was ticked when doNext ran.
		if (bCheckBoxSendMessageChecked){
			ApplicationCofirmDialogShowItem transMessage = new ApplicationCofirmDialogShowItem();
			transMessage.setName("接收短信号码：");
			transMessage.setName_show_type(0);
			transMessage.setValue(inputTransMessageMobile);
			transMessage.setValue_show_type(0);
			list.add(transMessage);
		}
		
		ApplicationCofirmDialogShowItem amount  = new ApplicationCofirmDialogShowItem();
		amount.setName("金额：");
		amount.setName_show_type(0);
		amount.setValue("" + device.getAmountString() + "元");
		amount.setValue_show_type(1);
		list.add(amount);
		
		ApplicationCofirmDialogShowItem fee  = new ApplicationCofirmDialogShowItem();
		fee.setName("手续费：");
		fee.setName_show_type(0);
		// Fee is pay amount minus amount. For example, pay 10040 and amount 10000 give 40,
		// formatted by Util.amountToString.
		fee.setValue("" + Util.amountToString(device.getPayAmount() - device.getAmount()) + "元");
		fee.setValue_show_type(1);
		list.add(fee);
		
		
		
		// Any earlier dialog is dismissed first so that only one is ever open.
		if (confirmDialog != null){
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		
		// A message with what 3 only shows the check-first reminder and keeps the dialog open;
		// what 1 and every other value dismiss it.
		confirmDialog = new ApplicationCommonConfirmDialog(mainWindowContainer, list, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				if ( msg.what == 1 ){
					if (confirmDialog != null){
						confirmDialog.dismiss();
						confirmDialog = null;
					}
				}else if (msg.what == 3 ){
					Util.alertInfo(mainWindowContainer, "请先核对以上信息准确无误!");
				}else{
					if (confirmDialog != null){
						confirmDialog.dismiss();
						confirmDialog = null;
					}
				}
			}
		});
		
		confirmDialog.show();
	}//end showConfirmDialog
	
	
	@Override
	public void doClick(int id) {
		// Dispatches on the clicked view's id.
		switch (id) {
		// 点击下一步按钮
		case R.id.card_trans_readme_next_button:
			doNext();
			break;
		case R.id.card_trans_readme_button:
			doButtonCreditCardRepaymentReadme();
			break;
		case R.id.card_trans_menu_select_bank_button:
			
			// Bank selection does nothing until a bank list has been loaded.
			if (device.bankNames == null || device.bankNames.size() == 0){
				return ;
			}
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("flagShowImage", false);
			// The array is sized to the list so toArray fills it in place; the returned index maps
			// back through nSelectedBankIndex.
			String[] dataArray = new String[device.bankNames.size()];
			bundle.putStringArray("dataArray", device.bankNames.toArray(dataArray));
			bundle.putString("titleName", "选择发卡银行");
			bundle.putIntArray("imageIdArray", null);
			intent.putExtras(bundle);
			mainWindowContainer.startActivityFromMainForResult(SelectChooseItemActivity.class, intent, REQUEST_CODE_BANK);
			
			break;
		case R.id.card_trans_menu_select_bank_branch_button:
			// Guards against an index beyond the loaded codes before reading the selected bank
			// code.
			if (device.bankCodes == null || nSelectedBankIndex >= device.bankCodes.size()){
				return ;
			}
			Intent intentProvince = new Intent();
			Bundle bundleProvince = new Bundle();
			// The province picker gets the selected bank code and returns pv, cv, br and brv under
			// REQUEST_CODE_BANK_BRANCH.
			bundleProvince.putString("bv", device.bankCodes.get(nSelectedBankIndex));
			bundleProvince.putString("titleName", "选择发卡银行省份");
			bundleProvince.putInt("device_index", deviceIndex);
			intentProvince.putExtras(bundleProvince);
			mainWindowContainer.startActivityFromMainForResult(SelectCardTransCardProvinceActivity.class, intentProvince, REQUEST_CODE_BANK_BRANCH);
			break;
		case R.id.button_clear_card_trans_read_me_card_no :
			editTextInputCardNo.setText("");
			break;
		case R.id.button_clear_card_trans_read_me_confirm_card_no :
			editTextInputConfirmCardNo.setText("");
			break;
		case R.id.button_clear_card_trans_read_me_card_user_name :
			editTextInputCardName.setText("");
			break;
		case R.id.button_clear_card_trans_read_me_card_amount :
			editTextInputAmount.setText("");
			break;
		case R.id.button_card_trans_read_me_select_mobile :
			// The same SDK check as the CallContact creation, so callApi5Contacts is reached only
			// when mCallContact exists.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {	
				mCallContact.callApi5Contacts(REQUEST_CONTACT_API5);
			}
			break;
		case R.id.card_trans_readme_read_me_check :
			// Title and URL go on the shared device object before WebViewCommonActivity starts.
			device.moreViewUrl = CARD_TRANS_HELP_CENTER_URL;
			device.moreViewTitle = "易付转账汇款说明";
			mainWindowContainer.startActivityFromMain(WebViewCommonActivity.class);
			break;
		}
	}

	/**
	 * 处理选择银行、选择支行及通讯录选择手机号的返回结果
	 */
	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Results are routed by request code; cancelled or incomplete results leave the current
		// selection untouched.
		switch (requestCode) {
         case REQUEST_CODE_BANK:
            if (resultCode == Activity.RESULT_CANCELED || data == null) {
                break;
            }
            // A missing INDEX reads as 0, the first bank; a negative index is ignored.
            int nCheckIndex = data.getIntExtra("INDEX", 0);
            if (nCheckIndex >= 0) {
                nSelectedBankIndex = data.getIntExtra("INDEX", 0);
                setbankView(nSelectedBankIndex);
            }
            break;
         case REQUEST_CODE_BANK_BRANCH:
 			// Province, city and branch codes must all be present, while the display name br is
 			// not checked.
 			if (resultCode == Activity.RESULT_CANCELED || data == null || data.getStringExtra("pv") == null
 					|| data.getStringExtra("cv") == null || data.getStringExtra("brv") == null) {
 				break;
 			}
 			provinceCode = data.getStringExtra("pv");
 			cityCode = data.getStringExtra("cv");
 			bankBranchName = data.getStringExtra("br");
 			bankBranchCode = data.getStringExtra("brv");
 			textViewShowBankBranchName.setText(bankBranchName);
 			// A darker colour marks a real branch, unlike the grey placeholder from setbankView.
 			textViewShowBankBranchName.setTextColor(0xFF325B7B);
 			 break;
         case REQUEST_CONTACT_API5:
             // A leading "+" is removed first, then a leading "86". For example, "+86" followed by
             // 11 digits leaves only the 11 digits for the SMS field.
             if (resultCode == Activity.RESULT_OK) {
                 Uri contactData = data.getData();
                 if (contactData != null) {
                     String contactPhone = "";
                     if (mCallContact != null){
                     	contactPhone = mCallContact.getContactPhone(contactData);
                     }
                     if (contactPhone != null && !contactPhone.equals("")){
                         if (contactPhone.startsWith("+")){
                         	contactPhone = contactPhone.substring(1, contactPhone.length());
                         }
                         if (contactPhone.startsWith("86")){
                         	contactPhone = contactPhone.substring(2, contactPhone.length());
                         }
                         // 输入手机号
                         editTextInputTransMessageMobile.setText(contactPhone);
                     }
                 }
             }
             break;
		}
	}

	@Override
	public void initWindow() {
		// Application id "30" tags this flow; its fee item is looked up with the same id, and the
		// defaults below are used only when none is found.
		dbHelper = new CardTransDbHelper(mainWindowContainer);
		device.setStoreApplicationID("30");
		appFeeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId("30" ,  String.valueOf(8)  );
		if ( appFeeItem == null ){
			appFeeItem = new AppFeeItem();
			// Fallback limits are kept as strings in the same form as server data.
			appFeeItem.setLower_limit("100");
			appFeeItem.setUpper_limit("300000");
			appFeeItem.setNotify_msg("将收取您每笔0.4%的手续费，最低2元。");
		}
		// The flag is set on the shared device on every window build.
		device.bNeedCreateUserNetPreordainOrder = true;
		
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtn2Click() {
			}
			
			@Override
			public void rightBtn1Click() {
			}
			
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});
		
		editTextInputCardNo = (EditText) mainWindowContainer.findViewById(R.id.et_card_trans_read_me_input_card_no);
		editTextInputCardName = (EditText) mainWindowContainer.findViewById(R.id.et_card_trans_read_me_input_card_user_name);
		editTextInputAmount = (EditText) mainWindowContainer.findViewById(R.id.et_card_trans_read_me_input_card_amount);
		
		buttonNext = (Button) mainWindowContainer.findViewById(R.id.card_trans_readme_next_button);
		buttonCardTransReadme = (Button) mainWindowContainer.findViewById(R.id.card_trans_readme_read_me_check);
		
		userReciveTime = (TextView) mainWindowContainer.findViewById(R.id.tv_card_trans_menu_to_user_time);
		
		checkBoxMovieReadme = (CheckBox) mainWindowContainer.findViewById(R.id.cb_card_trans_read_me_is_read);
		
		textViewFeeTip = (TextView) mainWindowContainer.findViewById(R.id.tv_credit_card_repayment_menu_fee_tip);
		
		// The hint shows "10000" unless the fee item's upper limit parses. In that case it shows
		// the limit formatted by Util.amountToString, and a parse failure silently keeps the
		// default.
		String upper_limit = "10000";
		if (appFeeItem != null){
			try {
				upper_limit = Util.amountToString(Integer.parseInt(appFeeItem.getUpper_limit()));
			} catch (Exception e) {
			}
		}
		
		editTextInputAmount.setHint("金额不超过" + upper_limit + "元");
		
		textViewShowBankName = (TextView) mainWindowContainer.findViewById(R.id.tv_card_trans_menu_trans_to_card_bank_show);
		buttonSelectBank = (Button) mainWindowContainer.findViewById(R.id.card_trans_menu_select_bank_button);
		buttonSelectBank.setOnClickListener(mainWindowContainer);
		
		

		buttonNext.setOnClickListener(mainWindowContainer);
		buttonCardTransReadme.setOnClickListener(mainWindowContainer);
		
		buttonSelectBankBranch = (Button) mainWindowContainer.findViewById(R.id.card_trans_menu_select_bank_branch_button);
		buttonSelectBankBranch.setOnClickListener(mainWindowContainer);
		
		buttonClearInputCardNo = (Button) mainWindowContainer.findViewById(R.id.button_clear_card_trans_read_me_card_no);
		buttonClearInputCardNo.setOnClickListener(mainWindowContainer);
		buttonClearInputCardName = (Button) mainWindowContainer.findViewById(R.id.button_clear_card_trans_read_me_card_user_name);
		buttonClearInputCardName.setOnClickListener(mainWindowContainer);
		buttonClearInputAmount = (Button) mainWindowContainer.findViewById(R.id.button_clear_card_trans_read_me_card_amount);
		buttonClearInputAmount.setOnClickListener(mainWindowContainer);
		
		buttonSelectMobile = (Button) mainWindowContainer.findViewById(R.id.button_card_trans_read_me_select_mobile);
		buttonSelectMobile.setOnClickListener(mainWindowContainer);
		
		buttonClearInputConfirmCardNo = (Button) mainWindowContainer.findViewById(R.id.button_clear_card_trans_read_me_confirm_card_no);
		buttonClearInputConfirmCardNo.setOnClickListener(mainWindowContainer);

		imageViewClearInputConfirmCardNo = (ImageView) mainWindowContainer.findViewById(R.id.image_view_clear_card_trans_read_me_confirm_card_no);
		// Clear buttons and icons start hidden; the text watchers below show them once a field has
		// non-blank text.
		imageViewClearInputConfirmCardNo.setVisibility(View.GONE);

		imageViewClearInputCardNo = (ImageView) mainWindowContainer.findViewById(R.id.image_view_clear_card_trans_read_me_card_no);
		imageViewClearInputCardName = (ImageView) mainWindowContainer.findViewById(R.id.image_view_clear_card_trans_read_me_card_user_name);
		imageViewClearInputAmount = (ImageView) mainWindowContainer.findViewById(R.id.image_view_clear_card_trans_read_me_card_amount);
		
		textViewShowBankBranchName = (TextView) mainWindowContainer.findViewById(R.id.tv_card_trans_menu_trans_to_card_bank_branch_show);
		
		buttonClearInputCardNo.setVisibility(View.GONE);
		buttonClearInputAmount.setVisibility(View.GONE);
		buttonClearInputAmount.setVisibility(View.GONE);
		imageViewClearInputCardNo.setVisibility(View.GONE);
		imageViewClearInputCardName.setVisibility(View.GONE);
		imageViewClearInputAmount.setVisibility(View.GONE);
		
		
		editTextInputConfirmCardNo = (EditText) mainWindowContainer.findViewById(R.id.et_card_trans_read_me_input_confirm_card_no);
		editTextInputTransMessageMobile = (EditText) mainWindowContainer.findViewById(R.id.et_card_trans_read_me_input_mobile);
		checkBoxSendMessge = (CheckBox) mainWindowContainer.findViewById(R.id.cb_card_trans_read_me_is_send_message);
		relativeLayoutEditTextSendMessage = (RelativeLayout) mainWindowContainer.findViewById(R.id.credit_card_input_card_info_send_message_layout);
		lineaLayoutCheckBoxSendMessage = (LinearLayout) mainWindowContainer.findViewById(R.id.card_trans_input_user_transfer_message_next_layout);
		
		
		
		// Ticking the box shows the mobile input row, and unticking hides it; the background
		// resource is the same in both states.
		checkBoxSendMessge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked){
					lineaLayoutCheckBoxSendMessage.setBackgroundResource(2130838104);
					relativeLayoutEditTextSendMessage.setVisibility(View.VISIBLE);
				}else{
					lineaLayoutCheckBoxSendMessage.setBackgroundResource(2130838104);
					relativeLayoutEditTextSendMessage.setVisibility(View.GONE);
				}
			}
		});
		
		// The form starts with SMS off and the mobile row hidden, matching the listener's
		// unchecked state.
		checkBoxSendMessge.setChecked(false);
		
		lineaLayoutCheckBoxSendMessage.setBackgroundResource(2130838104);
		relativeLayoutEditTextSendMessage.setVisibility(View.GONE);
		
		editTextInputCardNo.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				String tinput = editTextInputCardNo.getText().toString().trim();
				
				if (tinput.length() <= 0){
					buttonClearInputCardNo.setVisibility(View.GONE);
					imageViewClearInputCardNo.setVisibility(View.GONE);
				}else{
					buttonClearInputCardNo.setVisibility(View.VISIBLE);
					imageViewClearInputCardNo.setVisibility(View.VISIBLE);
					
					// Card number text without space grouping is passed to showEditText with the
					// bank format type, which inserts the spaces that doNext later strips.
					if (!Util.IsStringSeparated(tinput, ' ')){
						showEditText(editTextInputCardNo, before , count , EDIT_TEXT_TYPE_BANK_BLANK);
					}
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		
		editTextInputConfirmCardNo.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				String tinput= editTextInputConfirmCardNo.getText().toString().trim();
				if (tinput.length() <= 0){
					buttonClearInputConfirmCardNo.setVisibility(View.GONE);
					imageViewClearInputConfirmCardNo.setVisibility(View.GONE);
				}else{
					buttonClearInputConfirmCardNo.setVisibility(View.VISIBLE);
					imageViewClearInputConfirmCardNo.setVisibility(View.VISIBLE);
					if (!Util.IsStringSeparated(tinput, ' ')){
						// The confirmation field gets the same space grouping as the card number,
						// so the two stay comparable after normalisation.
						showEditText(editTextInputConfirmCardNo, before , count , EDIT_TEXT_TYPE_BANK_BLANK);
					}
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		editTextInputCardName.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				String tinput= editTextInputCardName.getText().toString().trim();
				if (tinput.length() <= 0){
					buttonClearInputCardName.setVisibility(View.GONE);
					imageViewClearInputCardName.setVisibility(View.GONE);
				}else{
					buttonClearInputCardName.setVisibility(View.VISIBLE);
					imageViewClearInputCardName.setVisibility(View.VISIBLE);
				}
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		editTextInputAmount.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				String tinput= editTextInputAmount.getText().toString().trim();
				if (tinput.length() <= 0){
					buttonClearInputAmount.setVisibility(View.GONE);
					imageViewClearInputAmount.setVisibility(View.GONE);
				}else{
					buttonClearInputAmount.setVisibility(View.VISIBLE);
					imageViewClearInputAmount.setVisibility(View.VISIBLE);
				}
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		 editTextInputTransMessageMobile.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// The mobile number is reformatted with '-' when not already separated; doNext
					// removes the dashes again.
					if (!Util.IsMobileStringSeparated(editTextInputTransMessageMobile.getText().toString().trim() , '-')){
						Util.showEditText(editTextInputTransMessageMobile , before, count, Util.EDIT_TEXT_TYPE_MOBILE);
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
		 
		 // Contact picking is enabled only above DONUT; otherwise mCallContact stays null.
		 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			 mCallContact = new CallContact(mainWindowContainer);
		}
		
		// The fee tip is filled first, then any earlier input is restored, before focus goes to
		// the card number.
		initBankView();
		initInputView();
		
		editTextInputCardNo.requestFocus();
		
		
		// With no banks loaded, the list is requested from the server; the reply goes through
		// commHandler and handleQueryCardTransBankListCommand.
		if ( device.bankNames == null || device.bankNames.size() < 1){
			String version = mainWindowContainer.settingsForNormal.getString("card_trans_info_version", "1");
			new CommunicationThread(device, commHandler, "queryCardTransBankList",version).start();
		}else {
			// With banks already loaded, the earlier bank, settle time and branch name are
			// redisplayed without the branch reset that setbankView would do.
			if ( nSelectedBankIndex >= 0 ){
				textViewShowBankName.setText(device.bankNames.get(nSelectedBankIndex));
				
				String userReciveTimeTxt = device.transBankSettleTimeMap.get(device.bankCodes.get(nSelectedBankIndex));
				if (userReciveTimeTxt == null){
					userReciveTimeTxt = "";
				}
				if (!userReciveTimeTxt.equals("")) {
					userReciveTime.setText("2、" + userReciveTimeTxt);
				}
				
				textViewShowBankBranchName.setText(bankBranchName);
	 			textViewShowBankBranchName.setTextColor(0xFF325B7B);
			}else{
				// Otherwise settle times are requested and the first bank is selected.
				new CommunicationThread(device, commHandler, "queryCardTransBankSettleTimeInfo" ).start();
				setbankView(0);
			}
		}
	}//end initWindow

}
