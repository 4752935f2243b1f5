/*
 * Drives a screen where the user re-enters a bank card number ending in known last four digits,
 * picks the card's bank and card type, and then moves on to a card-reading confirmation window.
 * initWindow binds the views, restores the saved number and sets up either an editable mode or a
 * locked mode from the static showMode fields and editMode, then fills the bank and card-type
 * selectors. Selections come back from a chooser activity through handleActivityResult and are
 * kept as indexes into the device's bank arrays and into seqCardTypeCodes, where slot 0 is a
 * placeholder. doNext validates the input, copies the chosen card and bank into the shared device
 * object and switches window state, while handleCommand routes command results toward launching
 * the payment-details input.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;
import com.ixdevo.android.leshua.Device;

/**
 * 输入银行卡号
 */
public class FindPasswordCardInfo extends TabContent {

	EditText editTextInputCardNo;  //银行卡号输入框
	EditText editTextInputCardNoLast;  //卡号后四位显示框
	Button buttonClearInputCardNo;  //删除按键
	ImageView imageViewClearInputCardNo;  //删除按键图标
 
	private ImageView imageViewbankImg;  //银行卡logo
	private ImageView imageViewShowBank;  //选择银行灰色箭头
	private ImageView imageViewShowCard;  //选择卡类型灰色箭头
	private TextView textViewShowBank;  //选择银行文字TextView
	private TextView textViewShowCard;  //选择卡类型文字TextView
	Button buttonNext;   //下一步按键
	/**
	 * Set true when the window is built and cleared once a create-order or read-card result
	 * reports success.
	 */
	private boolean bNeedCreateOrder;   //是否需要创建订单标志
	private RelativeLayout layoutConfirmCardInfo;
		
	private Button buttonSelectBank;  //选择银行按键
	private Button buttonSelectCard;  //选择卡类型按键

	private CheckBox checkBoxCardBagReadme;   //读我勾选框按键
	/**
	 * Kept as a field so the checkbox state survives a rebuild of the window, because initWindow
	 * re-applies it.
	 */
	boolean bCheckBoxMovieReadmeChecked = false;  //读我勾选框状态
 	private Button buttonCardBagInputNewCardReadme;  //帮助按键
 	private Button buttonCamera;   //扫描按键

	
	/**
	 * Type codes for the currently selected bank, with slot 0 always -1 as the placeholder. It is
	 * parallel to seqCardTypeShowNames and is rebuilt whenever the bank changes.
	 */
	private int[] seqCardTypeCodes;   //银行卡类型
	private String[] seqCardTypeShowNames;  //银行卡类型名字
 

	/**
	 * Index into device.seqBankNamesForCardBag and device.seqBankCodesForCardBag, which must stay
	 * parallel. Index 0 is the unselected row, and doNext rejects it.
	 */
	public int nBankSpinnerSelectedItemId;  //银行下标
	/**
	 * Index into seqCardTypeCodes and seqCardTypeShowNames, where 0 means no type is chosen. It is
	 * reset to 0 whenever a new bank comes back from the chooser.
	 */
	public int nCardSpinnerSelectedItemId;  //卡类型下标

	 
	/**
	 * Logo resource ids in the same order as device.seqBankCodesForCardBag, sent to the chooser as
	 * imageIdArray.
	 */
	private int[] bankImgSrcId;  //银行logo资源
	private boolean bGetBankType = false;  //  是否获取了银行类型

	private TopBar topBar;

	/**
	 * Carries the typed number across hide and show. hideWindow stores the raw trimmed text,
	 * initWindow writes it back into the field, and doNext replaces it with the digits-only form.
	 */
	private String strCardNo;  //保存输入的银行卡号
  
 

	
	/**
	 * Request codes passed to startActivityForResult, which handleActivityResult compares against
	 * to decide what a result means.
	 */
	public static int REQUEST_TENPAY_INPUT = 0;
	public static int REQUEST_CHOOSE_BANK_TYPE = 10;  //选择银行类型的请求码
	public static int REQUEST_CHOOSE_CARD_TYPE = 20;  //选择卡类型的请求码
	public static int REQUEST_MY_SCAN_CODE = 100;  //扫描界面 
 
