/*
 * Drives the payment confirmation screen. initWindow binds the views and fills the order, amount,
 * fee and card labels from the shared device object. Taps reach doClick, and doPay then either
 * submits a six-character SMS code or starts a change-order or pay request, chosen by payType and
 * nPayWayForControl. Replies come back asynchronously through handleCommand, keyed by command
 * code. A -150 reply to 207 reveals the SMS area and starts a countdown thread that feeds
 * changeUIHandler. The visibility of confirm_msg is the shared state that decides which branch
 * doPay takes.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * Screen content for confirming a payment, built on TabContent, whose device, mainWindowContainer,
 * subContentIndex and easyPayOkJumpWay fields it reads and writes.
 */
public class PayCenterConfirmPay extends TabContent {
	
	/**
	 * SMS-code input area; while it is visible, a tap on the confirm button submits the code
	 * instead of starting the payment.
	 */
	private RelativeLayout confirm_msg;
	
	private TopBar topBar;
	private View tableLayoutRecreateCheckCode;
	TextView textviewPayCenterReCreateCheckCode, textviewPayCenterCount;
	private TextView textViewConfirmMachOrderId;
	private TextView textViewConfirmGoodsName;
	private TextView textViewConfirmGoodsDetail;

	private TextView textViewConfirmAmount;
	private TextView textViewConfirmFeeAmount;
	private TextView textViewConfirmPayAmount;
	private TextView textViewConfirmBankName;
	private TextView textViewConfirmCardTypeName;
	private TextView textViewConfirmCardNo;
	private Button buttonConfirmPay;
	Button buttonCheckCodeFail;
	private TextView textviewPayCenterToMobile;//短信验证码发送目的地标签
	
	/**
	 * Created only in doCheckMsgCode; each CountdownThread started here or in
	 * handleCreateMobileCheckCodeCommand posts its remaining seconds to it.
	 */
	Handler changeUIHandler;
	private String strCheckCode;
	private String strtextviewToMobile;
	EditText editTextInputCheckCode;
	Button buttonClearInputCheckCode;
	ImageView imageViewClearInputCheckCode;
	/**
	 * The current countdown; the previous one is interrupted before a replacement is started.
	 */
	private CountdownThread thread;
	
	public PayCenterConfirmPay(Context context, MainWindowContainer formMain) {
		super(context, formMain, 2130903305);
	}
	
