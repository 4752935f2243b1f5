/*
 * Takes an SMS check code that pays a fee and passes it to the device layer by a route chosen from
 * the pay type. initWindow wires the views and builds a masked phone hint. For pay types other
 * than 3, 4 and 5, it also starts a 60-second CountdownThread whose values CountdownHandler4
 * shows, and the handler enables the resend button at zero. Clicks come through the container into
 * doClick, and DeviceCallThread results return through handleCommand by command number. The shared
 * Device holds the code: submitting writes it, hiding clears it, and backing out copies the cached
 * order back before the abandon dialog appears.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

public class CheckCodePayWindow extends BaseWindow
{

	public CheckCodePayWindow(Context context, MainWindowContainer main)
	{
		super(context, main, R.layout.input_check_code_then_pay);
	}

	EditText checkCodeEdit;

	Button failButton;
	TextView countText;
	TextView reCreateText;

	private Button okButton;
	private View recreateLayout;
	private TextView mobileTextView;

	private String checkCode;
	private String hintText;

	Button clearButton;
	ImageView clearImage;

	@Override
	public void initWindow()
	{
		subContentIndex = 1;
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new CheckCodePayTopBarListener(this));

		String tmpCardMobile = device.getCardMobile();

		// For an 11-digit number, the hint keeps the first 3 and last 4 digits and puts **** in
		// place of the middle 4. The guard only rules out null and numbers of 3 characters or
		// fewer.
		if (tmpCardMobile != null && tmpCardMobile.length() > 3)
		{
			hintText = "    请输入验证码支付手续费，验证码已发送至手机"
					+ tmpCardMobile.substring(0, 3)
					+ "****"
					+ tmpCardMobile.substring(tmpCardMobile.length() - 4,
							tmpCardMobile.length()) + "，请按提示操作。";
		} else
		{
			// A number that is null or too short gets a fully masked hint instead.
			hintText = "    请输入验证码支付手续费，验证码已发送至手机***********，请按提示操作。。";
		}
		
		this.doCollectUserClickReoprt(23);
		
		checkCodeEdit = (EditText)mainWindowContainer.findViewById(R.id.editTextInputCheckCode);
		
		okButton = (Button)mainWindowContainer.findViewById(R.id.buttonCheckCodeOK);
		mobileTextView = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterToMobile);

		recreateLayout = mainWindowContainer.findViewById(R.id.tableLayoutRecreateCheckCode);
		
		okButton.setOnClickListener(mainWindowContainer);

		// The row starts hidden and only becomes visible for pay types outside 3, 4 and 5, which
		// are also the only types that get a countdown.
		recreateLayout.setVisibility(View.GONE);
		
		if (device.payType == 3	|| device.payType == 4 || device.payType == 5) 
		{
			
		} 
		else 
		{
			recreateLayout.setVisibility(View.VISIBLE);
			
			failButton = (Button) mainWindowContainer.findViewById(R.id.buttonCheckCodeFail);
			
			countText = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterCount);
			reCreateText = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterReCreateCheckCode);
			
			failButton.setOnClickListener(mainWindowContainer);
			// Resend stays disabled until CountdownHandler4 receives the final value 0.
			failButton.setEnabled(false);
			
			reCreateText.setTextColor(mainWindowContainer.getResources().getColor(R.color.textviewpressed));
			
			// The initial 60 matches the first value CountdownThread posts, so the label does not
			// change on the first tick.
			countText.setText(Html.fromHtml("<font color=\"#FF0000\">60</font>秒后："));
			
			// This must be assigned before the thread starts, because run() reads countdownHandler
			// on its first pass.
			this.countdownHandler = new CountdownHandler4(this);
			
			// Interrupting a countdown left from an earlier initWindow stops two threads from
			// posting to the handler.
			if(this.countdownThread != null){
				this.countdownThread.interrupt();
			}
			this.countdownThread = new CountdownThread();
			this.countdownThread.start();
		}
		
		mobileTextView.setText(hintText);
		
		clearButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCheckCode);
		clearButton.setOnClickListener(mainWindowContainer);
		clearButton.setVisibility(View.GONE);

		clearImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCheckCode);
		clearImage.setVisibility(View.GONE);

		checkCodeEdit.addTextChangedListener(new CheckCodePayTextWatcher(this));
		
	}

	@Override
	public void autoFillMobileCode(String mobileCode) 
	{
		// checkCodeEdit is only set by initWindow, so a code that arrives earlier is dropped.
		if(checkCodeEdit != null)
		{
			checkCodeEdit.setText(mobileCode);
		}
	}

	@Override
	public void hideWindow()
	{
		// The typed code is kept in checkCode, while the Device flag and code are reset.
		checkCode = checkCodeEdit.getText().toString().trim();
		device.setHaveCheckCode(false);
		device.setCheckCode("");
		// Stops the countdown so it posts no more ticks once the window is hidden.
		if (this.countdownThread != null) {
			this.countdownThread.interrupt();
		}
	}

	@Override
	public void handleCommand(int command, int result)
	{
		// Results arrive keyed by the command number given to DeviceCallThread: this class starts
		// 24 for a resend and 190 for a submit when INSPECT_TYPE is 1.
		switch (command)
		{
		case 24:
			onResendResult(result);
			break;
		case 39:
			// On success the order is restored and paid. Error -8000099 uses a dialog whose
			// handler ignores the result, so the user stays here. Any other error goes through
			// ErrorDismissHandler, which returns to window 0.
			if (result == 0) 
			{
				restoreTenpayNetOrderAndPay();
			} 
			else if (result == -8000099)
			{
				CommonChooseDialog commonDialog = new CommonChooseDialog(
						mainWindowContainer,
						R.style.commonDialog,
						R.layout.choose_dialig_with_title_of_one_button, 
						new NoOpHandler(this), 
						"提示", 
						device.error_msg + device.error_tip, mainWindowContainer.getResources().getString(R.string.ok_text), null);
				commonDialog.show();
			} 
			else 
			{
				CommonChooseDialog commonDialog = new CommonChooseDialog(
						mainWindowContainer,
						R.style.commonDialog,
						R.layout.choose_dialig_with_title_of_one_button, 
						new ErrorDismissHandler(this), 
						"提示", 
						device.error_msg + device.error_tip, 
						mainWindowContainer.getResources().getString(R.string.ok_text), null);
				commonDialog.show();
			}
			break;
		case 207:
			// Result -150 switches to window 8 instead of going through the generic pay-result
			// handling.
			if (result == -150) 
			{
				mainWindowContainer.changeWindow(8, true);
			}
			else 
			{
				handlePayForTenpayNetOrderCommand(result);
			}
			break;
		case 190:
			
			if (result != 0) 
			{
				CommonUtils.showCommonDialog(mainWindowContainer,
						"", device.error_msg + device.error_tip);
				
			} 
			else 
			{
				// Resetting INSPECT_TYPE means the next submit for pay type 4 or 5 calls the pay
				// thread directly instead of starting command 190 again.
				Device.INSPECT_TYPE = 0;
				handleGetTenpayNetOrderPayResult(result);
			}
			break;
		}
	}

	private void showErrorIfFailed(int result) {
		if (result != 0) {
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg
					+ device.error_tip);
		}
	}

	
	@Override
	public void doClick(int buttonID)
	{
		switch (buttonID)
		{
		case R.id.buttonClearInputCheckCode:
			checkCodeEdit.setText("");
			break;
		case R.id.buttonCheckCodeFail:
			resendCheckCode();
			break;
		case R.id.buttonCheckCodeOK:
			submitCheckCode();
			break;
		}
	}
	
	private void submitCheckCode()
	{
		checkCode = checkCodeEdit.getText().toString().trim();
		
		// Any trimmed length other than exactly 6, including empty, shows the check-code message
		// and refocuses the field, and nothing is sent.
		if (checkCode.length() != 6)
		{
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.check_code_is_null));
			checkCodeEdit.requestFocus();
		}
		else
		{
			// The code is stored on the shared Device before any call starts.
			device.setHaveCheckCode(true);
			device.setCheckCode(checkCode);
			// The order of these checks matters. Pay state 1 with no bound bank card pays directly
			// whatever the pay type. Pay type 3 pays directly. Types 4 and 5 first run command 190
			// when INSPECT_TYPE is 1.
			if(MainWindowContainer.payResultState == 1 
					&& device.cardBagCardBankData.getBindBankList().size() == 0){
				this.callPayForTenpayNetOrderCheckCodeThread();
			}else if(device.payType == 3){
				this.callPayForTenpayNetOrderCheckCodeThread();
			}else if(device.payType == 4 || device.payType == 5){
				if(Device.INSPECT_TYPE == 1){
					mainWindowContainer.showLoadingIfNotDuMarked(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
					new DeviceCallThread(device, mainWindowContainer.taskHandler, 190).start();
				}else{
					this.callPayForTenpayNetOrderCheckCodeThread();
				}
			}
		}
	}

	private void resendCheckCode() 
	{
		// Pay types 3, 4 and 5 do nothing here, which matches initWindow showing the resend row
		// only for other types.
		if (device.payType == 3	|| device.payType == 4 || device.payType == 5) 
		{
			
		} 
		else 
		{
			mainWindowContainer.showCancelableLoading(
					mainWindowContainer.getString(R.string.resend_checkcode_title),
					mainWindowContainer.getString(R.string.resend_checkcode_content));

			// The result returns as command 24 and is handled by onResendResult.
			new DeviceCallThread(device, mainWindowContainer.taskHandler,
					24).start();
		}
	}

	private void onResendResult(int result)
	{
		// A successful resend replaces the running countdown with a fresh 60-second one and
		// disables resend again. A failure shows the error and leaves the button enabled.
		if (result == 0) 
		{
			if(this.countdownThread != null){
				this.countdownThread.interrupt();
			}
			failButton.setEnabled(false);
			this.countdownThread = new CountdownThread();
			this.countdownThread.start();
		} 
		else 
		{
			CommonUtils.showCommonDialog(mainWindowContainer, "",device.error_msg + device.error_tip);
		}
	}
	
	@Override
	public void doSubContentBack()
	{
		showAbandonDialog();
	}

	
	private void showAbandonDialog(){
		// The cached order fields are copied back into Device before the user answers, so they
		// stay restored even if the dialog is cancelled. Amounts are kept in fen and also stored
		// as yuan strings.
		device.setStoreApplicationID(device.lastOrderCache.ApplicationID);
		device.setStoreApplicationUserID(device.lastOrderCache.ApplicationUserId);
		device.setStoreApplicationUserName(device.lastOrderCache.ApplicationUserName);
		device.setAmount(device.lastOrderCache.Amount);
		device.setAmountString(CommonUtils.formatFenAsYuan(device.lastOrderCache.Amount));
		device.setPayAmount(device.lastOrderCache.PayAmount);
		device.setPayAmountString(CommonUtils.formatFenAsYuan(device.lastOrderCache.PayAmount));
		device.setGoodsName(device.lastOrderCache.GoodsName);
		device.setGoodsDetail(device.lastOrderCache.GoodsDetail);
		device.setGoodsProvider(device.lastOrderCache.GoodsProvider);
		device.machId = device.lastOrderCache.machId;
		device.machOrderId = device.lastOrderCache.machOrderId;
		device.strTenapyNetOrderPayShortNo = device.lastOrderCache.strTenapyNetOrderPayShortNo;
		device.strTenpayNetOrderPayTransactionID = device.lastOrderCache.strTenpayNetOrderPayTransactionID;
		device.strTenapyNetOrderCreateTime = device.lastOrderCache.strTenapyNetOrderCreateTime;
		String tipString = "";
		// States 1 and 2 share the payment wording. A state not listed here leaves the prompt
		// empty.
		if(MainWindowContainer.payResultState == 1){
			tipString = "是否放弃本次支付?";
		}else if(MainWindowContainer.payResultState == 3){
			tipString = "是否放弃本次绑定?";
		}else if(MainWindowContainer.payResultState == 4){
			tipString = "是否放弃找回密码?";
		}else if(MainWindowContainer.payResultState == 2){
			tipString = "是否放弃本次支付?";
		}
		CommonChooseDialog commonDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
				R.layout.common_choose_dialig, new PayAbandonHandler(this), "提示",
				tipString, "确定", "取消");
		commonDialog.show();
	}
	

	
	
	
	/**
	 * Only created in initWindow for pay types that use the countdown.
	 */
	private Handler countdownHandler;
	
	private CountdownThread countdownThread;
	
	
	// Posts the remaining seconds (60 down to 0) to the countdown handler once a second
	class CountdownThread extends Thread 
	{
		@Override
		public void run() 
		{
			int count = 60;
			while (count >= 0) 
			{
				Message msg = countdownHandler.obtainMessage();
				msg.obj = count;
				countdownHandler.sendMessage(msg);
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					// An interrupt ends the loop early, and the last value posted stays on screen.
					// Without an interrupt, 61 values from 60 down to 0 are sent, one second
					// apart.
					break;
				}
				count--;
			}
		}
	}
	
}