	/**
	 * Must hold at least four characters before initWindow runs, because its last four characters
	 * fill the hint and the last-four field.
	 */
	public static String showModeCardNo;   //要显示编辑界面的卡号

	public  static  String showModeBankCode;   //卡所属银行code
	
	public static int showModeCardType;   //卡类型code

	/**
	 * True lets the user pick the bank and type and use the scan button. False locks both
	 * selectors to showModeBankCode and showModeCardType.
	 */
	public static boolean editMode = true;   //编辑模式 (区别于是在添加一张新卡，还是修改一张已有卡的信息)
	
	 

	public FindPasswordCardInfo(Context contextMy,MainWindowContainer containerMy) {
		super(contextMy,containerMy, R.layout.findpassword_inputcardinfo);

	}

	@Override
	public void initWindow() {
		MainWindowContainer.tenpayCheckUsage = 1;
		//标题栏
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topbar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtn1Click() {

			}

			@Override
			public void rightBtn2Click() {

			}

			@Override
			public void leftBtnClick() {
				//返回按键
				mainWindowContainer.backFormWindowState();
			}
		});
		 
		bNeedCreateOrder = true;   //设置需要创建订单的标志为true
		easyPayOkJumpWay = 1;

		//查找卡号输入框
		editTextInputCardNo = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCardNo);
		// Focusing the field and asking for the soft keyboard lets the user type at once.
		editTextInputCardNo.requestFocus();
        InputMethodManager  m = (InputMethodManager) editTextInputCardNo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		m.showSoftInput(editTextInputCardNo, 0);

		editTextInputCardNoLast = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCardNoLast);

		//银行logo
		imageViewbankImg = (ImageView) mainWindowContainer.findViewById(R.id.imageViewbankImg);
		//初始化银行类型select框
		textViewShowBank = (TextView) mainWindowContainer.findViewById(R.id.textViewShowBank);
		 
		//初始化卡类型select框
		textViewShowCard = (TextView) mainWindowContainer.findViewById(R.id.textViewShowCard);
		 

		//初始化读卡Readme选择框
		checkBoxCardBagReadme = (CheckBox) mainWindowContainer.findViewById(R.id.checkBoxCardBagReadme);
		checkBoxCardBagReadme.setChecked(bCheckBoxMovieReadmeChecked);
		checkBoxCardBagReadme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bCheckBoxMovieReadmeChecked = isChecked;   //获取checkbox的布尔值
			}
		});
		 

		//选择银行按键
		buttonSelectBank = (Button) mainWindowContainer.findViewById(R.id.buttonSelectBank);
		// These buttons register the container, not this class, as their click listener.
		buttonSelectBank.setOnClickListener(mainWindowContainer);
 		
		//选择卡类型按键
		buttonSelectCard = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCard);
		buttonSelectCard.setOnClickListener(mainWindowContainer);
 

		//帮助按键
        buttonCardBagInputNewCardReadme = (Button) mainWindowContainer.findViewById(R.id.buttonCardBagInputNewCardReadme);
		buttonCardBagInputNewCardReadme.setOnClickListener(mainWindowContainer);
	

		//下一步按键
		buttonNext = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(mainWindowContainer);

		//清空输入框按键
		buttonClearInputCardNo = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCardNo);
		buttonClearInputCardNo.setOnClickListener(mainWindowContainer);
		imageViewClearInputCardNo = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCardNo);

		//初始化清空显示键为隐藏
		buttonClearInputCardNo.setVisibility(View.GONE);
		imageViewClearInputCardNo.setVisibility(View.GONE);

		//获取banktype标识为false
		bGetBankType = false;
		layoutConfirmCardInfo = (RelativeLayout) mainWindowContainer.findViewById(R.id.layoutConfirmCardInfo);
		imageViewShowBank = (ImageView) mainWindowContainer.findViewById(R.id.imageViewShowBank);
		imageViewShowCard = (ImageView) mainWindowContainer.findViewById(R.id.imageViewShowCard);
		
		buttonCamera = (Button) mainWindowContainer.findViewById(R.id.buttonCamera);
		buttonCamera.setOnClickListener(mainWindowContainer);

		/**
		 * 输入框监听事件
		 */
		editTextInputCardNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole field rather than the changed slice. Empty text disables Next;
				// otherwise Next is enabled only at 10 or more non-space characters, e.g. "1234
				// 5678 9" (9 characters) stays disabled while "1234 5678 90" enables it.
				String strTemp = editTextInputCardNo.getText().toString().trim();

				if(strTemp.length() <= 0 ){
					buttonClearInputCardNo.setVisibility(View.GONE);
					imageViewClearInputCardNo.setVisibility(View.GONE);
					buttonNext.setBackgroundResource(R.drawable.button_cashier_next_unavailable);
					buttonNext.setClickable(false);
				}else{
					if(strTemp.replace(" ", "").length() < 10){
						buttonNext.setBackgroundResource(R.drawable.button_cashier_next_unavailable);
						buttonNext.setClickable(false);
					}else{
						buttonNext.setBackgroundResource(R.drawable.button_green_background);
						buttonNext.setClickable(true);
					}
					buttonClearInputCardNo.setVisibility(View.VISIBLE);
					imageViewClearInputCardNo.setVisibility(View.VISIBLE);
					// Rewrites the last-four field from showModeCardNo on every non-empty change,
					// not from the typed text.
					editTextInputCardNoLast.setText(showModeCardNo.substring(showModeCardNo.length()-4));

					// showEditText reformats the text as a bank card with blanks only when
					// Util.IsStringSeparated says it is not already split by spaces.
					if(!Util.IsStringSeparated(strTemp, ' '))
						showEditText(editTextInputCardNo, before, count,EDIT_TEXT_TYPE_BANK_BLANK);
				}
			}
		});


        // Order matters below: the restored number triggers the text watcher, locked mode may then
        // clear it, and the selector setup runs last so the card list exists before a type is
        // shown.
        bankImgSrcId = getBankResIdArray(device.seqBankCodesForCardBag);
		//初始化输入银卡账户
		initInputTenpayStoreView();
		//初始化不同模式下界面元素
		initViewByMode();
		initSpinnerWindow();
	}

	@Override
	public void handleCommand(int iCommand, int iMessage) {
		// Dispatches command results by number. For 207, -150 switches to window state 8, -133
		// goes straight to launching the payment-details input, and any other code is passed on to
		// handlePayForTenpayNetOrderCommand.
		switch(iCommand){
		case 146 :
			handleQueryCardBagSecurityCardId(iMessage);
			break;
		case 42 :
			handleCreateOrderComand(iMessage) ;
			break ;
		case 207:
			if (iMessage == -150) {
				mainWindowContainer.changeToWindowState(8, true);
			} else if (iMessage == -133) {
				handleCreateTenpayShortNumberForEasyPayCommand(0);
			}else {
				handlePayForTenpayNetOrderCommand(iMessage);
			}
			break;
		default :
			break ;
		}
	}

	
	/**
	 * 初始化不同模式下界面元素
	 */
	private void initViewByMode() {
		editTextInputCardNo.requestFocus();
		editTextInputCardNo.setHint("请输入尾号为"+showModeCardNo.substring(showModeCardNo.length()-4)+"的银行卡号");
		// In this mode both selectors, their arrows and the scan button are usable, and the
		// confirm layout is hidden.
		if(editMode){  //编辑模式
			buttonCamera.setVisibility(View.VISIBLE); 	
			editTextInputCardNo.setFocusable(true);
			layoutConfirmCardInfo.setVisibility(View.GONE);
			buttonSelectBank.setClickable(true);
			buttonSelectCard.setClickable(true);
			imageViewShowBank.setVisibility(View.VISIBLE);
			imageViewShowCard.setVisibility(View.VISIBLE);
			setSelectBankView(device.seqBankNamesForCardBag,nBankSpinnerSelectedItemId);
		}else{   //修改模式
			// INVISIBLE keeps the space the hidden views take in the layout. This mode clears the
			// typed number and takes the bank and type from the static showMode fields.
			buttonCamera.setVisibility(View.INVISIBLE); 	
			editTextInputCardNoLast.setFocusable(false);
			layoutConfirmCardInfo.setVisibility(View.VISIBLE);
			buttonSelectBank.setClickable(false);
			buttonSelectCard.setClickable(false);
			imageViewShowBank.setVisibility(View.INVISIBLE);
			imageViewShowCard.setVisibility(View.INVISIBLE);
			editTextInputCardNo.setText("");
			
			initCardInfo(FindPasswordCardInfo.showModeBankCode,FindPasswordCardInfo.showModeCardType);
		}
	}

	/**
	 * 传入修改模式时的对应卡信息(银行code，卡类型),设置银行和卡类型选择框
	 * @param mshowModeBankCode 显示模式的银行code
	 * @param cardType 显示模式的卡类型code
	 */
	private void initCardInfo(String mshowModeBankCode,int cardType) {
		// A case-insensitive linear search; an unknown bank code leaves index 0, so the
		// placeholder shows. setSelectBankView rebuilds seqCardTypeCodes, so the type search below
		// runs against the new bank's list.
		nBankSpinnerSelectedItemId = 0;
		for(int i = 0;i<device.seqBankCodesForCardBag.length;i++){
			if(mshowModeBankCode.equalsIgnoreCase(device.seqBankCodesForCardBag[i])){
				nBankSpinnerSelectedItemId = i;
				break;
			}
		}
		setSelectBankView(device.seqBankNamesForCardBag,nBankSpinnerSelectedItemId);
		 
 
		nCardSpinnerSelectedItemId = 0;
		// Example: with seqCardTypeCodes {-1, 0, 2} and cardType 2, the search stops at index 2.
		for(int i = 0;i<seqCardTypeCodes.length;i++){
			if(seqCardTypeCodes[i] == cardType){
				nCardSpinnerSelectedItemId = i;
				break;
			}
		}
		setSelectCardView(seqCardTypeShowNames, nCardSpinnerSelectedItemId);
		// When the type was not found, the card selector is made clickable again so the user can
		// still pick one in locked mode.
		if(nCardSpinnerSelectedItemId == 0){
			buttonSelectCard.setClickable(true);
		}
		
	}

	/**
	 * 初始化卡号输入框内容
	 */
	private void initInputTenpayStoreView() {
		editTextInputCardNo.setText(strCardNo);
	}

	@Override
	public void doClick(int iViewID) {
		// Routes clicks by view id.
		switch(iViewID){
		case R.id.buttonNext :
			doNext();
			break;
		case R.id.buttonSelectBank:
			startChooseActivty(REQUEST_CHOOSE_BANK_TYPE);
			break;
		case R.id.buttonSelectCard:
		    startChooseActivty(REQUEST_CHOOSE_CARD_TYPE);
			break;
		case R.id.buttonClearInputCardNo:
			editTextInputCardNo.setText("");
			break;
		 
		case R.id.buttonCardBagInputNewCardReadme:
			dobuttonCardBagInputNewCardReadme();
			break;
		 
		default:
			break;
		}
	}

	/**
	 * 显示新增银行卡说明
	 */
	private void dobuttonCardBagInputNewCardReadme() {
		// The page address and title are stored on the shared device before the switch to window
		// state 118.
		mainWindowContainer.device.moreViewUrl = AppConfig.SERVER_URL + "/wap/banklist_readme.html";
		mainWindowContainer.device.moreViewTitle = "银行卡新增说明";

		mainWindowContainer.changeToWindowState(118,true);
	}

	/**
	 * 	点击下一步响应函数
	 */
	
	private void doNext() {

		try{
			// hideSoftInputFromWindow needs a window token, so the keyboard is hidden only when a
			// focused view has one.
			if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) { 
				InputMethodManager inputMgr = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		 	//获取卡号，并把*去掉
			strCardNo = editTextInputCardNo.getText().toString().trim();
			// Strips the mask stars, dashes and grouping spaces so only the number is left for the
			// length check and the device.
			strCardNo = strCardNo.replace("*", "");
			strCardNo = strCardNo.replace("-", "");
			strCardNo = strCardNo.replace(" ", "");
			strCardNo = strCardNo.trim();
			
			if(editMode){
				// 检校卡信息--卡号长度
				if (strCardNo.length() < 14 || strCardNo.length() > 20) {
					Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.error_card_msg));
					editTextInputCardNo.requestFocus();
					return;
				}
			}
			
			//判断是否有选择的项
			if (nBankSpinnerSelectedItemId == 0) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.content_please_select_bank));
				return ;
			}
			
			if (nCardSpinnerSelectedItemId == 0) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.content_please_select_card));
				return ;
			}
				

			int cardType = 0 ;
			
			// Index 0 was rejected above, so this never reads the -1 placeholder.
			cardType = seqCardTypeCodes[nCardSpinnerSelectedItemId];
			
			device.cardType = cardType;
			device.card_type_name = seqCardTypeShowNames[nCardSpinnerSelectedItemId];

			
			device.setCardType(cardType);
			//判断卡类型，信用卡设置快捷支付类型为5,储蓄卡设置快捷支付类型为4
			if(device.cardType == 2){
				device.payType = 5;
			}
			else if(device.cardType == 0){
				device.payType = 4;
			}
				
			// Code and name are read at the same index, so the device's bank code and name arrays
			// must stay parallel.
			device.setCardBank(device.seqBankCodesForCardBag[nBankSpinnerSelectedItemId]);
			device.card_bank_name = device.seqBankNamesForCardBag[nBankSpinnerSelectedItemId];
			device.card_bank_code = device.seqBankCodesForCardBag[nBankSpinnerSelectedItemId];
			device.setCardBankName(device.card_bank_name);
		 
			findPasswordConfirm();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * 重设密码刷卡界面确认页面
	 */
	private void findPasswordConfirm() {
		// Version 150 is set both directly on the field and through the setter.
		device. nLeShuaDeviceVersion = 150;
		device. setLeShuaDeviceVerion(150);
		
		// The device receives both the display text built from the number and the full digits.
		String strTemp = Util.createCardIdShowText(strCardNo);
		device. setLeShuaDevice2CardData(strTemp,strCardNo);
		 
		
		device.addCardStrCardNO = strCardNo;

		// The static inspection type and CardPayState's selection flag are reset before switching
		// to window state 181.
		Device.INSPECT_TYPE = 1;
		CardPayState.inspectSelected = false;
		mainWindowContainer.changeToWindowState(181,true);
	}

	/**
	 * 隐藏窗口时保存输入的卡号
	 */
	@Override
	public void hideWindow() {
		// Stores the raw text, spaces included; doNext strips them later.
		strCardNo = editTextInputCardNo.getText().toString().trim();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		String ChooseItemData[] ;
		int cId ;
		// Scan results are not handled here. Cancelled results and results without data are ignored.
		if(requestCode != REQUEST_MY_SCAN_CODE && resultCode != Activity.RESULT_CANCELED && data != null){
            // "dataArray" is the key startChooseActivty used, so the chooser can hand back the
            // list it showed. A missing INDEX reads as 0, the placeholder.
            ChooseItemData = data.getStringArrayExtra("dataArray") ;
            cId = data.getIntExtra("INDEX", 0) ;
            if(cId >= 0){
        		if(requestCode == REQUEST_TENPAY_INPUT){
        			device.strTenpayNetOrderPayBankEnryptInfo = data.getStringExtra("tenpay_user_info");
        			device.setCardMobile(data.getStringExtra("tenpay_user_phone"));
        		    callPayForTenpayNetOrderThread();
        		}else if (requestCode == REQUEST_CHOOSE_BANK_TYPE) {
        			// Resetting the type index first makes updateCardSpinner, which
        			// setSelectBankView calls, show the placeholder type for the newly chosen
        			// bank.
        			nCardSpinnerSelectedItemId = 0;
        			setSelectBankView(ChooseItemData, cId) ;
				}else if (requestCode == REQUEST_CHOOSE_CARD_TYPE) {
					setSelectCardView(ChooseItemData, cId) ;	
				}
            }
		}
	}


    public int[] getBankResIdArray(String[] bankname){
    	// Entries keep the input order, so entry i is the logo for bank i.
    	int[] resIds = new int[bankname.length];
    	for(int i = 0; i < bankname.length; i++){
    		resIds[i] = Util.getBankResId(bankname[i]);
    	}
        return resIds;
    }
	/**
	 * 选择银行框
	 * @param buttonText  银行名字列表（因为有图片，第一为空）
	 * @param itemId  选择项下标
	 */
	private void setSelectBankView(String[] buttonText, int itemId) {
		// Ignores a null list or an index past the end, and leaves the current selection as it
		// was.
		if ((buttonText == null) || (buttonText.length - 1 < itemId)) {
			return ;
		}
		nBankSpinnerSelectedItemId = itemId;
		String strTemp = buttonText[nBankSpinnerSelectedItemId];
		textViewShowBank.setText(strTemp);
		
		// Index 0 is the placeholder row, which has no logo.
		if(itemId <= 0){
			imageViewbankImg.setVisibility(View.INVISIBLE); 
		}
		else{
			// The logo is looked up by the bank code at the same index, not by the shown name. A
			// result of 0 hides the image.
			int bankId = Util.getBankResId(device.seqBankCodesForCardBag[nBankSpinnerSelectedItemId]);
			if(bankId == 0){
				imageViewbankImg.setVisibility(View.INVISIBLE); 
			}
			else{
				imageViewbankImg.setVisibility(View.VISIBLE); 
				imageViewbankImg.setImageResource(bankId);
			}
		}
		// Every bank change rebuilds the type list and re-applies the type selection, so the shown
		// type always belongs to the current bank.
		initSeqCardTypeCodesAndNames(nBankSpinnerSelectedItemId);
		
		updateCardSpinner() ;
	}
	
	/**
	 * 选择卡框
	 * @param buttonText 卡名字列表
	 * @param itemId      选择项下标
	 */
	private void setSelectCardView(String[] buttonText, int itemId) {
		// Same guard as setSelectBankView: a null list or an out-of-range index changes nothing.
		if ((buttonText == null) || (buttonText.length - 1 < itemId)) {
			return ;
		}
		nCardSpinnerSelectedItemId = itemId;
		String strTemp = buttonText[nCardSpinnerSelectedItemId] ;
		textViewShowCard.setText(strTemp);
		
		// Mirrors the code into device.cardType at once, so while the placeholder is chosen
		// device.cardType is -1.
		int iCardType = seqCardTypeCodes[nCardSpinnerSelectedItemId];
		device.cardType = iCardType;
	}
	
	private void startChooseActivty(int requestType){
		Bundle mybd ;
		String[] dataArray = null;
		boolean flagShowImage = false; 
		String bankname = "";
		// The bank list is shown with logos, while the card-type list is rebuilt for the current
		// bank first and shown without logos.
		if (requestType == REQUEST_CHOOSE_BANK_TYPE) {
			dataArray = device.seqBankNamesForCardBag;
			flagShowImage = true; 
			bankname = "选择银行类型";
		}else if(requestType == REQUEST_CHOOSE_CARD_TYPE){
			initSeqCardTypeCodesAndNames(nBankSpinnerSelectedItemId);
			dataArray = seqCardTypeShowNames;
			flagShowImage = false; 
			bankname = "选择卡类型";
		}
		// A list of one entry holds only the placeholder, so the chooser is not opened.
		if(dataArray == null || dataArray.length <= 1){
			return;
		}
		Intent dataShowActivity = new Intent();
		mybd = new Bundle() ;
		mybd.putBoolean("flagShowImage", flagShowImage);
		mybd.putStringArray("dataArray", dataArray) ;
		// Logo ids are sent for both lists; flagShowImage decides whether the chooser uses them.
		mybd.putIntArray("imageIdArray", bankImgSrcId) ;
		mybd.putString("titleName", bankname) ;
		dataShowActivity.putExtras(mybd) ;
		dataShowActivity.setClass(mainWindowContainer, SelectChooseItemActivity.class);
		// The result comes back to handleActivityResult with this same request code.
		mainWindowContainer.startActivityForResult(dataShowActivity, requestType);
	}

	/**
	 * 处理创建订单命令 
	 * @param iMessage 创建订单命令返回码
	 */
	private void handleCreateOrderComand(int iMessage) {
		// A non-zero code shows the device's error message followed by its tip. Zero clears
		// bNeedCreateOrder and goes on to launch the payment-details input.
		if (iMessage != 0) {
			String strError;
			strError = device.error_msg + device.error_tip ;
			Util.alertInfoWithTip(mainWindowContainer, "",strError);
		} else {
			bNeedCreateOrder = false;
			handleCreateTenpayShortNumberForEasyPayCommand(0);
		}	
	}
	
	/**
	 *  处理快捷支付命令 
	 * @param iMessage 返回码
	 */
	private void handleCreateTenpayShortNumberForEasyPayCommand(int iMessage) {
		if (iMessage != 0 ) {
			String strError;
			strError = device.error_msg + device.error_tip ;
			Util.alertInfoWithTip(mainWindowContainer, "",strError);
		} else {	
			// payType 4 launches with card type "0" and payType 5 with "2". Any other payType
			// launches nothing. The request code is REQUEST_TENPAY_INPUT, so the result arrives
			// in handleActivityResult's first branch.
			if(device.payType == 4){
				LogUtil.dLong("start tenpay DEBIT");
				Intent intent = new Intent();
				// The intent carries the device's card id hash rather than the typed number.
				intent.putExtra("tenpay_cardno", device.getCardIDHash());
				intent.putExtra("tenpay_request", getShowTenpayInputValue(device.cardType,device.card_bank_code));
				intent.putExtra("tenpay_cardtype", "0");
				mainWindowContainer.startActivityForResult(intent, REQUEST_TENPAY_INPUT);
			}
			else if(device.payType == 5){
				LogUtil.dLong("start tenpay CREDIT");
				Intent intent = new Intent();
				intent.putExtra("tenpay_cardno", device.getCardIDHash());
				String strShowTenpayInputValue = getShowTenpayInputValue(device.cardType,device.card_bank_code);
				intent.putExtra("tenpay_request", strShowTenpayInputValue);
				intent.putExtra("tenpay_cardtype", "2");
				Log.d("tenpay_cardno",device.getCardIDHash());
				Log.d("card_bank_code",String.valueOf(device.card_bank_code));
				Log.d("strShowTenpayInputValue",strShowTenpayInputValue);
				mainWindowContainer.startActivityForResult(intent, REQUEST_TENPAY_INPUT);
			}
		}
	}

	/**
	 * 设置显示快捷支付输入框内容
	 * @param cardType 卡类型
	 * @param bankCode 银行代码
	 * @return 默认值或自定义对应卡类型对应银行代码值
	 */
	private String getShowTenpayInputValue(int cardType, String bankCode) {
				// Default fields to request. Card type 4 asks only for name, id and phone.
				String strDefaultValue = "name|cvv|date|cre_id|phone";
				if(cardType == 4){
					strDefaultValue = "name|cre_id|phone";
				}
				
				// A lookup key of bank code, underscore and type, e.g. bank "X" with type 2 gives
				// "X_2".
				String strBankCodeKey = bankCode + "_" + cardType;
				

				if(device.showTenpayInputItems != null){
				if(device.showTenpayInputItems.get(strBankCodeKey) != null){
					char[] strFlags = device.showTenpayInputItems
							.get(strBankCodeKey).toCharArray();
					int flagSize = strFlags.length;
					// A five-character flag string switches fields on in the order name, cre_id,
					// phone, cvv, date. For example "10101" gives "name|phone|date" once the
					// trailing bar is cut.
					if (flagSize == 5) {
						String nowItems = "";
						for (int i = 0; i < flagSize; i++) {
							if (strFlags[i] == '1') {
								if (i == 0) {
									nowItems += "name|";
								} else if (i == 1) {
									nowItems += "cre_id|";
								} else if (i == 2) {
									nowItems += "phone|";
								} else if (i == 3) {
									nowItems += "cvv|";
								} else if (i == 4) {
									nowItems += "date|";
								}
							}
						}
						int nlength = nowItems.length();
						// All flags off returns the full five-field list, even for card type 4.
						if (nlength == 0) {
							return "name|cvv|date|cre_id|phone";
						} else {
							return nowItems.substring(0, nlength - 1);
						}
					} else {
						// A flag string of any other length falls back to the default for the card
						// type.
						return strDefaultValue;
					}
				}else{
					return strDefaultValue;
				}
			}else{
				return strDefaultValue;
			}
	}

	/**
	 *	处理刷卡读卡命令
	 * @param iMessage 读卡命令返回码
	 */
	private void handleCardBagCreateOrderForReadCardCommand(int iMessage) {
		// A non-zero code shows the device's error text; zero only clears bNeedCreateOrder.
		if (iMessage != 0) {
			String strError;
			strError = device.error_msg + device.error_tip ;
			Util.alertInfoWithTip(mainWindowContainer, "",strError) ;
		} else {
			bNeedCreateOrder = false;
		}
	}

	/**
	 * 处理查询卡包安全卡号命令
	 * @param iMessage  返回码
	 */
	
	private void handleQueryCardBagSecurityCardId(int iMessage) {
		if (iMessage != 0) {
			// On failure a dialog shows the device's error text, and its handler ignores every
			// message, so OK just closes it. On success the payment-details input is launched.
			CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.dialog, R.layout.normal_dialog,new Handler(){
	        	  @Override
	        	    public void handleMessage(Message msg) {
	        	  }
	          }, "提示", device.error_msg+device.error_tip, mainWindowContainer.getResources().getString(R.string.ok), null);
	        dialog.show();
		} else {
			handleCreateTenpayShortNumberForEasyPayCommand(0);
		}	
		
	}

	/**
	 * 初始化卡类型列表
	 * @param iItemId 银行下标
	 */
	private void initSeqCardTypeCodesAndNames(int iItemId) {
		int iSize = device.seqBankNamesForCardBag.length;
		// Accepts indexes 0 through the bank-name count inclusive; anything else leaves the
		// current lists as they are.
		if (iItemId < 0 || iItemId > iSize) {
			return ;
		}
		// With no bank chosen, both lists hold only the placeholder.
		if (iItemId == 0) {
			seqCardTypeShowNames = new String[1];
			seqCardTypeShowNames[0] = "请选择卡类型";
			seqCardTypeCodes = new int[1];
			seqCardTypeCodes[0] = -1;
		} else {
			String strBankCode = device.seqBankCodesForCardBag[iItemId];
			// Card types are looked up by the bank's code. They are copied shifted by one so slot
			// 0 can hold -1, e.g. {0, 2} becomes {-1, 0, 2}.
			int [] seqCardTypeCodesTemp = device.seqCardTypesForCardBag.get(strBankCode);
			
			
			seqCardTypeCodes = new int[seqCardTypeCodesTemp.length + 1];
			System.arraycopy(seqCardTypeCodesTemp, 0, seqCardTypeCodes, 1, seqCardTypeCodesTemp.length);
			seqCardTypeCodes[0] = -1;
			seqCardTypeShowNames = new String[seqCardTypeCodes.length];
			
			for (int i = 0; i < seqCardTypeCodes.length; i++) {
				// Names are looked up by the code as a string, "-1" included, so a code with no
				// entry in cardTypeNames gets a null name.
				seqCardTypeShowNames[i] = device.cardTypeNames.get(String.valueOf(seqCardTypeCodes[i]));
			}
		}
	}
	
 	
	/**
	 * 更新下拉列表
	 */
	private void updateCardSpinner() {
		// Keeps the current type index if it fits the new list, otherwise falls back to the
		// placeholder. For example, index 2 against a two-entry list becomes 0.
		if ((nCardSpinnerSelectedItemId >= 0)
				&& (nCardSpinnerSelectedItemId < seqCardTypeShowNames.length)) {
			setSelectCardView(seqCardTypeShowNames, nCardSpinnerSelectedItemId);
		} else {
			setSelectCardView(seqCardTypeShowNames, 0);
		}
	}
	
	/**
	 * 初始化下拉列表框
	 */
	private void initSpinnerWindow() {
		// The bank goes first because it builds seqCardTypeShowNames, which the card call then
		// reads.
		setSelectBankView(device.seqBankNamesForCardBag, nBankSpinnerSelectedItemId);
        setSelectCardView(seqCardTypeShowNames,nCardSpinnerSelectedItemId);
	}


	/**
	 * 检查卡号是否已经绑定
	 * 
	 * @return true=已绑定 false=未绑定或检查出错
	 */
	private boolean checkBankExit() {
		String cardNo;
		try {
			// A card counts as already bound when its first six and last four characters match a
			// bound card's. Any exception, such as a number shorter than six characters, ends the
			// check with false.
			for (int i = 0; i < device.cardBagCardBankData.getBindBankList().size(); i++) {
				cardNo = device.cardBagCardBankData.getBindBankList().get(i).card_id;
				if (strCardNo.substring(0, 6).equals(cardNo.substring(0, 6))
						&& strCardNo.substring(strCardNo.length() - 4).equals(
								cardNo.substring(cardNo.length() - 4))) {
					return true;
				}
			}
		} catch (Exception e) {

		}
		return false;
	}
}