	/**
	 * Asks the server to resend the SMS code, but only for pay types other than 3, 4 and 5, the
	 * same ones for which doCheckMsgCode shows the resend row. The reply arrives as command 24 and
	 * goes to handleCreateMobileCheckCodeCommand.
	 */
	private void doCheckCodeFail(){
		if(device.payType != 3
				 && device.payType != 4
				 && device.payType != 5){
			//需要向后台发送请求发送短信验证码命令
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296298),
					mainWindowContainer.getString(2131296299));
			new CommunicationThread(device, mainWindowContainer.handler, 24).start();
		}
	}
	@Override
	public void initWindow() {
		// Resets the jump way to 0 so the easyPayOkJumpWay == 2 branch in
		// handlePayForTenpayNetOrderCommand is skipped unless something sets it again.
		easyPayOkJumpWay = 0;
		doCollectUserClickReoprt(21);
		
		textViewConfirmMachOrderId = (TextView)mainWindowContainer.findViewById(R.id.textview_confirm_pay_order_id);
		textViewConfirmGoodsName = (TextView)mainWindowContainer.findViewById(R.id.textview_confirm_pay_goods_name);
		textViewConfirmGoodsDetail = (TextView)mainWindowContainer.findViewById(R.id.textview_confirm_pay_goods_detail);
		
		textViewConfirmAmount = (TextView)mainWindowContainer.findViewById(R.id.textview_confirm_pay_amount);
		textViewConfirmFeeAmount = (TextView)mainWindowContainer.findViewById(R.id.textview_confirm_pay_fee);
		textViewConfirmPayAmount = (TextView)mainWindowContainer.findViewById(R.id.textview_confirm_pay_pay_amount);
		textViewConfirmBankName = (TextView)mainWindowContainer.findViewById(R.id.textview_confirm_pay_bank_name);
		textViewConfirmCardTypeName = (TextView)mainWindowContainer.findViewById(R.id.textview_confirm_pay_card_type_name);
		textViewConfirmCardNo = (TextView)mainWindowContainer.findViewById(R.id.textview_confirm_pay_card_no);
		//添加按钮
		textviewPayCenterCount = (TextView)mainWindowContainer.findViewById(R.id.textview_pay_center_count);
		textviewPayCenterReCreateCheckCode = (TextView)mainWindowContainer.findViewById(R.id.textview_pay_center_recreate_check_code);
		tableLayoutRecreateCheckCode = mainWindowContainer.findViewById(R.id.view_recreate_check_code);
		buttonConfirmPay = (Button)mainWindowContainer.findViewById(R.id.button_confirm_pay);
		buttonCheckCodeFail = (Button)mainWindowContainer.findViewById(R.id.button_check_code_fail);
		//订单短信输入部分
		confirm_msg = (RelativeLayout)mainWindowContainer.findViewById(R.id.confirm_msg);
		textviewPayCenterToMobile = (TextView)mainWindowContainer.findViewById(R.id.textview_pay_center_to_mobile);
		
		buttonClearInputCheckCode = (Button)mainWindowContainer.findViewById(R.id.button_clear_input_check_code);
		buttonClearInputCheckCode.setOnClickListener(mainWindowContainer);
		// The clear controls start hidden; the TextWatcher below shows them once the input holds
		// text.
		buttonClearInputCheckCode.setVisibility(View.GONE);
		imageViewClearInputCheckCode = (ImageView)mainWindowContainer.findViewById(R.id.imageview_clear_input_check_code);
		imageViewClearInputCheckCode.setVisibility(View.GONE);
		editTextInputCheckCode = (EditText)mainWindowContainer.findViewById(R.id.edittext_input_check_code);
		editTextInputCheckCode.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The length is taken after trim, so input of only spaces still counts as empty
				// and keeps the clear controls hidden.
				if(editTextInputCheckCode.getText().toString().trim().length()>0){
					
					buttonClearInputCheckCode.setVisibility(View.VISIBLE);
					imageViewClearInputCheckCode.setVisibility(View.VISIBLE);
				}else{
					
					buttonClearInputCheckCode.setVisibility(View.GONE);
					imageViewClearInputCheckCode.setVisibility(View.GONE);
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
		buttonConfirmPay.setOnClickListener(mainWindowContainer);
		
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {	
				
			}

			@Override
			public void rightBtn1Click() {
				
			}

			@Override
			public void leftBtnClick() {
				// The top-bar back arrow defers to the container's own back handling; the two
				// right buttons do nothing.
				mainWindowContainer.backButton();
			}
		});
		// Must run after every findViewById above, because it writes into those view fields.
		initConfirmPay();
	}

	private void initConfirmPay() {
		String yuan = mainWindowContainer.getString(2131296319);	
		textViewConfirmMachOrderId.setText(device.leshuaPayOrderId);
		String goodsName = device.getGoodsName();
		// The preference key is card hash + SIM serial + "_inputCardDataForTenpay" + user name,
		// defaulting to true. True selects sub-content 0 and false selects 1; a successful pay can
		// write false under this key.
		boolean bNeedInputCardInfoForTenpay = mainWindowContainer.settingsForNormal.getBoolean(device.getCardIDHash() + device.simSerialNumber
				+ "_inputCardDataForTenpay" + device.userName, true);
		if(bNeedInputCardInfoForTenpay){
			subContentIndex = 0;
		}else{
			subContentIndex = 1;
		}
		textViewConfirmGoodsName.setText(goodsName);
		
		String goodsDetail = device.getGoodsDetail();
		textViewConfirmGoodsDetail.setText(goodsDetail);
		
		//显示手续费
		if(isFeeWaivedApplication()){
			// For fee-waived apps, a pay amount below the amount is shown as the amount with a fee
			// of 0.00. For example, amount 100 and pay amount 98 show 98 and 0.00, while pay
			// amount 101 shows 100 and a fee of 1.
			textViewConfirmAmount.setText(device.getPayAmount()<device.getAmount()?device.getPayAmountString() + yuan :device.getAmountString() + yuan);
			textViewConfirmFeeAmount.setText(device.getPayAmount()<device.getAmount()?"0.00" + yuan : Util.amountToString(device.getPayAmount()-device.getAmount()) + yuan);
		}else{
			// The fee is simply pay amount minus amount, so it comes out negative if the pay
			// amount is the lower one.
			textViewConfirmAmount.setText(device.getAmountString() + yuan);
			textViewConfirmFeeAmount.setText(Util.amountToString(device.getPayAmount() - device.getAmount()) + yuan);
		}
		
		textViewConfirmPayAmount.setText(device.getPayAmountString() + yuan);
		textViewConfirmBankName.setText(device.card_bank_name);
		textViewConfirmCardTypeName.setText(device.card_type_name);
		textViewConfirmCardNo.setText(device.getCardShowIDText());
	}
	/**
	 * 显示短信验证码输入区域，必要时启动重新获取验证码的倒计时
	 */
	private void doCheckMsgCode(){
		// Sub-content 1 is the state while the SMS area is shown.
		subContentIndex = 1;
		confirm_msg.setVisibility(View.VISIBLE);
		String cardMobile = device.getCardMobile();
		// Keeps the first three and last four characters. "13812345678" shows as "138****5678",
		// and "12345" as "123****2345" because the two parts overlap. Null or three characters or
		// fewer gives the fixed all-star text.
		if(cardMobile != null && cardMobile.length() > 3)
			strtextviewToMobile = "我们已发送一条短信验证码至您的银行卡开卡手机" + cardMobile.substring(0, 3) + "****"
				+ cardMobile.substring(cardMobile.length()-4, cardMobile.length()) +"。";
		else
			strtextviewToMobile = "我们已发送一条短信验证码至您的银行卡开卡手机***********。";
		
		textviewPayCenterToMobile.setText(strtextviewToMobile);
		
		// Hidden first, so pay types 3, 4 and 5 get no resend row and no countdown.
		tableLayoutRecreateCheckCode.setVisibility(View.GONE);	
		if(device.payType != 3
				 && device.payType != 4
				 && device.payType != 5){
		
			tableLayoutRecreateCheckCode.setVisibility(View.VISIBLE);
			buttonCheckCodeFail = (Button)mainWindowContainer.findViewById(R.id.button_check_code_fail);		
		
			textviewPayCenterCount = (TextView)mainWindowContainer.findViewById(R.id.textview_pay_center_count);
			textviewPayCenterReCreateCheckCode = (TextView)mainWindowContainer.findViewById(R.id.textview_pay_center_recreate_check_code);
			buttonCheckCodeFail.setOnClickListener(mainWindowContainer);
			// Resend stays disabled until the countdown posts 0.
			buttonCheckCodeFail.setEnabled(false);
			textviewPayCenterReCreateCheckCode.setTextColor(mainWindowContainer.getResources().getColor(2130838638));
		
			// Shows 60 right away, before the thread posts its first value.
			textviewPayCenterCount.setText(Html.fromHtml("<font color=\"#FF0000\">" + 60 +"</font>"+"秒后："));
			changeUIHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// msg.obj must be an Integer. At 0 the resend button is enabled and the label
					// color changes; any other value keeps the disabled color.
					int i = (Integer)msg.obj;
					if(i == 0){
						buttonCheckCodeFail.setEnabled(true);
						textviewPayCenterReCreateCheckCode.setTextColor(mainWindowContainer.getResources().getColor(2130838639));
					}else{
						textviewPayCenterReCreateCheckCode.setTextColor(mainWindowContainer.getResources().getColor(2130838638));
					}
					textviewPayCenterCount.setText(Html.fromHtml("<font color=\"#FF0000\">" + i +"</font>"+"秒后："));
				}
			};
			// Stops any countdown left from an earlier call before starting a new one.
			if(thread != null)thread.interrupt();
			thread = new CountdownThread(changeUIHandler);
			thread.start();
		}
	}
	/**
	 * 确认支付：验证码区域可见时提交短信验证码，否则按支付方式改单或发起支付
	 */
	private void doPay(){	
		//先做短信验证码的处理，在处理其它付费逻辑
		if(confirm_msg.getVisibility() == View.VISIBLE){
			strCheckCode = editTextInputCheckCode.getText().toString().trim();
			// Only the trimmed length is checked, so "12a4b6" passes. For pay type 3, 4 or 5 a
			// passing code goes to the check-code pay call, whose reply is command 39. For other
			// types it is stored on device and nothing is sent from here.
			if(strCheckCode.length() == 6){//短信验证码长度正确
				device.setHaveCheckCode(true);
				device.setCheckCode(strCheckCode);
				if(device.payType==3){
					callPayForTenpayNetOrderCheckCodeThread();
				}else if(device.payType==4
						 || device.payType== 5){
					callPayForTenpayNetOrderCheckCodeThread();
				}
			}else{
				// A code of the wrong length alerts and puts focus back on the input.
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296420));
				editTextInputCheckCode.requestFocus();
			}
		}else{	
			// First confirm: copies the machine and order IDs through their setters before any
			// request is built.
			doCollectUserClickReoprt(22);	
			device.setMachID(device.machId);
			device.setMachOrderID(device.machOrderId);
			
			if(device.payType == 1){
				// Pay type 1 pays by IVR at once when control way is 2 or 8. Otherwise it sets
				// nPayWay 2 and sends change-order command 99, whose success handler then pays.
				if(device.nPayWayForControl == 2 || device.nPayWayForControl == 8){
					//设备可以语音 直接走IVR 
					callPayByIVRThread();
				}else{
					device.nPayWay = 2;
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291),
							mainWindowContainer.getString(2131296292));
					new CommunicationThread(device, mainWindowContainer.handler, 99).start();
				}
			}else if(device.payType == 3){
				// Pay type 3 pays at once when control way is 8; otherwise it changes the order to
				// way 8 first via command 99.
				if(device.nPayWayForControl == 8 || device.nPayWayForControl == 8){
					saveOrderAndCreateFeeOrderAndPay();
				}else{
					device.nPayWay = 8;
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291),
							mainWindowContainer.getString(2131296292));
					new CommunicationThread(device, mainWindowContainer.handler, 99).start();
				}
			}else if(device.payType == 4 ||
					device.payType == 5){
				if(device.nPayWayForControl == 8 || device.nPayWayForControl == 8){
					// The short-number handler is called with 0, which takes its success branch
					// and goes straight to the net-order pay call.
					if(device.bNeedCreateTenpayShortNumberForEasyPay)
						handleCreateTenpayShortNumberForEasyPayCommand(0);
					else
						callPayForTenpayNetOrderThread();
				}else{
					device.nPayWay = 8;
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291),
							mainWindowContainer.getString(2131296292));
					new CommunicationThread(device, mainWindowContainer.handler, 99).start();
				}
				
			}
		}
		
	}
	
	@Override
	public void doSubContentBack() {
		// Asks before leaving. Only message 1 acts: it returns to the net preordain order window
		// and flags that order for recreation. It reuses the last order info unless
		// device.isQueryOraderTab is true.
		new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903119,
				new Handler(){

					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
							mainWindowContainer.backToGivenSaveWidow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
							
							device.bNeedCreateUserNetPreordainOrder = true;
							if(!device.isQueryOraderTab){
								device.useLastOrderInfo = true;
							}else{
								device.useLastOrderInfo = false;
							}
							break;
						default:
							break;
						}
					}
				}, "提示", "支付尚未完成，现在返回将放弃支付，确定放弃？","确定","取消").show();
	
	}


	@Override
	public void handleCommand(int commandCode, int resultCode) {
		
		// The code names the request and resultCode its outcome: 207 net-order pay, 39 pay with
		// SMS code, 32 IVR pay, 24 code resend, 99 order change.
		switch (commandCode) {
		case 207:
				// In 207, -150 asks for the SMS code and -133 or -102 require card data again. Any
				// other code, 0 included, goes to the general result handler.
				if(resultCode == -150){//需要输入短信验证码
					doCheckMsgCode();
				}else if(resultCode != -133 && 
						resultCode != -102){
					handlePayForTenpayNetOrderCommand(resultCode);
				}else{
					handleNeedReinputCardInfoForTenpayNetOrderError(resultCode);
				}
				break;
			case 39:
				handlePayForTenpayNetOrderCheckCodeCommand(resultCode);
				break;
				
			case 32:
				handlePayByIVRCommand(resultCode);
				break;
			case 24:
				handleCreateMobileCheckCodeCommand(resultCode);
				break;
			case 99:
				handleModifyUserNetPreOrdainCommand(resultCode);
				break;
			default:
				break;
		}
	}
	
	/** Store application IDs "2", "10011" and "10012" show a pay amount below the amount with a fee of 0.00. */
	private boolean isFeeWaivedApplication() {
		// equals is called on the literals, so a null application ID yields false.
		return "2".equals(device.getStoreApplicationID()) || "10011".equals(device.getStoreApplicationID())
				|| "10012".equals(device.getStoreApplicationID());
	}

	private void handleModifyUserNetPreOrdainCommand(int resultCode){
		if (resultCode == 0) {
			String yuan = mainWindowContainer.getString(2131296319);
			// Recomputes only the fee and pay amount after the change; the amount label keeps the
			// value set in initConfirmPay.
			textViewConfirmFeeAmount.setText((isFeeWaivedApplication() && device.getPayAmount() < device.getAmount()) ? "0.00" + yuan : Util.amountToString(device.getPayAmount() - device.getAmount()) + yuan);
			textViewConfirmPayAmount.setText(device.getPayAmountString() + yuan);
			// Recording the granted way lets a later doPay skip the change. For example, pay type
			// 3 sent with nPayWay 8 leaves control 8, so the next tap calls
			// saveOrderAndCreateFeeOrderAndPay directly.
			device.nPayWayForControl = device.nPayWay;
			if (device.payType == 1) {
				callPayByIVRThread();
			}else if(device.payType == 3){
				saveOrderAndCreateFeeOrderAndPay();
			}else if(device.payType == 4 || device.payType == 5){
				callPayForTenpayNetOrderThread();
			}else if(device.payType == 4 || device.payType == 5){
				if(device.bNeedCreateTenpayShortNumberForEasyPay)
					handleCreateTenpayShortNumberForEasyPayCommand(0);
				else
					callPayForTenpayNetOrderThread();
				
			}
		} else{//改单失败
			// error_msg and error_tip are joined with no separator.
			Util.alertInfo(mainWindowContainer, device.error_msg+device.error_tip);
		}
		
	}
	
	//处理发送短信验证码的结果
	private void handleCreateMobileCheckCodeCommand(int resultCode) {
		if(resultCode== 0){
			// A successful resend restarts the countdown on the handler built in doCheckMsgCode.
			if(thread != null) thread.interrupt();
			thread = new CountdownThread(changeUIHandler);
			thread.start();
		}else{
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
		}
	}
	
	private void handleCreateTenpayShortNumberForEasyPayCommand(int resultCode) {
		// Any nonzero result only alerts; 0 continues to the net-order pay call.
		if(resultCode != 0){
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
		}else{
			callPayForTenpayNetOrderThread();
		}
	}
	
	@Override
	public void doClick(int resId) {
		switch (resId) {
		case R.id.button_check_code_fail:
			doCheckCodeFail();
			break;
		case R.id.button_confirm_pay:
			doPay();
			break;
		case R.id.button_clear_input_check_code:
			// Clearing the text fires the TextWatcher, which hides both clear controls again.
			editTextInputCheckCode.setText("");
			break;
		}
	}	

	protected void handlePayForTenpayNetOrderCheckCodeCommand(int resultCode) {
		// On success the preference is set to false only if it is still true and
		// ConfirmOrderAndChoosePayType.payType is 1. SharedPreferences commit writes
		// synchronously, so the next initConfirmPay on this card picks sub-content 1. If the
		// preference is already false, nothing happens here.
		if (resultCode == 0) {
			String cardIdHash = device.getCardIDHash();
			Editor editor;
			boolean bNeedInputCardInfoForTenpay = mainWindowContainer.settingsForNormal.getBoolean(cardIdHash + device.simSerialNumber
					+ "_inputCardDataForTenpay" + device.userName, true);
			if(bNeedInputCardInfoForTenpay){
				if(ConfirmOrderAndChoosePayType.payType == 1){
					editor = mainWindowContainer.settingsForNormal.edit();
					editor.putBoolean(cardIdHash + device.simSerialNumber
							+ "_inputCardDataForTenpay" + device.userName, false).commit();
					
				}
				mainWindowContainer.setCallbackDataOnPayFinish();
			}
		}else if(resultCode == -8000099){
			new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903109, 
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
						}
					},"提示",device.error_msg+device.error_tip,
					mainWindowContainer.getResources().getString(2131296316),null).show();
		}else{
			new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903109, 
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
							mainWindowContainer.backToGivenSaveWidow(0);
						}
					},"提示",device.error_msg+device.error_tip,
					mainWindowContainer.getResources().getString(2131296316),null).show();
		}	
	}
	
	@Override
	protected void handlePayForTenpayNetOrderCommand(int resultCode) {
		// Same preference update as the check-code path, then the net-order result handler is
		// always called with 0.
		if (resultCode == 0) {
			String cardIdHash = device.getCardIDHash();
			Editor editor;
			boolean bNeedInputCardInfoForTenpay = mainWindowContainer.settingsForNormal.getBoolean(cardIdHash + device.simSerialNumber
					+ "_inputCardDataForTenpay" + device.userName, true);
			
			if(bNeedInputCardInfoForTenpay){
				if(ConfirmOrderAndChoosePayType.payType == 1){
					editor = mainWindowContainer.settingsForNormal.edit();
					editor.putBoolean(cardIdHash + device.simSerialNumber
							+ "_inputCardDataForTenpay" + device.userName, false).commit();
					
				}
				mainWindowContainer.setCallbackDataOnPayFinish();
			}
			
			handleGetTenpayNetOrderPayResult(0);
		}else if(easyPayOkJumpWay == 2){
			new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903109, 
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
							mainWindowContainer.backToGivenSaveWidow(0);
						}
					},"提示",device.error_msg+device.error_tip,
					mainWindowContainer.getResources().getString(2131296316),null).show();
		}else if(resultCode == -8999999){
			//重新输入卡号验证码
			new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903109, 
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
							// After the dialog, -8999999 goes to the card re-entry path.
							handleNeedReinputCardInfoForTenpayNetOrderError(-8999999);
						}
					},"提示",device.error_msg+device.error_tip,
					mainWindowContainer.getResources().getString(2131296316),null).show();
		}else{
			new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903109, 
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
							mainWindowContainer.backToGivenSaveWidow(0);
						}
					},"提示",device.error_msg+device.error_tip,
					mainWindowContainer.getResources().getString(2131296316),null).show();
		}
	}
}
