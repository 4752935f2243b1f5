/*
 * Runs a card-entry screen where the user types a bank card number, picks a bank and a card type,
 * accepts the card bag agreement and then moves on; the chosen values are written into the shared
 * device object. initWindow binds the views and listeners, then restores the typed text, applies
 * the mode and reapplies the selections. Choosing a bank goes through setSelectBankView, which
 * rebuilds the card-type arrays and then re-checks the card-type selection through
 * updateCardSpinner and setSelectCardView. Choices made in SelectChooseItemActivity come back
 * through handleActivityResult. The static editMode and showMode fields switch between typing a
 * new card and showing a given card read-only; in read-only mode the next step starts command 146,
 * whose result arrives in handleCommand.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.phone.PhoneUtil;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;
import com.ixdevo.android.leshua.Device;

import java.io.IOException;
import java.io.InputStream;

public class CardBagInutNewCardInfo extends TabContent {
	/**
	 * Read only when editMode is false: initViewByMode puts showModeCardNo in the field and
	 * preselects the bank and type from these, so they must be set before the window is
	 * initialised.
	 */
	public static String showModeBankCode;
	public static int showModeCardType;
	public static String showModeCardNo;

	private TopBar topBar;
	private String strCardNo;
	EditText editTextInputCardNo;
	Button buttonClearInputCardNo;
	ImageView imageViewClearInputCardNo;
	
	/**
	 * Request codes passed to startActivityForResult; handleActivityResult branches on them and
	 * returns at once for REQUEST_MY_SCAN_CODE.
	 */
	public static int REQUEST_TENPAY_INPUT = 0;
	public static int REQUEST_CHOOSE_BANK_TYPE = 10;
	public static int REQUEST_CHOOSE_CARD_TYPE = 20;
	public static int REQUEST_MY_SCAN_CODE = 100;
	
	/**
	 * Latch set once the card-number prefix lookup has filled in bank and type, so later
	 * keystrokes don't overwrite a manual choice; cleared when fewer than 6 digits remain.
	 */
	boolean bGetBankType = false;
	
	private ImageView imageViewbankImg;
	private TextView textViewShowBank;
	private TextView textViewShowCard;
	private Button buttonSelectBank;
	private Button buttonSelectCard;

	/**
	 * Index into device.seqBankCodesForCardBag and seqBankNamesForCardBag; 0 is the placeholder
	 * row, which doNext rejects as "no bank chosen".
	 */
	public int nBankSpinnerSelectedItemId;
	/**
	 * Index into seqCardTypeCodes and seqCardTypeShowNames; 0 is the placeholder whose code is -1,
	 * also rejected by doNext.
	 */
	public int nCardSpinnerSelectedItemId;

	/**
	 * Parallel arrays rebuilt for the current bank by initSeqCardTypeCodesAndNames; element 0 is
	 * the placeholder in both branches of that method.
	 */
	private String[] seqCardTypeShowNames;
	private int[] seqCardTypeCodes;
	private int[] bankImgSrcId;
	
	boolean bCheckBoxMovieReadmeChecked = true;

	Button buttonNext;

	private CheckBox checkBoxCardBagReadme;
	private Button buttonCardBagInputNewCardReadme;

	private RelativeLayout layoutConfirmCardInfo;
	private ImageView imageViewShowBank, imageViewShowCard;
	private RelativeLayout showFirstTextLayout;
	
	private TextView textViewConfirmCardInfo;
	
	private boolean bNeedCreateOrder;
	
	/**
	 * True for typing a new card number; false shows showModeCardNo read-only and binds through
	 * command 146 instead.
	 */
	public static boolean editMode = true;
	
	public CardBagInutNewCardInfo(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.cardbag_input_newcard_main);
	}
	
	@Override
	public void doClick(int id) {
		switch (id) {
			case R.id.cardbagButtonNext:
				doNext();
				break;
			case R.id.tenpayStoreButtonCancelInputCardId: // 卡号取消按钮
				editTextInputCardNo.setText("");// 取消卡号输入
				break;
			case R.id.cardbagButtonSelectBank:// 选择银行
				startChooseActivty(REQUEST_CHOOSE_BANK_TYPE);
				break;
			case R.id.cardbagButtonSelectCard:// 选择银行卡类型
				startChooseActivty(REQUEST_CHOOSE_CARD_TYPE);
				break;
			case R.id.cardbagButtonCardBagInputNewCardReadme:// 读协议
				dobuttonCardBagInputNewCardReadme();
				break;
			default:
				break;
		}

	}
	
	@Override
	public void hideWindow() {
		// Saved so initInputTenpayStoreView can put the same text back when the window is
		// initialised again.
		strCardNo = editTextInputCardNo.getText().toString().trim();
	}
	
	// 卡号前6位和后4位都与已绑定的卡相同时视为已存在
	private boolean checkBankExit(){
		// Example: typed "6222021234567890123" and bound card_id "622202******0123" share "622202"
		// and "0123", so it returns true. Any exception, such as a number shorter than 6
		// characters, ends the loop and returns false.
		try {
			for (int i = 0; i < device.cardBagCardBankData.getBindBankList().size(); i++) {
				String cardNo = device.cardBagCardBankData.getBindBankList().get(i).card_id;
				String cuttedCardNo = strCardNo.substring(0, 6);
				String realCardNo = cardNo.substring(0, 6);
				if(cuttedCardNo.equals(realCardNo)){
					String cuttedCardNo1 = strCardNo.substring(strCardNo.length() - 4);
					String realCardNo1 = cardNo.substring(cardNo.length() - 4);
					if(cuttedCardNo1.equals(realCardNo1))
						return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	private void doNext() {
		try {
			// The keyboard is hidden first, so it closes whether or not the checks below pass.
			View view = mainWindowContainer.getCurrentFocus();  
			if (view != null && view.getWindowToken() != null)
			{  
			    InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);  
			    imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
			}  
			strCardNo = editTextInputCardNo.getText().toString().trim();
			// Example: "6222 0212-3456 7890" becomes "6222021234567890", 16 characters, which
			// passes the 14 to 20 check.
			strCardNo = strCardNo.replace("*", "");
			strCardNo = strCardNo.replace("-", "");
			strCardNo = strCardNo.replace(" ", "");

			// 检查卡号长度		
			if (editMode && (strCardNo.length() < 14  || strCardNo.length() > 20)) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.tip_input_card_id_lenth_error));
				editTextInputCardNo.requestFocus();
				return;
			}

			// 检查银行卡
			if ((nBankSpinnerSelectedItemId == 0)) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.tip_please_choose_bank_account));
				return;
			}

			// 检查卡类型
			if ((nCardSpinnerSelectedItemId == 0)) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.tip_choose_card_type));
				return;
			}
			
			// Reads the checkbox itself at this point, so the result doesn't depend on the change
			// listener having fired.
			bCheckBoxMovieReadmeChecked = checkBoxCardBagReadme.isChecked();
		    if (!bCheckBoxMovieReadmeChecked) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.tip_please_check_service_protocol));
				return;
			}
		    
			if(checkBankExit()){
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.tip_bank_card_exit));
				return;
			}		
			
			// Both indexes have passed the non-zero checks above; seqCardTypeCodes belongs to the
			// currently selected bank, so the code and name match what is shown.
			device.cardType = seqCardTypeCodes[nCardSpinnerSelectedItemId];
			device.card_type_name = seqCardTypeShowNames[nCardSpinnerSelectedItemId];
			device.setCardType(device.cardType);
		    // Card type 2 gives pay type 5 and type 0 gives pay type 4; any other type leaves
		    // device.payType as it was.
		    if(device.cardType == 2)
		    	device.payType = 5;
		    else if(device.cardType == 0)
		    	device.payType = 4;
			device.setCardBank(device.seqBankCodesForCardBag[nBankSpinnerSelectedItemId]);
			device.card_bank_name = device.seqBankNamesForCardBag[nBankSpinnerSelectedItemId];
			device.card_bank_code = device.seqBankCodesForCardBag[nBankSpinnerSelectedItemId];
			device.setCardBankName(device.card_bank_name);
		
			doAddCardConfirm();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void doAddCardConfirm() {
		// The device version is fixed at 150 before the card data is handed to the device.
		device.nLeShuaDeviceVersion = 150;
		device.setLeShuaDeviceVerion(device.nLeShuaDeviceVersion);

		String showCardNo = Util.createCardIdShowText(strCardNo);
		device.setLeShuaDevice2CardData(showCardNo, strCardNo);
		// 如果不是编辑态，则需要创建订单（绑卡）
	    if(editMode){
			// Typing path: the typed number goes straight to window state 181 with no server call.
			device.addCardStrCardNO = strCardNo;
			Device.INSPECT_TYPE = 1;
			CardPayState.inspectSelected = false;
			mainWindowContainer.changeToWindowState(181, true); // Room_Inspect
			
	    }else{
	    	// Display path: the bound card's id is stored, a cancelable progress dialog is shown,
	    	// and command 146 runs on a CommunicationThread; handleCommand takes over when it
	    	// reports back.
	    	device.cardBagId = device.bankInfoItem.id;
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.notice), mainWindowContainer.getString(R.string.notice_add_card_bag_bank));
			new CommunicationThread(device, mainWindowContainer.handler,
					146).start();
	    }
		
	}

	// 同意条款，进入卡包支付用户服务协议
	private void dobuttonCardBagInputNewCardReadme() {
	  	// The agreement page is loaded from the configured server by window state 118 using these
	  	// two device fields.
	  	mainWindowContainer.device.moreViewUrl = AppConfig.SERVER_URL + "/statement_kabao.html";
		mainWindowContainer.device.moreViewTitle = "卡包支付用户服务协议";
		mainWindowContainer.changeToWindowState(118, true); // WebView
	}
	
	/**
	 * 初始化银行账号、卡类型,如果不存在，就是默认值，即“请选择银行账号”、“请选择卡类型”
	 * 
	 * @param bankCode
	 * @param cardType
	 */
	final void initCardInfo(String bankCode, int cardType) {
		// Falls back to index 0, the placeholder, when no bank code matches; the match ignores
		// case.
		nBankSpinnerSelectedItemId = 0;						
		for (int i = 0; i < device.seqBankCodesForCardBag.length; i++) {
			if (bankCode.equalsIgnoreCase(device.seqBankCodesForCardBag[i])) {
				nBankSpinnerSelectedItemId = i;
				break;
			}
		}
		
		// 设置银行账号显示内容
		setSelectBankView(device.seqBankNamesForCardBag, nBankSpinnerSelectedItemId);

		// 为卡类型赋值
		nCardSpinnerSelectedItemId = 0;
		// Runs after setSelectBankView, which has already replaced seqCardTypeCodes with the new
		// bank's list. Example: bank types {0, 2} give codes {-1, 0, 2}, so cardType 2 selects
		// index 2.
		for (int i = 0; i < seqCardTypeCodes.length; i++) {
			if (seqCardTypeCodes[i] == cardType) {
				nCardSpinnerSelectedItemId = i;
				break;
			}
		}
		// 设置卡类型的选中值
		setSelectCardView(seqCardTypeShowNames, nCardSpinnerSelectedItemId);
	}

	private void initInputTenpayStoreView() {
		editTextInputCardNo.setText(strCardNo);
	}
	
	/**
	 * 初始化支持的可选的卡类型
	 * 
	 * @param bankIndex
	 */
	private void initSeqCardTypeCodesAndNames(int bankIndex) {
		// A negative index, or one larger than the bank array length, leaves the previous arrays
		// unchanged.
		if ((bankIndex < 0) || (bankIndex > device.seqBankNamesForCardBag.length)) {
			return;
		}
		//
		if (bankIndex == 0) {
			// 该银行账号内容为空，卡类型也为空
			seqCardTypeShowNames = new String[1];
			seqCardTypeShowNames[0] = "请选择卡类型";
			seqCardTypeCodes = new int[1];
			seqCardTypeCodes[0] = -1;
		} else {
			String bankCode = device.seqBankCodesForCardBag[bankIndex];
			// 找到支持的卡类型
			int[] seqCardTypes = device.seqCardTypesForCardBag.get(bankCode);
			// Example: bank types {0, 2} become codes {-1, 0, 2}, and names are looked up under
			// "-1", "0" and "2" in device.cardTypeNames, so the placeholder name also comes from
			// that map.
			seqCardTypeCodes = new int[seqCardTypes.length + 1];
			System.arraycopy(seqCardTypes, 0, seqCardTypeCodes, 1, seqCardTypes.length);
			seqCardTypeCodes[0] = -1;

			// 根据每个卡类型对应的卡类型名
			seqCardTypeShowNames = new String[seqCardTypeCodes.length];
			for (int i = 0; i < seqCardTypeCodes.length; i++) {
				seqCardTypeShowNames[i] = device.cardTypeNames.get(String.valueOf(seqCardTypeCodes[i]));// 将内容设置成显示的内容
			}
		}
	}

	private void initSpinnerWindow() {
		// Bank is applied first because it rebuilds the card-type arrays that the second call
		// indexes.
		setSelectBankView(device.seqBankNamesForCardBag, nBankSpinnerSelectedItemId);
		setSelectCardView(seqCardTypeShowNames, nCardSpinnerSelectedItemId);
	}
	
	/**
	 * 添加新卡和绑定卡的入口出比较相似，通过判定editMode来区分editText、按钮的模式（focusable、clickable、visibile等）
	 */
	private void initViewByMode(){
		if(editMode){
			editTextInputCardNo.setFocusable(true);
			buttonSelectBank.setClickable(true);
			buttonSelectCard.setClickable(true);
			imageViewShowBank.setVisibility(View.VISIBLE);
			imageViewShowCard.setVisibility(View.VISIBLE);
			setSelectBankView(device.seqBankNamesForCardBag, nBankSpinnerSelectedItemId);
		}else{
			// Display mode: the number field is right-aligned with a 30dp margin and not
			// focusable, the choose buttons don't respond and their arrow images are hidden; then
			// the showMode values are filled in.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,  
					RelativeLayout.LayoutParams.WRAP_CONTENT);  
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			param.rightMargin = PhoneUtil.Dp2Px(mainWindowContainer, 30.0F);

			editTextInputCardNo.setLayoutParams(param);
			editTextInputCardNo.setFocusable(false);
			buttonSelectBank.setClickable(false);
			buttonSelectCard.setClickable(false);
			imageViewShowBank.setVisibility(View.INVISIBLE);
			imageViewShowCard.setVisibility(View.INVISIBLE);
			
			editTextInputCardNo.setText(showModeCardNo);
			initCardInfo(showModeBankCode, showModeCardType);
		}
	}

	/**
	 * Returns null when opening or reading the asset throws IOException.
	 */
	public static Drawable retrieveFileFromAssets(Context context,String mFileName){  
        Drawable backgroundDrawable = null;  
        try {  
            AssetManager assetMg = context.getAssets();  
            InputStream inputData = assetMg.open(mFileName);  
            backgroundDrawable = Drawable.createFromStream(inputData, "a");  
            inputData.close();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return backgroundDrawable;  
    }

	// 设置银行账号显示内容
	private void setSelectBankView(String[] str, int selectIndex) {
		// An index past the end of the array is ignored. After updating the text and logo, the
		// card-type list is rebuilt for the new bank and the card index is re-checked against it.
		if ((str == null) || (str.length - 1 < selectIndex)) {
			return;
		}
		//
		nBankSpinnerSelectedItemId = selectIndex;
		textViewShowBank.setText(str[nBankSpinnerSelectedItemId]);

		// The logo is hidden for the placeholder row, or when Util.getBankResId returns 0 for the
		// code.
		if (selectIndex <= 0) {
			imageViewbankImg.setVisibility(View.INVISIBLE);
		} else {
			int nResId = Util.getBankResId(device.seqBankCodesForCardBag[nBankSpinnerSelectedItemId]);
			if (nResId == 0) {
				imageViewbankImg.setVisibility(View.INVISIBLE);
			} else {
				imageViewbankImg.setVisibility(View.VISIBLE);
				imageViewbankImg.setImageResource(nResId);
			}
		}

		initSeqCardTypeCodesAndNames(nBankSpinnerSelectedItemId);
		// 更新卡类型显示
		updateCardSpinner();
	}

	private void setSelectCardView(String[] str, int selectIndex) {
		
		if ((str == null) || (str.length - 1 < selectIndex)) {
			return;
		}
		//
		nCardSpinnerSelectedItemId = selectIndex;
		textViewShowCard.setText(str[nCardSpinnerSelectedItemId]);
		
		// The device's card type follows the displayed choice right away; the placeholder sets it
		// to -1.
		device.cardType = seqCardTypeCodes[nCardSpinnerSelectedItemId];
	}

	private void startChooseActivty(int requestType) {
		String[] array=null;
		String title = "";
		boolean flagShowImage = false;
		//
		if (requestType ==  REQUEST_CHOOSE_BANK_TYPE) {
			array = device.seqBankNamesForCardBag;
			title = "选择银行类型";
			flagShowImage = true;
		} else if (requestType ==  REQUEST_CHOOSE_CARD_TYPE) {
			initSeqCardTypeCodesAndNames(nBankSpinnerSelectedItemId);
			array = seqCardTypeShowNames;
			title = "选择卡类型";
		} else {
			return;
		}
		//
		if ((array == null) || (array.length <= 1)) {
			return;
		}
		//
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("flagShowImage", flagShowImage);
		// flagHideFirstRow asks the chooser to hide the placeholder; bankImgSrcId is sent for both
		// request types, and flagShowImage is true only for banks.
		bundle.putBoolean("flagHideFirstRow", true);
		bundle.putStringArray("dataArray", array);
		bundle.putIntArray("imageIdArray", bankImgSrcId);
		bundle.putString("titleName", title);
		intent.putExtras(bundle);
		intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
		mainWindowContainer.startActivityForResult(intent, requestType);
	}

	private void updateCardSpinner(){		
		// Keeps the previous card-type index if it still fits the new bank's list; otherwise it
		// falls back to the placeholder.
		if ((nCardSpinnerSelectedItemId < 0) || (nCardSpinnerSelectedItemId >= seqCardTypeShowNames.length)) {
			setSelectCardView(seqCardTypeShowNames, 0);
		} else {
			setSelectCardView(seqCardTypeShowNames, nCardSpinnerSelectedItemId);
		}		
	}
	
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_MY_SCAN_CODE) {
			return;
		}
		//
		String[] dataArray = intent.getStringArrayExtra("dataArray");
		// INDEX defaults to 0, and a negative value leaves every selection unchanged.
		int chooseIndex = intent.getIntExtra("INDEX", 0);

		if(chooseIndex < 0)
			return;
		
		if (requestCode == REQUEST_TENPAY_INPUT) {
			// Stores the returned user info and phone on the device, then starts
			// callPayForTenpayNetOrderThread.
			device.strTenpayNetOrderPayBankEnryptInfo = intent.getStringExtra("tenpay_user_info");
			device.setCardMobile(intent.getStringExtra("tenpay_user_phone"));
			callPayForTenpayNetOrderThread();
		} else if (requestCode == REQUEST_CHOOSE_BANK_TYPE) {
			// Resetting the card index before changing bank makes updateCardSpinner land on the
			// placeholder, so the type must be chosen again for the new bank.
			nCardSpinnerSelectedItemId = 0;
			setSelectBankView(dataArray, chooseIndex);
		}  else if (requestCode == REQUEST_CHOOSE_CARD_TYPE) {
			setSelectCardView(dataArray, chooseIndex);
		}
	}
	
	@Override
	public void handleCommand(int command, int result) {
		switch (command) {		
			case 146:
				// Result 0 from command 146 takes the card id returned in
				// device.strCardBagSecurityCardId and continues to window state 181 as the typing
				// path does; any other result shows error_msg followed by error_tip.
				if (result == 0) {
					device.addCardStrCardNO = device.strCardBagSecurityCardId;
					String showCardNo = Util.createCardIdShowText(device.addCardStrCardNO);
					device.setLeShuaDevice2CardData(showCardNo, device.addCardStrCardNO);
					Device.INSPECT_TYPE = 1;
					CardPayState.inspectSelected = false;
					mainWindowContainer.changeToWindowState(181, true); // Room_Inspect
				} else {
					Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
					return;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void initWindow() {
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.cardbagInputTopBar);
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
		
		// Both flags are set again on every initWindow call.
		bNeedCreateOrder = true;
		easyPayOkJumpWay = 1;
		
		// 卡号
		editTextInputCardNo = (EditText) mainWindowContainer.findViewById(R.id.cardbagEditTextInputCardId);
		//
		imageViewbankImg = (ImageView) mainWindowContainer.findViewById(R.id.cardbagImageViewbankLogo);
		textViewShowBank = (TextView) mainWindowContainer.findViewById(R.id.cardbagTextViewShowBank);
		textViewShowCard = (TextView) mainWindowContainer.findViewById(R.id.cardbagTextViewShowCard);		

		// 协议
		checkBoxCardBagReadme = (CheckBox) mainWindowContainer.findViewById(R.id.cardbagCheckBoxCardBagReadme);
		// The field carries the checkbox state over when the window is built again, and starts
		// checked.
		checkBoxCardBagReadme.setChecked(bCheckBoxMovieReadmeChecked);
		checkBoxCardBagReadme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				bCheckBoxMovieReadmeChecked = arg1;
			}
		});
				
		// 选择银行账号
		buttonSelectBank = (Button) mainWindowContainer.findViewById(R.id.cardbagButtonSelectBank);
		buttonSelectBank.setOnClickListener(mainWindowContainer);

		// 选择银行卡类型
		buttonSelectCard = (Button) mainWindowContainer.findViewById(R.id.cardbagButtonSelectCard);
		buttonSelectCard.setOnClickListener(mainWindowContainer);

		// 同意条款，进入卡包协议
		buttonCardBagInputNewCardReadme = (Button) mainWindowContainer.findViewById(R.id.cardbagButtonCardBagInputNewCardReadme);
		buttonCardBagInputNewCardReadme.setOnClickListener(mainWindowContainer);

		// 下一步
		buttonNext = (Button) mainWindowContainer.findViewById(R.id.cardbagButtonNext);
		buttonNext.setOnClickListener(mainWindowContainer);

		buttonClearInputCardNo = (Button) mainWindowContainer.findViewById(R.id.tenpayStoreButtonCancelInputCardId);
		buttonClearInputCardNo.setOnClickListener(mainWindowContainer);

		imageViewClearInputCardNo = (ImageView) mainWindowContainer.findViewById(R.id.imageClearCardNoInput);
		// The clear button and its icon stay hidden until the text watcher sees input.
		buttonClearInputCardNo.setVisibility(View.GONE);
		imageViewClearInputCardNo.setVisibility(View.GONE);
		
		bGetBankType = false;
		
		layoutConfirmCardInfo = (RelativeLayout) mainWindowContainer.findViewById(R.id.cardbagLayoutConfirmCardInfo);
		imageViewShowBank =  (ImageView) mainWindowContainer.findViewById(R.id.cardbagImageShowBank);
		imageViewShowCard =  (ImageView) mainWindowContainer.findViewById(R.id.cardbagImageShowCard);
		
		showFirstTextLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.cardbagRelativeLayoutShowFirstTextInAdd);
		// The intro text is shown only while the user has no card bag password set.
		if(!device.isUserCardBagPasswordSeted)
			showFirstTextLayout.setVisibility(View.VISIBLE);
		
		textViewConfirmCardInfo = (TextView) mainWindowContainer.findViewById(R.id.cardbagTextViewCheckUseBankCardTip);
		if(editMode){
			// cardBagUsage 1 shows the "no card bound yet, add one to pay" tip; any other value
			// shows the "bind your own card" tip.
			if(MainWindowContainer.cardBagUsage == 1)
				textViewConfirmCardInfo.setText("您卡包尚未绑定银行卡，请添加新银行卡以完成支付");
			else 
				textViewConfirmCardInfo.setText("请绑定持卡人本人的银行卡");
		}
		// 当输入卡号时，自动变换银行、银行卡类型
		editTextInputCardNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Skipped in display mode, which also covers the setText done later by
				// initViewByMode, because this listener is added before that call.
				if (!editMode) {
					return;
				}

				String s1 = editTextInputCardNo.getText().toString().trim();

				if (s1.length() <= 0) {
					buttonClearInputCardNo.setVisibility(View.GONE);
					imageViewClearInputCardNo.setVisibility(View.GONE);
					buttonNext.setBackgroundResource(R.drawable.btn_close_gray);
					buttonNext.setClickable(false);
				} else {
					// Next becomes usable at 14 characters without spaces, the same lower bound
					// doNext enforces.
					if(s1.replace(" ", "").length() < 14){
						buttonNext.setBackgroundResource(R.drawable.btn_close_gray);
						buttonNext.setClickable(false);
					}else{
						buttonNext.setBackgroundResource(R.drawable.btn_background_click_default);
						buttonNext.setClickable(true);
					}					
					buttonClearInputCardNo.setVisibility(View.VISIBLE);
					imageViewClearInputCardNo.setVisibility(View.VISIBLE);
					// Calls showEditText with EDIT_TEXT_TYPE_BANK_BLANK only when the text is not
					// already separated by spaces.
					if(!Util.IsStringSeparated(s1, ' '))
						showEditText(editTextInputCardNo, before, count, EDIT_TEXT_TYPE_BANK_BLANK);
					
					s1 = s1.replace("-", "");
					s1 = s1.replace(" ", "");

					// The lookup waits for 6 digits; deleting back to 5 clears the latch, so the
					// next 6-digit prefix is looked up again.
					if (s1.length() < 6) {
						bGetBankType = false;
						return;
					}									

					if (bGetBankType) {
						return;
					}

					// result[0] is parsed as the card type and result[2] is used as the bank code;
					// a null result leaves the latch unset, so the next keystroke retries.
					String[] result = CardTypeBank.getCardBankAndType(s1);
					if (result != null) {
						// With no bank list loaded the latch stays false, so a later keystroke
						// tries again.
						if (device.seqBankCodesForCardBag == null) {
							return;
						}					
						//
						bGetBankType = true;

						int cardType = Integer.parseInt(result[0]);
						initCardInfo(result[2], cardType);						
					}

				}
			}
		});

		// Logo ids parallel to the bank codes, passed to the chooser for each request.
		bankImgSrcId = getBankResIdArray(device.seqBankCodesForCardBag);
		 
		//
		initInputTenpayStoreView();
		
		initViewByMode();
		
		initSpinnerWindow();
	}
	/**
	 * Entries are 0 where Util.getBankResId finds no image for a code; the result has the same
	 * length and order as the input.
	 */
	public int[] getBankResIdArray(String[] bankImage) {
		int[] newImgId = new int[bankImage.length];
		for (int i = 0; i < bankImage.length; i++) {
			newImgId[i] = Util.getBankResId(bankImage[i]);
		}
		return newImgId;
	}
	@Override
	public void onResume() {
		// The title is set on every resume, not only in initWindow.
		topBar.setTitle("添加银行卡");
	}
	
}
