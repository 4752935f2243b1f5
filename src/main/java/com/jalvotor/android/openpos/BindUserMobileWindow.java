/*
 * Collects a mobile number and an SMS check code, starts two commands through CommandTask and
 * reacts when the container calls handleCommand with each result. The container is the click
 * listener for every button, and doClick handles the button ids. sendCheckCode starts command 197;
 * on success a CountdownThread posts one value per second to CountdownHandler, which relabels the
 * check-code button. submitMobile starts command 206; on success the binding is stored in
 * preferences, and a dialog's handler then calls goToCardBagPage. Typed values survive hideWindow
 * and initWindow through savedMobile and savedCheckCode.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;

public class BindUserMobileWindow extends BaseWindow{

	
	public BindUserMobileWindow(Context context, MainWindowContainer _mainWindowContainer) {
		super(context,_mainWindowContainer,R.layout.card_bag_pay_bind_user_mobile);
	}

	EditText mobileEditText;
	EditText checkCodeEditText;
	Button checkCodeButton;//发送验证码
	Button clearMobileButton;
	Button clearCheckCodeButton;
	ImageView clearMobileImage;
	ImageView clearCheckCodeImage;
	private Button nextButton;
	/**
	 * Set in initWindow and then posted to by the countdown thread, so initWindow must have run
	 * before any countdown starts.
	 */
	private Handler countdownHandler;//用于处理验证码计数的情况
	/**
	 * The most recent countdown, or null. A new successful send interrupts it before starting
	 * another, and the old thread then stops at its next check or sleep.
	 */
	private CountdownThread countdownThread;
	private TextView bindTipView;
	/**
	 * Trimmed inputs kept while the window is hidden; restoreInputs writes them back into the
	 * fields on the next initWindow.
	 */
	private String savedMobile;
	private String savedCheckCode;
	
	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new BindMobileTopBarListener(this));
		mobileEditText = (EditText) mainWindowContainer.findViewById(R.id.editTextInputUserNewBindMobile);
		checkCodeEditText = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCheckCode);
		nextButton = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
		// Clicks go to the container, which is set as the listener on each button here; their ids
		// arrive in doClick.
		nextButton.setOnClickListener(mainWindowContainer);
		checkCodeButton = (Button) mainWindowContainer.findViewById(R.id.buttonCreateCheckCode);
		checkCodeButton.setOnClickListener(mainWindowContainer);
		clearMobileButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputUserNewBindMobile);
		clearMobileButton.setOnClickListener(mainWindowContainer);
		// Clear buttons and icons start hidden; the text watchers show them once a field holds
		// non-blank text.
		clearMobileButton.setVisibility(View.GONE);
		clearCheckCodeButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCheckCode);
		clearCheckCodeButton.setOnClickListener(mainWindowContainer);
		clearCheckCodeButton.setVisibility(View.GONE);
		clearMobileImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputUserNewBindMobile);
		clearCheckCodeImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCheckCode);
		clearMobileImage.setVisibility(View.GONE);
		clearCheckCodeImage.setVisibility(View.GONE);
		bindTipView = (TextView) mainWindowContainer.findViewById(R.id.textViewBindTip);
		
		mobileEditText.addTextChangedListener(new MobileTextWatcher(this));
		checkCodeEditText.addTextChangedListener(new CheckCodeTextWatcher(this));
		
		// Restoring after the watchers are attached lets restored text also switch the clear
		// buttons and icons on.
		restoreInputs();
		// Created on the thread running initWindow, so countdown messages are handled on that
		// thread's looper and may touch views.
		countdownHandler = new CountdownHandler(this);
	}
	
	@Override
	public void doClick(int view_id) {
		switch (view_id) {
		case R.id.buttonCreateCheckCode:
			sendCheckCode();
			break;
		case R.id.buttonNext:
			submitMobile();
			break;
		case R.id.buttonClearInputUserNewBindMobile:
			// Setting empty text fires MobileTextWatcher, which hides this clear button and its
			// icon again.
			mobileEditText.setText("");
			break;
		case R.id.buttonClearInputCheckCode:
			checkCodeEditText.setText("");
			break;
		}
	}
	
	@Override
	public void autoFillMobileCode(String strCheckCode) {
		// Covers a code arriving before initWindow has looked up the field; in that case the code
		// is dropped.
		if(checkCodeEditText != null)
		{
			checkCodeEditText.setText(strCheckCode);
		}
	}

	@Override
	public void handleCommand(int commandID, int errorCode) {
		switch (commandID) {
		// 197 is the command sendCheckCode starts; 206 is the one submitMobile starts.
		case 197:
			handleSendCodeResult(errorCode);
			break;
		case 206:
			handleBindResult(errorCode);
			break;
		default:break;
		}
	}

	
	@Override
	public void hideWindow() 
	{
		// hideSoftInputFromWindow needs a window token, so the keyboard is hidden only when a
		// focused view with a token exists.
		if (mainWindowContainer.getCurrentFocus() != null
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			((InputMethodManager) mainWindowContainer.getSystemService(mainWindowContainer.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					mainWindowContainer.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Saved so restoreInputs can refill the fields when the window is initialised again.
		savedMobile = mobileEditText.getText().toString().trim();
		savedCheckCode = checkCodeEditText.getText().toString().trim();
		
		device.setHaveCheckCode(false);
		device.setCheckCode("");
	};
	
	private void restoreInputs()
	{
		mobileEditText.setText(savedMobile);
		checkCodeEditText.setText(savedCheckCode);
	}
	
	/**
	 * 提交填写的手机号
	 */
	private void submitMobile()
	{
		if (mainWindowContainer.getCurrentFocus() != null
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			((InputMethodManager) mainWindowContainer.getSystemService(mainWindowContainer.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					mainWindowContainer.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		savedMobile = mobileEditText.getText().toString().trim();
		// Input that is blank after trimming, such as only spaces, is refused with a dialog and
		// focus moves to that field. In that case no command is sent, and the check code is
		// checked the same way next.
		if(savedMobile.length() == 0)
		{
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.mobile_not_right));
			mobileEditText.requestFocus();
			return;
		}
		savedCheckCode = checkCodeEditText.getText().toString().trim();
		if(savedCheckCode.length() == 0)
		{
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.checkcode_is_null));
			checkCodeEditText.requestFocus();
			return;
		}
		// The command reads the number and code from the shared device object, so they must be set
		// before the task starts.
		device.strNewBindMobile = savedMobile;
		device.strInputCheckCode = savedCheckCode;
		
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
    	// The result is expected back through handleCommand with id 206, which hands it to
    	// handleBindResult.
    	new CommandTask(device, mainWindowContainer.taskHandler, 206).start();
	}
	
	/**
	 * 处理绑定验证码
	 * @param errorCode
	 */
	private void handleBindResult(int errorCode)
	{
		// Zero means success. savedMobile, which still holds the value set just before command 206
		// started, is stored as the bound mobile and the bound flag is set. Then a one-button
		// dialog is shown whose handler calls goToCardBagPage.
		if(errorCode == 0)//提交手机号码成功
		{
			UserInfoPreferences.putString2("user_bind_mobile", savedMobile, mainWindowContainer);
			UserInfoPreferences.putBoolean2("mobile_binded", true, PosApplication.getInstance());
			String strMsg = "绑定手机号成功！";
			new CommonChooseDialog(mainWindowContainer,R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button,new BindMobileSuccessHandler(this),"提示",strMsg,
					mainWindowContainer.getResources().getString(R.string.ok_text),null).show();
		}else{//提交验证码失败
			// Any nonzero code shows the device's error message and tip joined together; the
			// inputs stay so the user can retry.
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg+device.error_tip);
		}
	}
	
	/**
	 * 到我的卡包
	 */
	final void goToCardBagPage()
	{
		// These container flags are static, so the values persist for whichever window opens next.
		MainWindowContainer.payResultState = 1;
    	MainWindowContainer.dsState = 2;
	    MainWindowContainer.addCardFromCardBag = false;
	    ArrayList<BankInfoItem> list = device.cardBagCardBankData.getBindBankList();
		// Without the is_card_bag_set preference, window 132 is queued as pending first. The user
		// then goes to window 133 when unbound banks exist, and otherwise to 131 with card input
		// enabled.
		if(!UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer))//如果没有设置支付密码
		{
			MainWindowContainer.addCardFromCardBag = true;
			SetPayPasswordPage.passwordNotSame = false;
			mainWindowContainer.setPendingWindow(132);
			if(device.cardBagCardBankData.getNotBindBankList().size()>0)
			{
				mainWindowContainer.changeWindow(133, false);
			}else{
				CardBagAddCardWindow.cardInputEnabled = true;
				mainWindowContainer.changeWindow(131, false);
			}
		}else{
			// With the preference set, the card bag is told to load its bank list. It then opens
			// window 170 when the bound list is non-null and non-empty, and otherwise 161.
			CardBagWindow.pendingAction = CardBagWindow.ACTION_LOAD_BANK_LIST;
			if(list != null && list.size() !=0)
			{
				mainWindowContainer.changeWindow(170, false);
			}else{
				mainWindowContainer.changeWindow(161, false);
			}
		}
	}
	
	/**
	 * 发送验证码
	 */
	private void sendCheckCode()
	{
		savedMobile = mobileEditText.getText().toString().trim();
		// Only emptiness is checked here; no format check is made on the number.
		if(savedMobile.length() == 0)
		{
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.mobile_not_right));
			mobileEditText.requestFocus();
			return;
		}
		// The number is stored on the device both as the register mobile and as the card mobile
		// before command 197 starts.
		device.strRegisterUserMobile = savedMobile;
		device.setCardMobile(savedMobile);
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.send_checkcode_title), mainWindowContainer.getString(R.string.send_checkcode_content));
    	new CommandTask(device, mainWindowContainer.taskHandler, 197).start();
	}
	
	/**
	 * 验证码发送结果
	 * @param errorCode
	 */
	private void handleSendCodeResult(int errorCode)
	{
		if(errorCode == 0)//短信发送成功
		{
			CommonUtils.showCommonDialog(mainWindowContainer, "", "短信发送成功，请注意查收！");
			// The button stays disabled until CountdownHandler receives the final 0.
			checkCodeButton.setEnabled(false);
			// Interrupting the earlier countdown keeps two threads from relabelling the same
			// button.
			if(countdownThread != null)
			{
				countdownThread.interrupt();
			}
			countdownThread = new CountdownThread();
			countdownThread.start();
		}else{//发送失败
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg+device.error_tip);
		}
	}
	
	
	/**
	 * 计数线程
	 */
	class CountdownThread extends Thread
	{
		public void run()
		{
			// Posts 60, 59, … 0 one second apart, which is 61 messages over about 60 seconds; the
			// 0 message re-enables the button.
			int totalSeconds = 60;//初始化60秒倒计时
			while(totalSeconds >=0)
			{
				// An interrupt is seen here between ticks. An interrupt during sleep throws
				// InterruptedException, which also ends the loop.
				if(Thread.currentThread().isInterrupted())//如果线程被中断了
				{
					break;
				}
				// obj carries the boxed seconds value, which CountdownHandler casts back to
				// Integer.
				Message msg = countdownHandler.obtainMessage();
				msg.obj = totalSeconds;
				countdownHandler.sendMessage(msg);
				try 
				{
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					break;
				}
				totalSeconds--;
			}
		}
	}

}
