/*
 * Runs the screen where the user types a six-digit SMS verification code to pay a fee on a network
 * order. initWindow binds the views and shows the masked card mobile number. For pay types other
 * than 3, 4 and 5 it also starts a 60-second UpdateUIThread countdown that reports through
 * changeUIHandler. Clicks arrive via doClick: confirming stores the code on the shared device
 * object and starts either pre-check 190 or the payment request, and resending starts command 24.
 * Results come back later through handleCommand, keyed by command number. Hiding clears the stored
 * code and stops the countdown, while backing out restores the cached order onto device and asks
 * for confirmation.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;
import com.ixdevo.android.leshua.Device;

public class InputCheckCodeThenPayForTenpayNetFeeOrder extends TabContent {
	ImageView imageViewClearInputCheckCode;
	Button buttonClearInputCheckCode;
	EditText editTextInputCheckCode;
	/**
	 * Trimmed text of the code field, read on confirm and on hide; only a value of exactly six
	 * characters is handed to device.
	 */
	private String strCheckCode;
	private Button buttonCheckCodeOK;
	private TextView textviewPayCenterToMobile;
	Button buttonCheckCodeFail;
	TextView textviewPayCenterReCreateCheckCode;
	TextView textviewPayCenterCount;
	/**
	 * Holds the resend button and countdown label; it is shown only when payType is not 3, 4 or 5.
	 */
	private View tableLayoutRecreateCheckCode;	
	/**
	 * Created in initWindow without a looper argument, so it handles UpdateUIThread's messages on
	 * the thread that ran initWindow and can update views there.
	 */
	Handler changeUIHandler;
	private String strtextviewToMobile;
	
	/**
	 * Each restart interrupts the previous countdown, so the old thread stops at its next sleep
	 * instead of posting alongside the new one.
	 */
	private UpdateUIThread thread;
	
	public InputCheckCodeThenPayForTenpayNetFeeOrder(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, 2130903210);
		
		
	}

	@Override
	public void doClick(int viewId) {
		switch (viewId) {
			case R.id.buttonForApyNetFeeInputCheckCodeCheckCodeOK:
				doCheckCodeOK();
				break;
			case R.id.buttonForPayNetFeeInputCheckCodeCheckCodeFail:
				doCheckCodeFail();
				break;
			case R.id.buttonForPayNetFeeInputCheckCodeClearInputCheckCode:
				
				// Clearing the text fires the TextWatcher, which hides the clear button and icon
				// again.
				editTextInputCheckCode.setText("");
				break;
		}
	}

	private void doCheckCodeFail() {

		// Pay types 3, 4 and 5 have no resend area, so no new code is requested for them.
		if (device.payType == 3 || device.payType == 4 || device.payType == 5)
			return;
		mainWindowContainer
		.showCancelableProgressDialog(mainWindowContainer.getString(2131296298),
				mainWindowContainer.getString(2131296299));
		// The result comes back through mainWindowContainer.handler and reaches handleCommand as
		// command 24.
		new CommunicationThread(device, mainWindowContainer.handler,
				24).start();
		
	}

	@Override
	public void handleCommand(int command, int resultCode) {
		
		switch (command) {
			case 24:
				handleCreateMobileCheckCodeCommand(resultCode);
				break;
			case 39:
				// On failure, -8000099 shows the error with a handler that does nothing, leaving
				// the user on this screen. Any other nonzero code shows the error and then returns
				// to saved window 0.
				if (resultCode == 0) {
					restoreTenpayNetOrderAndPay();
				}else if (resultCode == -8000099) {
					new CommonChooseDialog(mainWindowContainer,
							2131361798, 2130903109,new Handler(){
						        @Override
						        public void handleMessage(Message msg) {
									return;
						        }		
									
							}, "提示", device.error_msg
									+ device.error_tip, mainWindowContainer
									.getResources()
									.getString(2131296316), null).show();
				}else {
					new CommonChooseDialog(mainWindowContainer,
							2131361798, 2130903109,new Handler(){
								@Override
								public void handleMessage(Message msg) {
									mainWindowContainer.backToGivenSaveWidow(0);							
								}
							}, "提示", device.error_msg
									+ device.error_tip, mainWindowContainer
									.getResources()
									.getString(2131296316), null).show();
				}
				
				break;					
			case 207:
				// -150 switches the container to window state 8 instead of treating the result as
				// a payment outcome.
				if (resultCode == -150) {
					mainWindowContainer.changeToWindowState(8, true);
				}else 
					handlePayForTenpayNetOrderCommand(resultCode);
				
				break;

			case 190:
				// Command 190 is the pre-check started from doCheckCodeOK. Clearing
				// Device.INSPECT_TYPE first makes a later confirm skip the pre-check and pay
				// directly.
				if(resultCode == 0)
				{
					//预先校验成功
					Device.INSPECT_TYPE = 0;
					handleGetTenpayNetOrderPayResult(resultCode);
				}
				else
				{
					Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
				}
				break;
		}

	}

	@Override
	public void doSubContentBack() {
		showConfirmDialog();
	}

	@Override
	public void hideWindow() {
		strCheckCode = editTextInputCheckCode.getText().toString().trim();
		// After hiding, device holds no check code until doCheckCodeOK sets one again.
		device.setHaveCheckCode(false);
		device.setCheckCode("");
		if(thread != null){
			thread.interrupt();
		}
	}

	@Override
	public void initWindow() {

		subContentIndex = 1;				
		TopBar topBar = (TopBar) mainWindowContainer
		.findViewById(R.id.topbarForInputMobileCheckCodeForTenpayNetOrderPay);
		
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
		
		String strToMobile = device.getCardMobile();
		// For 13812345678 the tip reads 138****5678. The length check guarantees at least four
		// characters for the last-four substring, and a null or shorter number falls back to a
		// fully starred text.
		if (strToMobile != null && strToMobile.length() > 3) {
			strtextviewToMobile = "    请输入验证码支付手续费，验证码已发送至手机"
					+ strToMobile.substring(0, 3) + "****"
					+ strToMobile.substring(strToMobile.length() - 4,strToMobile.length())
					+ "，请按提示操作。"; 
		} else {

			strtextviewToMobile = "    请输入验证码支付手续费，验证码已发送至手机***********，请按提示操作。。"; 
		}
		
		
		doCollectUserClickReoprt(23);
		editTextInputCheckCode = (EditText) mainWindowContainer.findViewById(R.id.editTextForApyNetFeeInputCheckCodeInputCheckCode);
		buttonCheckCodeOK = (Button) mainWindowContainer.findViewById(R.id.buttonForApyNetFeeInputCheckCodeCheckCodeOK);
		textviewPayCenterToMobile = (TextView) mainWindowContainer.findViewById(R.id.textviewForApyNetFeeInputCheckCodeToMobileTip);

		tableLayoutRecreateCheckCode = mainWindowContainer.findViewById(R.id.tableLayoutPayCenterCanReCreateCheckCode);
		
		buttonCheckCodeOK.setOnClickListener(mainWindowContainer);
		
		// Hidden first so pay types 3, 4 and 5 keep it hidden; the else branch shows it.
		tableLayoutRecreateCheckCode.setVisibility(View.GONE);
		
		if (device.payType == 3 || device.payType == 4 || device.payType == 5)
		{			
			
		}
		else
		{		
			tableLayoutRecreateCheckCode.setVisibility(View.VISIBLE);
			 buttonCheckCodeFail = (Button) mainWindowContainer.findViewById(R.id.buttonForPayNetFeeInputCheckCodeCheckCodeFail);
	
			 textviewPayCenterCount = (TextView) mainWindowContainer.findViewById(R.id.textviewForVerifyPhoneCount);
			 textviewPayCenterReCreateCheckCode = (TextView) mainWindowContainer.findViewById(R.id.textviewForVerifyPhoneReCreateCheckCode);		
			buttonCheckCodeFail.setOnClickListener(mainWindowContainer);
			// The resend button stays disabled until the countdown handler receives 0.
			buttonCheckCodeFail.setEnabled(false);
			textviewPayCenterReCreateCheckCode.setTextColor(mainWindowContainer.getResources().getColor(2130838638));
			
			textviewPayCenterCount.setText(Html.fromHtml("<font color=\"#FF0000\">" + 60 + "</font>秒后："));
			
			
			changeUIHandler = new Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					// count is the seconds value boxed by UpdateUIThread, from 60 down to 0.
					int count = (Integer) msg.obj;
					
					// At 0 the resend button is enabled and the label takes the second colour; any
					// other value keeps the first colour.
					if (count == 0) {
						buttonCheckCodeFail.setEnabled(true);
						textviewPayCenterReCreateCheckCode.setTextColor(mainWindowContainer.getResources().getColor(2130838639));
					}else {
						textviewPayCenterReCreateCheckCode.setTextColor(mainWindowContainer.getResources().getColor(2130838638));
					}
					textviewPayCenterCount.setText(Html.fromHtml("<font color=\"#FF0000\">" + count + "</font>秒后："));
				}
			};
			
			// Interrupting an earlier countdown keeps a reopened window from running two threads
			// that post to the same handler.
			if (thread != null) {
				thread.interrupt();
			}
			thread = new UpdateUIThread();
			thread.start();
		
		}

		textviewPayCenterToMobile.setText(strtextviewToMobile);
				
		
		buttonClearInputCheckCode = (Button) mainWindowContainer.findViewById(R.id.buttonForPayNetFeeInputCheckCodeClearInputCheckCode);
		buttonClearInputCheckCode.setOnClickListener(mainWindowContainer);
		// The clear button and icon start hidden; the TextWatcher shows them only while the
		// trimmed text is non-empty.
		buttonClearInputCheckCode.setVisibility(View.GONE);
		
		imageViewClearInputCheckCode = (ImageView) mainWindowContainer.findViewById(R.id.imageViewForPayNetFeeInputCheckCodeClearInputCheckCode);
		imageViewClearInputCheckCode.setVisibility(View.GONE);
		
		editTextInputCheckCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only input counts as empty, matching the trimming in doCheckCodeOK.
				if (editTextInputCheckCode.getText().toString().trim().length()<=0) {
					buttonClearInputCheckCode.setVisibility(View.GONE);
					imageViewClearInputCheckCode.setVisibility(View.GONE);
				}else {
					buttonClearInputCheckCode.setVisibility(View.VISIBLE);
					imageViewClearInputCheckCode.setVisibility(View.VISIBLE);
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
	}
	
	// Counts down from 60 to 0, posting each second's value to changeUIHandler.
	private class UpdateUIThread extends Thread {

		@Override
		public void run() {
			int seconds = 60;
			// The loop posts 61 values, 60 through 0, one second apart, and the final 0 is what
			// enables resending.
			while (seconds >= 0) {
				Message msg = changeUIHandler.obtainMessage();
				msg.obj = seconds;
				changeUIHandler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt during the sleep ends the countdown; this is how a restart or
					// hideWindow stops it.
					break;
				}
				
				seconds--;
			}
			
		}
		
	}

	@Override
	public void autoFillMobileCode(String mobileCode) {
		// The field is bound only in initWindow, so a code arriving before then is dropped.
		if(editTextInputCheckCode != null)
			editTextInputCheckCode.setText(mobileCode);
	}

	private void doCheckCodeOK() {
		strCheckCode = editTextInputCheckCode.getText().toString().trim();
		// Only an exact length of six passes. For example, 12345 or 1234567 shows the alert and
		// returns focus to the field.
		if (strCheckCode.length() != 6) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296420));
			editTextInputCheckCode.requestFocus();
		}else {
			device.setHaveCheckCode(true);
			device.setCheckCode(strCheckCode);
			// Card bag usage 1 with no bound bank cards, or pay type 3, pays directly. Pay types 4
			// and 5 run pre-check 190 while Device.INSPECT_TYPE is 1 and otherwise pay directly.
			// Other combinations only store the code here.
			if (MainWindowContainer.cardBagUsage == 1 && device.cardBagCardBankData.getBindBankList().size() == 0)
				callPayForTenpayNetOrderCheckCodeThread();
			else if (device.payType == 3)
				callPayForTenpayNetOrderCheckCodeThread();
			else if (device.payType == 4 || device.payType == 5)
			{
				if(Device.INSPECT_TYPE == 1)
				{
					mainWindowContainer
					.showCancelablePlayProgressDialog(mainWindowContainer.getString(2131296285),
							mainWindowContainer.getString(2131296286));
					new CommunicationThread(device, mainWindowContainer.handler,
							190).start();
				}
				else
					callPayForTenpayNetOrderCheckCodeThread();
								
			}
		}	
	}
	
	private void handleCreateMobileCheckCodeCommand(int resultCode){
		if (resultCode == 0) {
			// A successful resend restarts the countdown from 60 after stopping the running one.
			if (thread != null) {
				thread.interrupt();
				
			}
			thread = new UpdateUIThread();
			thread.start();
		}else {

			Util.alertInfoWithTip(mainWindowContainer, "",
					device.error_msg + device.error_tip);
		}
	}
	
	private void checkReault(int resultCode) {
		// Shows the device error text for any nonzero result and does nothing on 0.
		if (resultCode != 0) {
			Util.alertInfoWithTip(mainWindowContainer, "",
					device.error_msg + device.error_tip);
		}
	}
	
	private void showConfirmDialog() {
		// 获得订单信息
		device.setStoreApplicationID(device.lastOrderCache.ApplicationID);
		device.setStoreApplicationUserID(device.lastOrderCache.ApplicationUserId);
		device.setStoreApplicationUserName(device.lastOrderCache.ApplicationUserName);
		device.setAmount(device.lastOrderCache.Amount);
		device.setAmountString(Util.amountToString(device.lastOrderCache.Amount));
		device.setPayAmount(device.lastOrderCache.PayAmount);
		device.setPayAmountString(Util.amountToString(device.lastOrderCache.PayAmount));
		device.setGoodsName(device.lastOrderCache.GoodsName);
		device.setGoodsDetail(device.lastOrderCache.GoodsDetail);
		device.setGoodsProvider(device.lastOrderCache.GoodsProvider);
		device.machId = device.lastOrderCache.machId;
		device.machOrderId = device.lastOrderCache.machOrderId;
		
		device.strTenapyNetOrderPayShortNo = device.lastOrderCache.strTenapyNetOrderPayShortNo;
		device.strTenpayNetOrderPayTransactionID = device.lastOrderCache.strTenpayNetOrderPayTransactionID;
		device.strTenapyNetOrderCreateTime = device.lastOrderCache.strTenapyNetOrderCreateTime;

		String strText = "";
		// Usages 1 and 2 ask about the payment, 3 about binding and 4 about password recovery; any
		// other value leaves the text empty.
		if (MainWindowContainer.cardBagUsage == 1)			
			strText = "是否放弃本次支付?";
		else if (MainWindowContainer.cardBagUsage == 3)			
			strText = "是否放弃本次绑定?";
		else if (MainWindowContainer.cardBagUsage == 4)			
			strText = "是否放弃找回密码?";
		else if (MainWindowContainer.cardBagUsage == 2)
			strText = "是否放弃本次支付?";
		
		CommonChooseDialog ccd = new CommonChooseDialog(mainWindowContainer,
				2131361798, 2130903119, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						// Message 1 returns to a saved window chosen by usage: the preordain order
						// window for 1, window 0 for 2 and 3, and window 125 for 4. Other messages
						// are ignored.
						case 1: {
							if (MainWindowContainer.cardBagUsage == 1)			
								mainWindowContainer.backToGivenSaveWidow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
							else if (MainWindowContainer.cardBagUsage == 3)			
								mainWindowContainer.backToGivenSaveWidow(0);
							else if (MainWindowContainer.cardBagUsage == 4)			
								mainWindowContainer.backToGivenSaveWidow(125);
							else if (MainWindowContainer.cardBagUsage == 2)
								mainWindowContainer.backToGivenSaveWidow(0);
	
						}
							break;

						default:
							break;
						}
					}
				}, "提示", strText, "确定",
				"取消");
		ccd.show();
		return;		
	}		
}
