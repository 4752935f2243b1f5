/*
 * Collects a payee account, an amount and an optional goods name for a shop payment, checks them,
 * stores them on the shared device object and starts a background request whose result decides
 * where the user goes next. initWindow binds views and listeners, restores the values hideWindow
 * saved, and loads the saved payee history that doSelectShopPayStoreInfo offers. doNext validates
 * the input, writes the device fields, then starts a CommunicationThread tagged 183. handleCommand
 * routes that code to handleGetUserCollectionSetStatueComand, which reads status flags on device
 * and opens a dialog or switches window. initWindow must run before doNext, since the view fields
 * and appFeeItem are null until then.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * Tab screen whose strOrderID, strAmount and strGoodsName outlive hideWindow, so text typed here
 * reappears when the screen is shown again.
 */
public class ShopPay extends TabContent {
	private static final String TAG = "ShopPay";
	
	EditText editTextInputOrderID;
	EditText editTextInputMoneyID;
	EditText editTextInputGoodsName;
	Button buttonClearInputGoodsName;
	ImageView imageViewClearInputGoodsName;
	ImageButton buttonClearInputOrderID;
	ImageButton buttonShopPayAccountHistory;
	Button buttonClearInputMoneyID;
	ImageView imageViewClearInputMoneyID;
	
	private Button buttonShopPayNext;
	
	private String strOrderID = "";
	private String strAmount = "";
	private String strGoodsName = "";
	/**
	 * Fee limits and notice text for store application "43"; initWindow fills it from the device
	 * query result or a local fallback, and doNext passes it to Util.judgeAmount.
	 */
	private AppFeeItem appFeeItem ;
	/**
	 * Saved payee history as parallel arrays of display names and IDs, rebuilt from preferences
	 * each time initWindow runs.
	 */
	SaveUserInfo shopUserInfo;
	private TextView textViewFeeTip;
	private TextView textViewTips;

	CheckBox readInstructions ;
	private TextView haveReadExplain ;
	boolean saveReadInstructionsCBox;
	
	public ShopPay(Context context, MainWindowContainer container) {
		super(context, container, R.layout.shop_pay);
	}
	
