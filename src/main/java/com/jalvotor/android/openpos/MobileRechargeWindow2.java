/*
 * Recharge-card window: it shows the goods held by device, collects a card sequence number and
 * password whose required lengths depend on the product, and submits them for payment. initWindow
 * binds the views, fills the goods info (which sets productIndex) and then caps both inputs'
 * lengths from that index. A submit click runs submitRecharge, which validates, copies the card
 * data into device and calls startPayment; that either starts command 113 at once or first starts
 * a pre-order command chosen by store application ID. handleCommand routes results back: a
 * successful pre-order starts 113, and a successful 113 switches to window 115.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class MobileRechargeWindow2 extends BaseWindow {

	private static final int MODE_FIRST = 0;
	private static final int MODE_SECOND = 1;
	private static long DELAY_MS = 5 * 1000L;

	Button clearSequenceButton;
	Button clearPasswordButton;
	EditText sequenceInput;
	EditText passwordInput;
	ImageView clearSequenceIcon;
	ImageView clearPasswordIcon;
	private Button submitButton;
	private LinearLayout detailsLayout;
	private TextView goodsAccountText;
	private TextView goodsTypeText;
	private TextView payAmountText;
	private TextView mobileText;
	private TextView questionText;
	private TextView spareTextE;
	private TextView spareTextF;
	/**
	 * 1-based product number; every lookup subtracts one, so productIndex 2 reads element 1 of the
	 * three split arrays below and picks telephone_help_02 in doClick.
	 */
	private int productIndex = 1;
	/**
	 * Whole amount in display units; submitRecharge stores it times 100 in device.nCardAmount, so
	 * 50 becomes 5000.
	 */
	private int rechargeAmount = 0;
	/**
	 * Labels for the sequence (index 0) and password (index 1) fields, used as the prefix of
	 * validateInputs' length messages.
	 */
	private String[] fieldLabels = {"充值卡序列号", "充值卡密码"};
	/**
	 * Each resource is split on '|' into one entry per product and read at productIndex - 1; the
	 * two length arrays must hold integer strings because getFieldLength parses them.
	 */
	private String[] sequenceLengths = mainWindowContainer.getString(R.string.mobile_card_sq).split("\\|");
	private String[] passwordLengths = mainWindowContainer.getString(R.string.mobile_card_password).split("\\|");
	private String[] companyNames = mainWindowContainer.getString(R.string.mobile_company_string).split("\\|");
	private String goodsName;
	private String goodsDetail;
	private String goodsProvider;
	private String spareS;
	private String sequenceValue;
	private String passwordValue;

	public MobileRechargeWindow2(Context paramContext, MainWindowContainer paramMainWindowContainer) {
		super(paramContext, paramMainWindowContainer, R.layout.telephone_order_info);

	}

	@Override
	public void initWindow() {
		doCollectUserClickReoprt(49);
		// Order matters: the views must be bound before refreshGoodsInfo writes to them, and
		// refreshGoodsInfo sets productIndex before getFieldLength uses it to pick each field's
		// maximum length.
		initWidgets();
		refreshGoodsInfo();
		// -------sequence
		this.sequenceInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getFieldLength(0)) });
		// -------password
		this.passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getFieldLength(1)) });
		
	}


	private void initWidgets() {
		goodsAccountText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsAccount);
		goodsTypeText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsType);
		payAmountText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
		mobileText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsMobile);
		questionText = (TextView) mainWindowContainer.findViewById(R.id.textQuestion);
		// Click listeners here are mainWindowContainer itself; doClick switches on these same view
		// ids.
		questionText.setOnClickListener(mainWindowContainer);

		TopBar mTopBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		mTopBar.setTopBarClickListener(new MobileRechargeTopBarListener(this));

		// -----------sequence part
		this.clearSequenceButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputID);
		this.clearSequenceButton.setOnClickListener(mainWindowContainer);
		// -----------password part
		this.clearPasswordButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputID2);
		this.clearPasswordButton.setOnClickListener(mainWindowContainer);
		// -----------submit button
		this.submitButton = ((Button) mainWindowContainer.findViewById(R.id.buttonInputInfo));
		this.submitButton.setOnClickListener(mainWindowContainer);
		// -----------sequence icon
		this.clearSequenceIcon = ((ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputID));
		// -----------password icon
		this.clearPasswordIcon = ((ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputID2));
		// -----------sequence edit text
		this.sequenceInput = ((EditText) mainWindowContainer.findViewById(R.id.editTextInputTelephoneID));
		// -----------password edit text
		this.passwordInput = ((EditText) mainWindowContainer.findViewById(R.id.editTextInputTelephonePassword));
		// Each watcher shows or hides its field's clear button and icon as the text changes.
		this.sequenceInput.addTextChangedListener(new CardSequenceWatcher(this));
		this.passwordInput.addTextChangedListener(new CardPasswordWatcher(this));

	}

	/**
	 * Reads name, provider and detail from device, derives productIndex and rechargeAmount, then
	 * fills the labels and the per-product input hints.
	 */
	public void refreshGoodsInfo() {
		String yuanText = mainWindowContainer.getString(R.string.yuan_text);
		goodsName = device.getGoodsName();
		goodsProvider = device.getGoodsProvider();
		goodsDetail = device.getGoodsDetail();
		try {
			// Names longer than 16 GBK bytes are cut to 16 bytes; a CJK character takes two bytes
			// in GBK, so a ten-character CJK name measures 20 bytes and is cut.
			int len = goodsName.getBytes("GBK").length;
			if (len > 16) {
				goodsName = CommonUtils.substringByGbkBytes(goodsName, 0, 16);
			}
			// goodsProvider is read as "productIndex_amount": "2_50" gives productIndex 2 and
			// rechargeAmount 50.
			String[] providers = goodsProvider.split("\\_");
			rechargeAmount = Integer.valueOf(providers[1]);
			productIndex = Integer.valueOf(providers[0]);
		} catch (Exception e) {
			// Any failure above (a null value, no '_', a non-numeric part) lands here: the amount
			// comes from getPayAmountString and product 1 is used; an exception thrown here leaves
			// the method.
			rechargeAmount = Integer.valueOf(device.getPayAmountString());
			productIndex = 1;// 默认一个
		}
		goodsTypeText.setText(goodsName);
		goodsAccountText.setText(goodsDetail);
		// productIndex must lie between 1 and the array length; a provider index outside that
		// range throws ArrayIndexOutOfBoundsException here.
		mobileText.setText(companyNames[productIndex - 1]);
		payAmountText.setText(rechargeAmount + yuanText);
		sequenceInput.setHint("序列号为" + sequenceLengths[productIndex - 1] + "位数字");
		passwordInput.setHint("充值卡密码为" + passwordLengths[productIndex - 1] + "位数字");
	}
	
	@Override
	public void handleCommand(int cmd, int state) {
		// Command numbers not listed fall through and are ignored; in both result methods state 0
		// means success.
		switch (cmd) {
		// Commands 42, 85, 78, 86, 87 and 23 are pre-order commands started by createPreorderOrder.
		// All go on to payment when they succeed.
		case 42:
			onCreateOrderResult(state);
			break;
		case 85:
		case 78:
		case 87:
		case 23:
		case 86:
			onCreateOrderResult(state);
			break;
		case 113:
			onRechargeResult(state);
			break;
		}
	}


	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.textQuestion:
			int resource = 0;
			// Only product indexes 1 to 3 have a help layout; any other leaves resource at 0 when
			// the dialog is built.
			switch (productIndex-1) {
			case 0:
				resource = R.layout.telephone_help_01;
				break;
			case 1:
				resource = R.layout.telephone_help_02;
				break;
			case 2:
				resource = R.layout.telephone_help_03;
				break;
			}
			CommonChooseDialog helpDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
					resource, new HelpDialogHandler(this));
			helpDialog.show();
			break;
		case R.id.buttonInputInfo:
			// 提交充值
			submitRecharge();
			break;
		case R.id.buttonClearInputID:
			// setText("") also fires CardSequenceWatcher, which hides the clear button as well as
			// the icon.
			this.sequenceInput.setText("");
			this.clearSequenceIcon.setVisibility(View.GONE);
			break;
		case R.id.buttonClearInputID2:
			// setText("") also fires CardPasswordWatcher, which hides the clear button as well.
			this.passwordInput.setText("");
			this.clearPasswordIcon.setVisibility(View.GONE);
			break;
		case R.id.editTextInputTelephoneID:
			//----------关闭软键盘------------
			if(mainWindowContainer.getCurrentFocus()!=null&&mainWindowContainer.getCurrentFocus().getWindowToken()!=null){
				InputMethodManager imm = (InputMethodManager)mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
			}
			
			break;
		}
	}

	/**
	 * Checks run in order (sequence empty, password empty, lengths); the first failure shows a
	 * dialog and focuses that field, and nothing reaches device. Any exception is caught and
	 * nothing is shown.
	 */
	private void submitRecharge() {
		try {
			// -----------获取卡序列号
			sequenceValue = sequenceInput.getText().toString().trim();
			if (sequenceValue.length() == 0) {
				CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.card_sq_is_null));
				sequenceInput.requestFocus();
			} else {
				// -----------获取卡密码
				passwordValue = passwordInput.getText().toString().trim();
				if (passwordValue.length() == 0) {
					CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.card_password_is_null));
					passwordInput.requestFocus();
				} else {
					// --------------验证序列号与密码位数
					if (validateInputs() != -1) {
						device.sCardPassword = passwordValue;
						device.sCardSequence = sequenceValue;
						// Amount is stored times 100, e.g. 30 becomes 3000; nCardType carries the
						// 1-based productIndex.
						device.nCardAmount = rechargeAmount * 100;
						device.nCardType = productIndex;
						startPayment();
					}
				}
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Sets pay way 4, then starts the pre-order step while device still needs one, or else goes
	 * straight to command 113; onCreateOrderResult repeats the direct branch once a pre-order
	 * succeeds.
	 */
	private void startPayment() {		
		device.nPayWay = 4;
		if (device.bNeedCreateUserNetPreordainOrder) {
			// 需要创建网络预定单
			createPreorderOrder();
		} else {
			device.setMachID(device.machId);
			device.setMachOrderID(device.machOrderId);
			mainWindowContainer.showCancelableLoading(
					mainWindowContainer.getString(R.string.telephone_pay_title),
					mainWindowContainer.getString(R.string.telephone_pay_content));
			// handleCommand's case 113 passes this command's state to onRechargeResult.
			new CommandTask(device, mainWindowContainer.taskHandler, 113)
			        .start();
		}
	}
	
	private void createPreorderOrder() {
		// Copies pay way 4, set by startPayment, into nPayWayForControl before the pre-order
		// command runs.
		device.nPayWayForControl = device.nPayWay;
		int nStoreApplicationID = 0;
		String sStoreApplicationID = device.getStoreApplicationID();
		// Maps the store application ID string to a group: "1", "3" and "4" lead to command 42;
		// "2" to 85; "6" and "7" to 78; "8" to 86; "9" to 87; any other value falls to the default
		// command 23.
		if (sStoreApplicationID.equals("3") || sStoreApplicationID.equals("4") || sStoreApplicationID.equals("1"))
			nStoreApplicationID = 1;
		else if (sStoreApplicationID.equals("2"))
			nStoreApplicationID = 2;
		else if (sStoreApplicationID.equals("6") || sStoreApplicationID.equals("7"))
			nStoreApplicationID = 3;
		else if (sStoreApplicationID.equals("8"))
			nStoreApplicationID = 4;
		else if (sStoreApplicationID.equals("9"))
			nStoreApplicationID = 5;
		
		switch (nStoreApplicationID) {
			case 1:
				mainWindowContainer.showCancelableLoading(
						mainWindowContainer.getString(R.string.create_user_net_preordain_order_title),
						mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));
				new CommandTask(device, mainWindowContainer.taskHandler, 42)
				        .start();
				break;
				
			case 2:
				mainWindowContainer.showCancelableLoading(
							mainWindowContainer.getString(R.string.create_user_net_preordain_order_title),
							mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));
				new CommandTask(device, mainWindowContainer.taskHandler, 
							85).start();
				break;
				
			case 3:
				mainWindowContainer.showCancelableLoading(
							mainWindowContainer.getString(R.string.create_user_net_preordain_order_title),
						mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));
				new CommandTask(device, mainWindowContainer.taskHandler, 
						78).start();
				break;
				
			case 4:
				mainWindowContainer.showCancelableLoading(
							mainWindowContainer.getString(R.string.create_user_net_preordain_order_title),
							mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));
				new CommandTask(device, mainWindowContainer.taskHandler, 
							86).start();
				break;
				
			case 5:
				mainWindowContainer.showCancelableLoading(
							mainWindowContainer.getString(R.string.create_user_net_preordain_order_title),
							mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));
				new CommandTask(device, mainWindowContainer.taskHandler, 
							87).start();
				break;
				
			default:
				// Only the default path uses the query loading texts instead of the create texts.
				mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_net_preordain_order_title),
						mainWindowContainer.getString(R.string.query_net_preordain_order_content));
				new CommandTask(device, mainWindowContainer.taskHandler, 23).start();
				break;
		}
	}
	
	private void onCreateOrderResult(int state) {
		// Success clears bNeedCreateUserNetPreordainOrder, so a later startPayment skips the
		// pre-order, then starts command 113 exactly as startPayment's direct branch does.
		if (state == 0) {
			device.bNeedCreateUserNetPreordainOrder = false;
			device.setMachID(device.machId);
			device.setMachOrderID(device.machOrderId);
			mainWindowContainer.showCancelableLoading(
					mainWindowContainer.getString(R.string.telephone_pay_title),
					mainWindowContainer.getString(R.string.telephone_pay_content));
			new CommandTask(device, mainWindowContainer.taskHandler, 113)
			        .start();
		} else {		
			// Failure shows device.error_msg followed by device.error_tip under an empty title.
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}
	
	public void onRechargeResult(int state) {
		if (state == 0) {
			// A successful recharge switches to window 115; on failure the window stays and shows
			// the error dialog.
			mainWindowContainer.changeWindow(115, true);
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	/**
	 * Returns the required digit count of the current product for field 0 (sequence) or 1
	 * (password), or -1 for any other id; an entry "10" yields 10, which initWindow uses as a
	 * LengthFilter maximum.
	 */
	public int getFieldLength(int id) {
		int length = -1;
		switch (id) {
		case 0:
			length = Integer.valueOf(sequenceLengths[productIndex-1]);
			break;
		case 1:
			length = Integer.valueOf(passwordLengths[productIndex-1]);
			break;
		}
		return length;
	}
	
	/**
	 * Returns 0 only when both trimmed lengths equal getFieldLength exactly, else -1. LengthFilter
	 * only caps the maximum, so this check supplies the minimum: with 10 required, 9 digits are
	 * refused.
	 */
	public int validateInputs() {
		int result = -1;
		// 序列号输入长度校验
		int sequenceLength = this.sequenceInput.getText().toString().trim().length();
		int right_length = getFieldLength(0);
		if (sequenceLength != right_length) {
			// The message is the field label, the length_inconformity text, the required count and
			// a unit character.
			CommonUtils.showServerBusyDialog(mainWindowContainer, 
					this.fieldLabels[0] + mainWindowContainer.getString(R.string.length_inconformity) + right_length + "位");
			this.sequenceInput.requestFocus();
			return result;
		} else {
			// 密码输入长度校验
			int passwordLength = this.passwordInput.getText().toString().trim().length();
			right_length = getFieldLength(1);
			if (passwordLength != right_length) {
				CommonUtils.showServerBusyDialog(mainWindowContainer, this.fieldLabels[1]
						+ mainWindowContainer.getString(R.string.length_inconformity) + right_length + "位");
				this.passwordInput.requestFocus();
				return result;
			} else {
				result = 0;
			}
		}
		return result;
	}
}
