/*
 * Asks the user for the six-character SMS check code and finishes the payment with it. initWindow
 * shows a masked phone tip, disables the resend button and starts a 60-second countdown thread
 * whose ticks go to CountdownHandler, which enables resend at 0. OK stores the code on the shared
 * device and starts command 207, while resend starts command 200 and restarts the countdown on
 * success. handleCommand routes both results, and hideWindow clears the device's code and stops
 * the countdown.
 */
package com.jalvotor.android.openpos.cardinput;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.OrderDetailWindow2;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

public class CheckCodeWindow extends BaseWindow {	
	/**
	 * Package-visible fields are read by CheckCodeTextWatcher and CountdownHandler.
	 */
	EditText checkCodeInput;
	
	Button clearButton;
	ImageView clearIcon;
	
	private Button okButton;
	Button failButton;
	
	private View reCreateLayout;
	
	TextView countdownView;
	TextView resendView;
	
	private String tipText;
	private String checkCode;
	
	private TextView mobileTipView;

	/**
	 * At most one countdown runs, because each start interrupts the previous thread first.
	 */
	private ResendCountdownThread countdownThread;
	
	private Handler countdownHandler;
	
	public CheckCodeWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.tft_input_check_code_then_pay);
	}
	
	@Override
	public void initWindow() {
		subContentIndex = 1;
		
		((TopBar)mainWindowContainer.findViewById(R.id.topBar)).setTopBarClickListener(new CheckCodeTopBarListener(this));
		
		String mobile = device.getCardMobile();
		// The tip keeps the first three and last four digits, e.g. "12345678901" becomes
		// "123****8901"; a four-character number still works, since the last four then start at
		// index 0.
		if (mobile != null && mobile.length() > 3) {//has mobile
			tipText = ("    我们已发送一条短信验证码至您的银行卡开卡手机"
					+ mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length()) + "。");
		} else {//do not have mobile
			tipText = ("    我们已发送一条短信验证码至您的银行卡开卡手机***********。");
		}
		doCollectUserClickReoprt(23);
		
		checkCodeInput = (EditText)mainWindowContainer.findViewById(R.id.editTextInputCheckCode);
		okButton = (Button)mainWindowContainer.findViewById(R.id.buttonCheckCodeOK);
		mobileTipView = (TextView)mainWindowContainer.findViewById(R.id.textviewPayCenterToMobile);
		reCreateLayout = mainWindowContainer.findViewById(R.id.tableLayoutRecreateCheckCode);
		
		okButton.setOnClickListener(mainWindowContainer);
		reCreateLayout.setVisibility(View.GONE);
		reCreateLayout.setVisibility(View.VISIBLE);
						
		failButton = (Button)mainWindowContainer.findViewById(R.id.buttonCheckCodeFail);
		countdownView = (TextView)mainWindowContainer.findViewById(R.id.textviewPayCenterCount);
		resendView = (TextView)mainWindowContainer.findViewById(R.id.textviewPayCenterReCreateCheckCode);
		failButton.setOnClickListener(mainWindowContainer);
		// Resend stays disabled until the countdown reaches 0 or a resend fails.
		failButton.setEnabled(false);
		resendView.setTextColor(mainWindowContainer.getResources().getColor(R.color.textviewpressed));
		countdownView.setText(Html.fromHtml("<font color=\"#FF0000\">60</font>秒后："));
		
		// Created before the thread starts, so the thread's first tick has a handler; the
		// no-argument Handler binds to the looper of the thread running initWindow.
		countdownHandler = new CountdownHandler(this);
		
		if (countdownThread != null)
			countdownThread.interrupt();
		countdownThread = new ResendCountdownThread();
		countdownThread.start();
		
		mobileTipView.setText(tipText);
		
		clearButton = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputCheckCode);
		clearButton.setOnClickListener(mainWindowContainer);
		clearButton.setVisibility(View.GONE);
		clearIcon = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputCheckCode);
		clearIcon.setVisibility(View.GONE);
		
		checkCodeInput.addTextChangedListener(new CheckCodeTextWatcher(this));
	}
	
	@Override
	public void autoFillMobileCode(String message) {
		// Before initWindow has run the input is null, and the text is dropped.
		if(this.checkCodeInput != null){
			checkCodeInput.setText(message);
		}
	}
	
	@Override
	public void hideWindow() {
		// The input is read before the device's code is cleared, and the interrupt stops the
		// thread from sending further ticks.
		checkCode = checkCodeInput.getText().toString().trim();
		device.setHaveCheckCode(false);
		device.setCheckCode("");
		if (countdownThread != null)
			countdownThread.interrupt();
	}
	
	@Override
	public void handleCommand(int cmd, int result) {
		switch (cmd) {
			case 200: {
				onResendResult(result);
				break;
			}
			// Command 207 is the code submit. On success the tab stack is cleared and the store
			// application id picks the next window: 407 opens 118 with a preset URL and title, 408
			// opens 190, 1000013 and 1000015 open 224 after setting two OrderDetailWindow2 flags,
			// and any other id opens 26.
			case 207: {
				if (result != 0) {
					CommonUtils.showCommonDialog(mainWindowContainer, "",
							device.error_msg + device.error_tip);
				} else {
					mainWindowContainer.clearTabStack();
					if (device.getStoreApplicationID().equals("407")) {
						device.moreViewUrl = Device.LESHUA_MICROFINANCE_PAY_SUCCESS_URL;
						device.moreViewTitle = "贷款申请成功";
						mainWindowContainer.changeWindow(118, false);
					} else if (device.getStoreApplicationID().equals("408")) {
						mainWindowContainer.changeWindow(190, false);
					} else if (device.getStoreApplicationID().equals("1000013") || device.getStoreApplicationID().equals("1000015")) {
						OrderDetailWindow2.fromType = 1;
						OrderDetailWindow2.cardBagPromptEnabled = false;
						mainWindowContainer.clearTabStack();
						mainWindowContainer.changeWindow(224, false);
					} else {
						mainWindowContainer.changeWindow(26, false);
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void doClick(int viewID) {
		switch (viewID) {
			case R.id.buttonCheckCodeOK: {
				submitCheckCode();
				break;
			}
			case R.id.buttonCheckCodeFail: {
				resendCheckCode();
				break;
			}
			case R.id.buttonClearInputCheckCode: {
				checkCodeInput.setText("");
				break;
			}
		}
	}
	
	private void submitCheckCode() {
		checkCode = checkCodeInput.getText().toString().trim();
		// Anything other than exactly six trimmed characters is refused and focus returns to the
		// input; no digit check is made.
		if (checkCode.length() != 6) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.check_code_is_null));
			checkCodeInput.requestFocus();
		} else {// 继续支付
			// The code goes into two device fields and the have-code flag is set before command
			// 207 starts.
			device.strInputCheckCode = checkCode;
			device.setHaveCheckCode(true);
			device.setCheckCode(checkCode);
			mainWindowContainer.showLoadingIfNotDuMarked(mainWindowContainer
					.getString(R.string.commit_title), 
					mainWindowContainer.getString(R.string.commit_content));
			new CommandTask(device, mainWindowContainer.taskHandler, 
					207).start();
		}
	}
	
	private void resendCheckCode() {
		// Disabled at once so repeated taps cannot start a second resend; it is enabled again on
		// failure, or by the new countdown reaching 0.
		failButton.setEnabled(false);
		mainWindowContainer.showCancelableLoading(
				mainWindowContainer.getString(R.string.resend_checkcode_title),
				mainWindowContainer.getString(R.string.resend_checkcode_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 
				200).start();
	}
	
	/**
	 * Result 0 restarts the 60-second countdown; any other result enables resend immediately and
	 * shows the device's error text.
	 */
	private void onResendResult(int result) {
		if (result == 0) {
			if (countdownThread != null)
				countdownThread.interrupt();
			countdownThread = new ResendCountdownThread();
			countdownThread.start();
		} else {
			failButton.setEnabled(true);
			CommonUtils.showCommonDialog(mainWindowContainer, "",
					device.error_msg + device.error_tip);
		}
	}
	
	
	@Override
	public void doSubContentBack() {		
		showAbandonDialog();
	}
	
	private void showAbandonDialog() {
		// The dialog reports to CheckCodeResultHandler, which chooses the next window from the pay
		// result state.
		CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, 
				R.layout.common_choose_dialig, new CheckCodeResultHandler(this), "提示", "是否放弃本次支付?", "确定", "取消");
			dialog.show();
	}
	
	/**
	 * Sends 61 ticks, 60 down to 0, one second apart, boxing each count as an Integer in msg.obj;
	 * an interrupt during the sleep ends the loop early.
	 */
	class ResendCountdownThread extends Thread {
		
		ResendCountdownThread() {
				
		}
		
		@Override
		public void run() {
			int i = 60;
			while(i >= 0) {
				Message msg = countdownHandler.obtainMessage();
				msg.obj = i;
				countdownHandler.sendMessage(msg);
				try {
					Thread.sleep(1000);
					i--;
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

}