	/**
	 * Lists saved payee names; picking index which copies the ID at the same index into the
	 * order-ID field, so the two arrays must stay aligned.
	 */
	private void doSelectShopPayStoreInfo()
	{		
		new AlertDialog.Builder(mainWindowContainer)
				.setTitle(mainWindowContainer.getString(R.string.select_shop_pay_contact_title))
				.setItems(shopUserInfo.saveUserInfoNameItems, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					editTextInputOrderID.setText(shopUserInfo.saveUserInfoIDItems[which]);
					  }
				})
				.show();
	}

	/**
	 * Views wired in initWindow use mainWindowContainer as their click listener; this switch
	 * handles their ids, and ids not listed here are ignored.
	 */
	@Override
	public void doClick(int id) {
		switch (id){
		case R.id.select_store_info:
			doSelectShopPayStoreInfo();
			break;
		case R.id.clear_input_order_id:
			editTextInputOrderID.setText("");
			break;
		case R.id.clear_input_amount:
			editTextInputMoneyID.setText("");
			break;
		case R.id.clear_input_goods_name:
			editTextInputGoodsName.setText("");
			break;
		case R.id.shop_pay_next:
			doNext();
			break;
		case R.id.text_tips:
			//欢迎更多用户认识乐刷2.5
			mainWindowContainer.changeToWindowState(189, true);
			break;
		}
	}

	/**
	 * Checks in a fixed order and stops at the first failure: payee ID, amount, instructions
	 * checkbox, then the amount rules; each failure shows a hint and focuses a field. Any
	 * exception along the way is logged and shown as a generic failure alert.
	 */
	public void doNext()
	{
		try
		{	
			// Hides the soft keyboard first; both null checks are needed because there may be no
			// focused view or it may have no window token.
			if (mainWindowContainer.getCurrentFocus()!=null && mainWindowContainer.getCurrentFocus().getWindowToken()!=null) ((InputMethodManager)mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			strOrderID = editTextInputOrderID.getText().toString().trim();
			if (strOrderID.length()==0)
			{		
				Util.alertInfo(mainWindowContainer,mainWindowContainer.getString(R.string.input_store_payment_contact_hint));
				editTextInputOrderID.requestFocus();
			}
			else
			{
				strAmount = editTextInputMoneyID.getText().toString().trim();
				if (strAmount.length()==0)
				{			
					Util.alertInfo(mainWindowContainer,mainWindowContainer.getString(R.string.input_shop_pay_amount_hint));
					editTextInputMoneyID.requestFocus();
				}else if(!readInstructions.isChecked()){
					Util.alertInfo(mainWindowContainer,"还没有接受店铺收款说明。");
					editTextInputMoneyID.requestFocus();
				}
				else
				{
					// judgeAmount checks the amount against appFeeItem; -1 and -2 each have their
					// own hint, and any other result lets the payment proceed.
					int iRet = Util.judgeAmount(strAmount,appFeeItem);
					if (iRet==-1)
					{			
						Util.alertInfo(mainWindowContainer,mainWindowContainer.getString(R.string.input_shop_pay_amount_hint2));
						editTextInputMoneyID.requestFocus();
					}
					else if (iRet==-2)
					{
						Util.alertInfo(mainWindowContainer,mainWindowContainer.getString(R.string.input_shop_pay_amount_hint3));
						editTextInputMoneyID.requestFocus();
					}
					else
					{
						//保存收款账户信息
						mainWindowContainer.settingsForNormal.edit()
							.putString("select_leshua_shop_pay_store_info"+device.userName,shopUserInfo.getUserInfo(strOrderID,strOrderID))
							.commit();
						// The history entry above is stored under a per-user preference key with
						// the ID used as both name and ID, which is what initWindow reloads; the
						// store user name is cleared because only the ID is known here.
						device.setStoreApplicationUserID(strOrderID);
						device.setStoreApplicationUserName("");
						
						// One integer drives every amount field; transferDeepAmount is ten times
						// it, so a converted value of 1250 stores 12500.
						int iAmount = Util.DoubleYuanToIntFen(strAmount);
						device.setAmount(iAmount);
						device.setAmountString(Util.amountToString(iAmount));
						device.setTransferAmount(iAmount);
						device.setTransferDeepAmount(iAmount*10);
						device.setPayAmount(iAmount);
						device.setPayAmountString(Util.amountToString(iAmount));
						String goodsNamet= editTextInputGoodsName.getText().toString().trim();
						
						// An empty goods name leaves the title as the bare prefix, while "tea"
						// becomes the prefix plus "—tea"; ShopPayConfirm looks for that dash to
						// decide whether to show the goods row.
						String goodsName="";
						if(goodsNamet.trim().length()>0){
							goodsName = "—" + goodsNamet;
						}else{
							goodsName = goodsNamet; 
						}
						device.setGoodsName("店铺支付" + goodsName);
						device.setGoodsDetail(strOrderID);
						device.setGoodsProvider(strOrderID);
						// The progress dialog opens before the thread starts; 183 is the command
						// code that handleCommand routes to
						// handleGetUserCollectionSetStatueComand.
						mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.get_storepay_permission),mainWindowContainer.getString(R.string.wait));
						CommunicationThread tdSetAccount = new CommunicationThread(device,mainWindowContainer.handler,183);
						tdSetAccount.start();
					}
				}
			}
		}
		catch (Exception e){
			Log.e(TAG, "doNext failed", e);
			Util.alertInfo(mainWindowContainer,"操作失败，请检查输入后重试。");
		}
	}
	
	/**
	 * message 0 means success; any other value shows device.error_msg followed by
	 * device.error_tip. On success it branches first on whether the collection account is set,
	 * then on receiveState.
	 */
	private void  handleGetUserCollectionSetStatueComand(int message)
	{
		if (message==0)
		{
			if (!device.bUserCollectionAccountSet)
			{
				// The user is prompted to set up the account only when the payee is their own
				// login name; confirming resets drState to 0 and opens window state 172. Any other
				// payee gets an icon popup whose handler does nothing.
				if (device.getStoreApplicationUserID().equals(device.userName))
				{
					CommonChooseDialog dlg = new CommonChooseDialog(mainWindowContainer,R.style.ype_dialog,R.layout.choose_dialog_pop,new Handler(){
						public void handleMessage(Message msg)
						{
							MainWindowContainer.drState = 0;
							mainWindowContainer.changeToWindowState(172,true);
						}
					},"提示","您的收款账户信息未完善，请立即设置","确定",null);
					dlg.show();
				}
				else
				{
					CommonChooseDialog dlg = new CommonChooseDialog(mainWindowContainer,R.style.ype_dialog,R.layout.icon_pop,new Handler(){
						public void handleMessage(Message msg)
						{
							
						}
					},null,null,null,null);
					dlg.show();
				}
			}
			else 
			{
				// receiveState "1" only shows a tip and keeps the user here; "2" shows a dialog
				// whose confirm goes back through backToGivenSaveWidow(0).
				if(device.receiveState.equals("1"))
				{
					Util.alertInfoWithTip(mainWindowContainer, "", "您的账号受限制，暂时无法使用店铺支付业务。");
				}else if(device.receiveState.equals("2"))
				{
					CommonChooseDialog dlg = new CommonChooseDialog(mainWindowContainer,R.style.ype_dialog,R.layout.choose_dialog_pop,new Handler(){
						public void handleMessage(Message msg)
						{
							mainWindowContainer.backToGivenSaveWidow(0);
						}
					},"提示","您的账号受限制，暂时无法使用店铺支付业务。","确定",null);
					dlg.show();
				}else{
					// Any other state proceeds to window 166; a user who is not logged in is first
					// sent to window 18 with 166 stored as the target to forward to.
					if (!device.userLogined)
					{
						mainWindowContainer.setTabContentToFoward(166);
						mainWindowContainer.changeToWindowState(18,true);
					}
					else
					{
						mainWindowContainer.changeToWindowState(166,true);
					}
				}
			}
		}
		else
		{
			Util.alertInfoWithTip(mainWindowContainer,"",device.error_msg+device.error_tip);
		}
	}
	
	@Override
	public void handleCommand(int command,int message)
	{
		// Only command 183 is handled; other commands are ignored.
		switch (command)
		{
		case 183:
			handleGetUserCollectionSetStatueComand(message);
			break;
		}
	}

	@Override
	public void hideWindow() {
		// Captures the trimmed field text so initWindow can refill the fields when the screen
		// returns.
		strOrderID = editTextInputOrderID.getText().toString().trim();
		strAmount = editTextInputMoneyID.getText().toString().trim();
		strGoodsName = editTextInputGoodsName.getText().toString().trim();
		
	}

	@Override
	public void initWindow() {
		// Each entry to this screen sets the preordain flag and selects store application "43",
		// the same ID used for the fee lookup below.
		device.bNeedCreateUserNetPreordainOrder = true;
		device.setStoreApplicationID("43");
		editTextInputOrderID = (EditText)mainWindowContainer.findViewById(R.id.input_order_id);
		editTextInputMoneyID = (EditText)mainWindowContainer.findViewById(R.id.input_amount);
		editTextInputGoodsName = (EditText)mainWindowContainer.findViewById(R.id.et_input_goods_name);
		buttonClearInputGoodsName=(Button)mainWindowContainer.findViewById(R.id.clear_input_goods_name);
		buttonClearInputGoodsName.setOnClickListener(mainWindowContainer);
		imageViewClearInputGoodsName = (ImageView)mainWindowContainer.findViewById(R.id.clear_input_goods_name_pic);
		buttonClearInputOrderID=(ImageButton)mainWindowContainer.findViewById(R.id.clear_input_order_id);
		buttonShopPayAccountHistory = (ImageButton)mainWindowContainer.findViewById(R.id.select_store_info);
		buttonShopPayAccountHistory.setOnClickListener(mainWindowContainer);
		buttonClearInputMoneyID=(Button)mainWindowContainer.findViewById(R.id.clear_input_amount);
		imageViewClearInputMoneyID = (ImageView)mainWindowContainer.findViewById(R.id.clear_input_amount_pic);
		buttonShopPayNext = (Button)mainWindowContainer.findViewById(R.id.shop_pay_next);
		readInstructions = (CheckBox) mainWindowContainer.findViewById(R.id.checkbox_about_shop_pay_instructions);
		haveReadExplain = (TextView) mainWindowContainer.findViewById(R.id.shop_pay_have_read_explain);
		saveReadInstructionsCBox = false;
		// saveReadInstructionsCBox mirrors the checkbox, from its state at init and through each
		// later change.
		if(readInstructions.isChecked()){
			saveReadInstructionsCBox = true;
		}
		readInstructions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.d(TAG, "onCheckedChanged/isChecked="+readInstructions.isChecked());
				if(readInstructions.isChecked()){
					saveReadInstructionsCBox = true;
				}else{
					saveReadInstructionsCBox = false;
				}
				
			}
		});
		haveReadExplain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick/isChecked="+readInstructions.isChecked());
				// Tapping the explanation text flips the checkbox, which in turn fires the change
				// listener above.
				if(readInstructions.isChecked()){
					readInstructions.setChecked(false);
				}else{
					readInstructions.setChecked(true);
				}
			}
		});
		buttonClearInputOrderID.setOnClickListener(mainWindowContainer);
		buttonClearInputMoneyID.setOnClickListener(mainWindowContainer);
		buttonShopPayNext.setOnClickListener(mainWindowContainer);
		appFeeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId("43",String.valueOf(8));
		if(appFeeItem != null){
			appFeeItem.getNotify_msg();
		}
		
		// Without a fee entry from the query result, a local one supplies limits "100" and
		// "10000000" and a notice, so judgeAmount and the fee tip never get null.
		if(appFeeItem == null)
		{
			
				appFeeItem = new AppFeeItem();
				appFeeItem.setLower_limit("100");
				appFeeItem.setUpper_limit("10000000");
				appFeeItem.setNotify_msg("使用乐刷帐号收款，手续费率为"+"0.6%"+"~"+"1%");
			
		}
		textViewFeeTip = (TextView)mainWindowContainer.findViewById(R.id.textview_fee_tip);
		textViewFeeTip.setText("店铺支付说明："+"\n"+appFeeItem.getNotify_msg());
		textViewFeeTip.setOnClickListener(mainWindowContainer);
		textViewTips = (TextView)mainWindowContainer.findViewById(R.id.text_tips);
		// The promotion link is filled and made clickable only when device.b_show_buy is set; its
		// click reaches doClick as R.id.text_tips.
		if(device.b_show_buy){
			textViewTips.setText(Html.fromHtml(
					"最新优惠：使用乐刷2.5刷卡支付,可享受"
					+device.leshua2_privilege_rate+
					"费率优惠,无额度限制,支持所有银行卡<font color=\"#268ce1\"><u>购买乐刷2.5></u></font>"));
			
			textViewTips.setOnClickListener(mainWindowContainer);
		}
		TopBar bar = (TopBar)mainWindowContainer.findViewById(R.id.top_bar);
		// The left button backs out, right button 1 opens window state 195, and right button 2
		// does nothing.
		bar.setTopBarClickListener(new TopBarClickListener() {
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
			public void rightBtn1Click() {
				mainWindowContainer.changeToWindowState(195,true);
				
			}
			public void rightBtn2Click() {
				
			}
		});
		bar.setRightButton1Text("结算");
		bar.setRightButton1BackGround(R.drawable.top_button);
		
		// History is reloaded from the same per-user key doNext writes, so the history button
		// offers payees saved in earlier payments.
		shopUserInfo = new SaveUserInfo();
		shopUserInfo.initUserInfo(mainWindowContainer.settingsForNormal.getString("select_leshua_shop_pay_store_info"+device.userName,""));
		
		editTextInputOrderID.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String strOrderID2 = editTextInputOrderID.getText().toString().trim();
				// With the field empty, the history button shows only if saved names exist and the
				// clear button hides; with text, the clear button replaces the history button.
				if (strOrderID2.length()<=0)
				{					
					if (shopUserInfo.saveUserInfoNameItems!=null && shopUserInfo.saveUserInfoNameItems.length>0)
					{
						buttonShopPayAccountHistory.setVisibility(View.VISIBLE);
						buttonClearInputOrderID.setVisibility(View.GONE);
					}
					else
					{
						buttonShopPayAccountHistory.setVisibility(View.GONE);
						buttonClearInputOrderID.setVisibility(View.GONE);
					}
				}
				else
				{
					buttonShopPayAccountHistory.setVisibility(View.GONE);
					buttonClearInputOrderID.setVisibility(View.VISIBLE);					
				}
				
			}
		});		
		
		editTextInputMoneyID.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String strAmount2 = editTextInputMoneyID.getText().toString().trim();
				
				// The clear button and its icon show only while the trimmed amount is non-empty;
				// the goods-name watcher below does the same for its field.
				if (strAmount2.length()<=0)
				{
					buttonClearInputMoneyID.setVisibility(View.GONE);
					imageViewClearInputMoneyID.setVisibility(View.GONE);
				}
				else
				{
					buttonClearInputMoneyID.setVisibility(View.VISIBLE);					
					imageViewClearInputMoneyID.setVisibility(View.VISIBLE);	
				}
			}
		});
		
		editTextInputGoodsName.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}
			
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String strGoodsName2 = editTextInputGoodsName.getText().toString().trim();
				
				if (strGoodsName2.length()<=0)
				{
					buttonClearInputGoodsName.setVisibility(View.GONE);
					imageViewClearInputGoodsName.setVisibility(View.GONE);
				}
				else
				{
					buttonClearInputGoodsName.setVisibility(View.VISIBLE);
					imageViewClearInputGoodsName.setVisibility(View.VISIBLE);					
				}
			}
		});
		// A logged-in user's own name replaces any saved payee ID. These setText calls come after
		// the watchers are attached, so the clear and history buttons match the restored text.
		if(device.userLogined){
			 strOrderID = device.userName;
		}
		editTextInputOrderID.setText(strOrderID);
		editTextInputMoneyID.setText(strAmount);
		editTextInputGoodsName.setText(strGoodsName);
	}
}
