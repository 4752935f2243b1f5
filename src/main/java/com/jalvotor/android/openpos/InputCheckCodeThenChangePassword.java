/*
 * Runs the screen where a user enters the SMS check code and a new password twice to reset the
 * password, then logs in again. The constructor builds the masked "code sent to" text, and
 * initWindow binds the views, starts a 60-second countdown and installs the text watchers; doClick
 * and handleCommand use those view fields, so initWindow must run first. doChangePassword
 * validates the input, stores the check code and MD5 hash on device and starts command 44.
 * handleCommand routes the replies: 44 success triggers login command 21, and 43 success restarts
 * the countdown. UpdateUIThread and changeUIHandler share the countdown value through messages.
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

public class InputCheckCodeThenChangePassword extends TabContent {

	EditText editTextInputCheckCode;
	
	EditText editTextInputUserNewPassword;
	
	EditText editTextInputConfirmUserNewPassword;

	private TextView textviewToMobile;
	
	TextView textviewToCount;
	
	TextView textviewReCreateCheckCode;
	
	private String strtextviewToMobile;
	
	private Button buttonChangePassword;

	Button buttonReCreateCheckCode;
	
	private String strTextInputCheckCode;
	
	private String strTextInputUserNewPassword;
	
	private String strTextInputUserComfirmNewPassword;
	
	Handler changeUIHandler;
	
	private UpdateUIThread thread;
	
    Button buttonClearInputCheckCode;
    
    Button buttonClearInputUserNewPassword;
    
    Button buttonClearInputConfirmUserNewPassword;
    
    ImageView imageViewClearInputCheckCode;
    
    ImageView imageViewClearInputUserNewPassword;
    
    ImageView imageViewClearInputConfirmUserNewPassword;
	
	public InputCheckCodeThenChangePassword(Context context,
			MainWindowContainer parent) {		
		super(context, parent, R.layout.activity_input_check_code_then_change_password);
		
		String mobile = device.strRegisterUserMobile;
		
		// Masking needs at least four characters. An 11-digit number gives its first three digits,
		// four asterisks, then its last four. For a four-character value the first-three and
		// last-four parts overlap. Null or shorter values get the message without any digits.
		if(mobile!=null && mobile.length()>3)
		{
			String mobile_first_three = mobile.substring(0, 3);
			strtextviewToMobile = "验证码已经发送至您注册时填写的手机号码";
			String mobile_last_four = mobile.substring(mobile.length() - 4,
					mobile.length());
			strtextviewToMobile += mobile_first_three;
			strtextviewToMobile += "****";
			strtextviewToMobile += mobile_last_four;
			strtextviewToMobile += "，请查收！";
			
			
		}
		else
		{
			strtextviewToMobile = "验证码已经发送至您注册时填写的手机号码，请查收！";
		}
			
	}
	
	@Override
	public void doClick(int viewid) {
		// The ids come from click listeners that initWindow registers on mainWindowContainer,
		// which forwards the clicked view id here. Each clear case empties its field, which in
		// turn hides that clear button through the field's TextWatcher.
		switch(viewid)
		{
		case R.id.button_re_create_check_code:
			doReCreateCheckCode();
			break;
			
		case R.id.btnModifyPassword:
			doChangePassword();
			break;
			
		case R.id.buttonClearInputCheckCode:
			editTextInputCheckCode.setText("");
			break;
			
		case R.id.buttonClearInputUserNewPassword:
			editTextInputUserNewPassword.setText("");
			break;	
			
		case R.id.buttonClearInputConfirmUserNewPassword:
			editTextInputConfirmUserNewPassword.setText("");
			break;	
			
		}
		
	}
	
	/**
	 * Validates in a fixed order: check code, new password, confirmation, then equality. Each
	 * failure alerts, focuses the offending field and returns before anything is sent. Only when
	 * all checks pass does it hash, show a cancelable progress dialog and start the request
	 * thread.
	 */
	private void doChangePassword()
	{

		strTextInputCheckCode = editTextInputCheckCode.getText().toString().trim();
		
		int nInputCheckCodeLength = strTextInputCheckCode.length();
		
		if(nInputCheckCodeLength==0)
		{
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getResources().getString(R.string.user_input_null_check_code));
			editTextInputCheckCode.requestFocus();
			return;
		}
		
		// The code is stored on device before the thread is built with that same device, so it is
		// set before the request starts.
		device.strInputCheckCode = strTextInputCheckCode;
		
		strTextInputUserNewPassword = editTextInputUserNewPassword.getText().toString().trim();

		int nPasswordLength = strTextInputUserNewPassword.length();
		
		// Trimmed length must be 6 to 24 inclusive. For example, 5 characters is rejected and 24
		// is accepted. Spaces at either end are trimmed before counting.
		if(nPasswordLength == 0 || nPasswordLength < 6 || nPasswordLength > 24)
		{
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.user_password_length_invalid));
			editTextInputUserNewPassword.requestFocus();
			return;
		}
		
		strTextInputUserComfirmNewPassword = editTextInputConfirmUserNewPassword.getText().toString().trim();

		nPasswordLength = strTextInputUserComfirmNewPassword.length();
		
		if(nPasswordLength == 0 || nPasswordLength < 6 || nPasswordLength > 24)
		{
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.user_confirm_password_length_invalid));
			editTextInputConfirmUserNewPassword.requestFocus();
			return;
		}
		
		// Both lengths already passed, so only a mismatch is left to catch; focus goes to the
		// confirmation field.
		if(!strTextInputUserNewPassword.equals(strTextInputUserComfirmNewPassword))
		{
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.not_same_to_two_passwod));
			editTextInputConfirmUserNewPassword.requestFocus();
			return;
		}
		
		// The confirmation string equals the new password here, so hashing either gives the same
		// value.
		String strCognateUserPasswordCodeStringMD5 = Util
				.createInputStringMd5(strTextInputUserComfirmNewPassword);
		
		device.setUserPassword(strCognateUserPasswordCodeStringMD5);

		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.modifying_loading_title), mainWindowContainer.getString(R.string.modifying_loading_message));
		
		// Command 44 matches the handleCommand case that processes the reply, and the number must
		// stay in sync with it.
		CommunicationThread reg_thread = new CommunicationThread(
				device, mainWindowContainer.handler, 44);
		reg_thread.start();		
	
		
	}
	
	/**
	 * Requests a new check code as command 43. The countdown is only restarted once the reply
	 * reports success in handleCreateCheckCodeByUserNameCommand.
	 */
	private void doReCreateCheckCode()
	{
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.request_check_code_loading_title), mainWindowContainer.getString(R.string.request_check_code_loading_message));
		
		CommunicationThread reg_thread = new CommunicationThread(
				device, mainWindowContainer.handler, 43);
		reg_thread.start();
	}
	
	@Override
	public void initWindow() {
		
		doCollectUserClickReoprt(15);
		
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topbar);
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
		// These lookups fill the fields used later by doClick, handleCommand and
		// autoFillMobileCode; before this runs they are null.
		editTextInputCheckCode = (EditText)mainWindowContainer.findViewById(R.id.editTextInputCheckCode);
		
		editTextInputUserNewPassword = (EditText)mainWindowContainer.findViewById(R.id.editTextInputUserNewPassword);
		
		editTextInputConfirmUserNewPassword = (EditText)mainWindowContainer.findViewById(R.id.editTextInputConfirmUserNewPassword);
		
		buttonChangePassword = (Button)mainWindowContainer.findViewById(R.id.btnModifyPassword);		
		buttonReCreateCheckCode = (Button)mainWindowContainer.findViewById(R.id.button_re_create_check_code);
		textviewToMobile = (TextView)mainWindowContainer.findViewById(R.id.textviewToMobile);
		textviewToCount = (TextView)mainWindowContainer.findViewById(R.id.textviewToCount);
		textviewReCreateCheckCode = (TextView)mainWindowContainer.findViewById(R.id.textviewReCreateCheckCode);
		
		textviewToMobile.setText(strtextviewToMobile);

		buttonChangePassword.setOnClickListener(mainWindowContainer);
		
		buttonReCreateCheckCode.setOnClickListener(mainWindowContainer);
		
		// The re-request button starts disabled and greyed, with the label showing 60. Only the
		// handler's zero case enables it again.
		buttonReCreateCheckCode.setEnabled(false);
		textviewReCreateCheckCode.setTextColor(mainWindowContainer.getResources().getColor(R.color.gray));
		
		textviewToCount.setText(Html
                .fromHtml("<font color=\"#FF0000\">"+60+"</font>秒后："));
	    

		// A no-argument Handler binds to the looper of the thread calling initWindow.
		// UpdateUIThread posts to it from its background thread, so the view changes below run on
		// that looper's thread. It must exist before the thread starts, because run reads
		// changeUIHandler immediately.
		changeUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The obj is the boxed remaining-seconds Integer set by UpdateUIThread.
				int nIndex = (Integer) msg.obj;

				// Only zero enables the button and turns its label black. Other values just grey
				// the label and leave the enabled state as it was.
				if (nIndex == 0)
				{
					buttonReCreateCheckCode.setEnabled(true);
					textviewReCreateCheckCode.setTextColor(mainWindowContainer.getResources().getColor(R.color.black));
				}
				else
					textviewReCreateCheckCode.setTextColor(mainWindowContainer.getResources().getColor(R.color.gray));
				
				textviewToCount.setText(Html
		                .fromHtml("<font color=\"#FF0000\">"+nIndex+"</font>秒后："));
			}
		};
		
		 // Interrupting any earlier countdown stops it from posting values that would interleave
		 // with the new one's.
		 if (thread != null )
			 thread.interrupt();
		 
		 thread = new UpdateUIThread();
		 
		 thread.start();
		
		// The clear buttons and their icons start hidden; the TextWatchers show them once a field
		// has non-blank text.
		buttonClearInputCheckCode = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputCheckCode);
		buttonClearInputCheckCode.setOnClickListener(mainWindowContainer);
		buttonClearInputCheckCode.setVisibility(View.GONE);
		
		buttonClearInputUserNewPassword = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputUserNewPassword);
		buttonClearInputUserNewPassword.setOnClickListener(mainWindowContainer);
		buttonClearInputUserNewPassword.setVisibility(View.GONE);
		
		buttonClearInputConfirmUserNewPassword = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputConfirmUserNewPassword);
		buttonClearInputConfirmUserNewPassword.setOnClickListener(mainWindowContainer);
		buttonClearInputConfirmUserNewPassword.setVisibility(View.GONE);
		
		imageViewClearInputCheckCode = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputCheckCode);
		imageViewClearInputCheckCode.setVisibility(View.GONE);
		
		imageViewClearInputUserNewPassword = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputUserNewPassword);
		imageViewClearInputUserNewPassword.setVisibility(View.GONE);
		
		imageViewClearInputConfirmUserNewPassword = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputConfirmUserNewPassword);
		imageViewClearInputConfirmUserNewPassword.setVisibility(View.GONE);
		
		// Visibility is decided from trimmed text, so a field holding only spaces still counts as
		// empty and keeps its clear controls hidden.
		editTextInputCheckCode.addTextChangedListener(new TextWatcher() {			
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = editTextInputCheckCode.getText().toString().trim();
				if (text.length() <= 0) 
				{
					buttonClearInputCheckCode.setVisibility(View.GONE);
					imageViewClearInputCheckCode.setVisibility(View.GONE);
				}

				else
				{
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
		
		editTextInputUserNewPassword.addTextChangedListener(new TextWatcher() {			
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = editTextInputUserNewPassword.getText().toString().trim();
				if (text.length() <= 0) 
				{
					buttonClearInputUserNewPassword.setVisibility(View.GONE);
					imageViewClearInputUserNewPassword.setVisibility(View.GONE);
				}

				else
				{
					buttonClearInputUserNewPassword.setVisibility(View.VISIBLE);
					imageViewClearInputUserNewPassword.setVisibility(View.VISIBLE);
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
		
		editTextInputConfirmUserNewPassword.addTextChangedListener(new TextWatcher() {			
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = editTextInputConfirmUserNewPassword.getText().toString().trim();
				if (text.length() <= 0) 
				{
					buttonClearInputConfirmUserNewPassword.setVisibility(View.GONE);
					imageViewClearInputConfirmUserNewPassword.setVisibility(View.GONE);
				}

				else
				{
					buttonClearInputConfirmUserNewPassword.setVisibility(View.VISIBLE);
					imageViewClearInputConfirmUserNewPassword.setVisibility(View.VISIBLE);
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
	
	@Override
	public void handleCommand(int command, int resultCode) {
		
		switch (command) {
		
			case 43:
			{
				handleCreateCheckCodeByUserNameCommand(resultCode);
				break;
			}
			
			case 44:
			{
				handleModifyPasswordbyCheckCodeCommand(resultCode);				
				break;
			}
	    	
		    case 21:
		    {
		    	handleUserLoginCommand(resultCode);
			
				break;
		    }

		    case 172:
		   	{
		    	handleActiveUserByDevice2Command(resultCode);    	
		      
		       break;
		   	}
			
		}
		
		
	}	
	
	/**
	 * On success marks the user logged in and switches to window state 98. Otherwise shows the
	 * error message and tip that device holds.
	 */
	private void handleUserLoginCommand(int resultCode) {
	
		if (resultCode == 0) 
		{			
			device.userLogined = true;
			
			mainWindowContainer.changeToWindowState(98, true);
		}
		
		else 
		{
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
					+ device.error_tip);			
		}	
	}

	/**
	 * On success the saved-password flag is turned off and committed synchronously. The new hash
	 * is stored again and login command 21 is started, whose reply returns to
	 * handleUserLoginCommand.
	 */
	private void handleModifyPasswordbyCheckCodeCommand(int resultCode) {
		
		if (resultCode == 0) {
	   		
			mainWindowContainer
					.settingsForNormal.edit()
					.putBoolean("save_user_password", false)
					.commit();
			
    		// Uses the confirmation field value kept from doChangePassword, not the current text
    		// of the view, so edits made while waiting do not change the hash.
    		String strCognateUserPasswordCodeStringMD5 = Util.createInputStringMd5(strTextInputUserComfirmNewPassword);
			
			device.setUserPassword(strCognateUserPasswordCodeStringMD5);
			
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.waitting_for_login_title), mainWindowContainer.getString(R.string.waitting_for_login_message));		
			
			CommunicationThread log_thread = new CommunicationThread(
					device, mainWindowContainer.handler, 21);
			log_thread.start();			
			
		}
		
		else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
					+ device.error_tip);			
		}
		
	}
	
	/**
	 * A successful new code disables the button again and restarts the 60-second countdown,
	 * interrupting any running one first.
	 */
	private void handleCreateCheckCodeByUserNameCommand(int resultCode) {		
		
		if (resultCode == 0) 
		{	
			buttonReCreateCheckCode.setEnabled(false);
			
			if (thread != null )
				 thread.interrupt();
			 
			 thread = new UpdateUIThread();
			 
			 thread.start();
			 
		}
			
		else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
					+ device.error_tip);			
		}
		
	}
	
	

	@Override
	public void autoFillMobileCode(String mobileSmsCode) {		
		if (editTextInputCheckCode!=null)
		{
		  editTextInputCheckCode.setText(mobileSmsCode);
		}
	}
	
	/**
	 * On success both preference flags are committed and mirrored on device before the dialog
	 * opens. Both the dialog's callback and the failure path navigate the same way: at most one
	 * backFormWindowState, guarded and reset by bNeedBackOnce, then forwardFormWindowState.
	 */
	private void handleActiveUserByDevice2Command(int resultCode) {
		
		if (resultCode == 0) {

			mainWindowContainer
		   	 .settingsForNormal
		   	 .edit()
		   	 .putBoolean("gua_gua_activated", true)
		   	 .commit();
			
			mainWindowContainer
			.settingsForNormal
			.edit()
			.putBoolean("user_logined", true)
			.commit();
			
			device.userGuaGuaActivated = true;
			
			 device.userLogined = true;
			
			CommonChooseDialog ccd = new CommonChooseDialog(
					mainWindowContainer,
					R.style.MyDialog,
					R.layout.alertinfo,
					new Handler() {

						@Override
						public void handleMessage(Message msg) {
							
							// Clearing the flag before going back keeps a later call from going
							// back a second time.
							if(device.bNeedBackOnce)
							{
								device.bNeedBackOnce = false;
								mainWindowContainer.backFormWindowState();
							}
								
							mainWindowContainer.forwardFormWindowState();

						}

					}, "提示", "激活成功！", mainWindowContainer
							.getResources().getString(R.string.dialog_btn_ok),
					null);
			
			ccd.show();
			
			
			
			

		} 
		
		else {

			// Failure shows no message and only navigates, with the same one-time back step as the
			// success callback.
			if(device.bNeedBackOnce)
			{
				device.bNeedBackOnce = false;
				mainWindowContainer.backFormWindowState();
			}
				
			mainWindowContainer.forwardFormWindowState();

		}
	}
	
	// Counts down from 60 seconds, posting each remaining value to changeUIHandler
	class UpdateUIThread extends Thread {
		
		/**
		 * Sends 61 values, 60 down to 0, one second apart. An interrupt during sleep throws and
		 * clears the interrupt flag, so the catch must break. An interrupt between sleeps is
		 * caught by the loop condition.
		 */
		@Override
			public void run() {
				
			for (int nIndex = 60;nIndex>=0 && !Thread.currentThread().isInterrupted();nIndex--)
			{
				Message message = changeUIHandler.obtainMessage();
				
				message.obj = nIndex;
				
				// sendMessage queues the value on the handler's looper, so this thread never
				// touches views itself.
				changeUIHandler.sendMessage(message);
				
				try {

					Thread.sleep(1000);
				} catch (InterruptedException e) {

					break;
				}
			}
				
			}
		}

}
