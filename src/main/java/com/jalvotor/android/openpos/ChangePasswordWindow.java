/*
 * Screen where the user enters a check code and a new password twice, then resets the password and
 * logs in again. initWindow binds the views and starts a 60-second countdown that keeps the resend
 * button disabled. It also attaches text watchers that show or hide each field's clear button.
 * Clicks reach doClick, and submitChangePassword validates the fields before starting command 44
 * on a CommandTask. Results come back through handleCommand, which chains a successful change into
 * command 21 and a successful resend (43) into a restarted countdown. The countdown thread posts
 * the remaining seconds to CountdownHandler2, which updates the labels and the resend button.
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

/* 忘记密码输入验证码窗口  */
public class ChangePasswordWindow extends BaseWindow{
	private String checkCode;
	private String newPassword;
	/**
	 * Kept after submit because onChangePasswordResult hashes it again when the server answers.
	 */
	private String confirmPassword;
	
	/**
	 * Package-private so the text watchers and CountdownHandler2 can reach these views directly.
	 */
	EditText editCheckCode;
	EditText editNewPassword;
	EditText editConfirmPassword;
	
	private Button buttonChangePassword;
	Button buttonReCreateCheckCode;
	private TextView textviewToMobile;
	TextView textviewCountdown;
	TextView textviewReCreateCheckCode;
	/**
	 * At most one countdown runs at a time: every start interrupts the previous thread first.
	 */
	private CountdownThread countdownThread;
	private Handler countdownHandler;
	
	Button buttonClearCheckCode;
	ImageView imageClearCheckCode;
	Button buttonClearNewPassword;
	ImageView imageClearNewPassword;
	Button buttonClearConfirmPassword;
	ImageView imageClearConfirmPassword;
	
	/**
	 * Built in the constructor from the registered mobile number and shown by initWindow.
	 */
	private String tipText;
	
	public ChangePasswordWindow(
			Context context,
			MainWindowContainer mainWindowContainer) {		
        super(
        		context,
			    mainWindowContainer,
			    R.layout.input_check_code_then_change_password);    		
      // The number is masked to its first three and last four characters, e.g. 0123456789 gives
      // 012****6789. A null number, or one of three characters or fewer, gets the plain message
      // with no digits.
      String strRegisterUserMobile = device.strRegisterUserMobile;
				if(strRegisterUserMobile != null && strRegisterUserMobile.length() > 3) {
					String strMobile3 = strRegisterUserMobile.substring(0, 3);
					String strMobile4 = strRegisterUserMobile.substring(
							  strRegisterUserMobile.length() - 4, 
							  strRegisterUserMobile.length());
					tipText = "验证码已经发送至您注册时填写的手机号码";
					tipText += strMobile3 + "****" + strMobile4 + "，请查收！";
   				}
   			else {
   				tipText = "验证码已经发送至您注册时填写的手机号码，请查收！";
   			}
	}

	@Override
	public void initWindow() {
		doCollectUserClickReoprt(15);	
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new ChangePasswordTopBarListener(this));
		
		editCheckCode = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCheckCode);
		editNewPassword = (EditText) mainWindowContainer.findViewById(R.id.editTextInputUserNewPassword);
		editConfirmPassword = (EditText) mainWindowContainer.findViewById(R.id.editTextInputConfirmUserNewPassword);

		buttonChangePassword = (Button) mainWindowContainer.findViewById(R.id.buttonChangePassword);
		buttonReCreateCheckCode = (Button) mainWindowContainer.findViewById(R.id.buttonReCreateCheckCode);
		textviewToMobile = (TextView) mainWindowContainer.findViewById(R.id.textviewToMobile);
        textviewCountdown = (TextView) mainWindowContainer.findViewById(R.id.textviewToCount);
        textviewReCreateCheckCode = (TextView) mainWindowContainer.findViewById(R.id.textviewReCreateCheckCode);
        textviewToMobile.setText(tipText);
		buttonChangePassword.setOnClickListener(mainWindowContainer);
		buttonReCreateCheckCode.setOnClickListener(mainWindowContainer);
		
		// The resend button starts disabled, and CountdownHandler2 enables it again when the count
		// reaches 0.
		buttonReCreateCheckCode.setEnabled(false);
        textviewReCreateCheckCode.setTextColor(mainWindowContainer.getResources().getColor(R.color.textviewpressed));
        // Shows 60 at once, matching the first value the countdown thread posts.
        textviewCountdown.setText(Html.fromHtml("<font color=\"#FF0000\">" + 60 + "</font>秒后："));
        // The handler must exist before the thread starts, because the thread's first step posts
        // to it.
        countdownHandler = new CountdownHandler2(this);
        if(countdownThread != null) {
        	countdownThread.interrupt();
        }
    	countdownThread = new CountdownThread();
    	countdownThread.start();
		
		buttonClearCheckCode = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCheckCode);
		buttonClearCheckCode.setOnClickListener(mainWindowContainer);
		// Clear buttons and icons start hidden; the text watchers toggle them as each field gains
		// or loses non-blank text.
		buttonClearCheckCode.setVisibility(View.GONE);
		buttonClearNewPassword = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputUserNewPassword);
		buttonClearNewPassword.setOnClickListener(mainWindowContainer);
		buttonClearNewPassword.setVisibility(View.GONE);
		buttonClearConfirmPassword = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputConfirmUserNewPassword);
		buttonClearConfirmPassword.setOnClickListener(mainWindowContainer);
		buttonClearConfirmPassword.setVisibility(View.GONE);
		
		imageClearCheckCode = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCheckCode);
		imageClearCheckCode.setVisibility(View.GONE);
		imageClearNewPassword = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputUserNewPassword);
		imageClearNewPassword.setVisibility(View.GONE);
		imageClearConfirmPassword = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputConfirmUserNewPassword);
		imageClearConfirmPassword.setVisibility(View.GONE);
		
		// Watchers are attached only after the clear views are found, because onTextChanged
		// dereferences them.
		editCheckCode.addTextChangedListener(new CheckCodeTextWatcher2(this));	
		editNewPassword.addTextChangedListener(new NewPasswordTextWatcher(this));
		editConfirmPassword.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
		
	}

	@Override
	public void handleCommand(final int command, int rc) {
		// Routes CommandTask results: 43 comes from requestCheckCode, 44 from
		// submitChangePassword, and 21 from a successful change. Unknown commands are ignored.
		switch(command) {
        case 43:			
			onRecreateCheckCodeResult(rc);
			break;
		case 172:
			onActivateResult(rc);
			break;
		case 21:
			onLoginResult(rc);
			break;
		case 44:
			onChangePasswordResult(rc);    	
          break;
		default:
			break;
		}
	}

	@Override
	public void autoFillMobileCode(String mobileCode) {
		if (editCheckCode != null){
			editCheckCode.setText(mobileCode);
			}
		
	}
	
	@Override
	public void doClick(int vid) {
		switch (vid) {
		case R.id.buttonClearInputCheckCode:
			editCheckCode.setText("");
			break;
		case R.id.buttonReCreateCheckCode:
			/* 获取新的动态密码 */
			requestCheckCode();
			break;
		case R.id.buttonClearInputUserNewPassword:
			editNewPassword.setText("");
			break;
		case R.id.buttonClearInputConfirmUserNewPassword:
			editConfirmPassword.setText("");
			break;
		case R.id.buttonChangePassword:
			/*提交新密码信息，重置用户密码  */
			submitChangePassword();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Checks the fields in order: the check code must be non-empty, the new password 6 to 16
	 * characters and matching the pattern resource, and the confirmation 6 to 16 characters and
	 * equal to it. The first failure shows a dialog and focuses that field. Only when every check
	 * passes is the MD5 hex stored on device and command 44 started.
	 */
	private void submitChangePassword() {
		/* 判断验证码是否为空 */
		checkCode = editCheckCode.getText().toString().trim();
		int checkCodeLength = checkCode.length();
		
		if(checkCodeLength == 0) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getResources().getString(R.string.check_code_is_null));
			editCheckCode.requestFocus();
		}
		else {
			// Stored on device before the password checks, so it is set even when a later check
			// fails.
			device.strInputCheckCode = checkCode;
			/* 判断输入的新密码是否为空及长度是否合法 */
			newPassword = editNewPassword.getText().toString().trim();
			int newPasswordLength = newPassword.length();
			
			// E.g. "abc12" (5 characters) or any 17-character entry is rejected here, while
			// "abc123" goes on to the pattern check.
			if(newPasswordLength == 0 || newPasswordLength < 6 || newPasswordLength > 16) {
				CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.new_password_is_null));
				editNewPassword.requestFocus();
			}
			else {
				String passwordCheckStr =  mainWindowContainer.getString(R.string.leshua_password_check);
                // String.matches requires the whole password to match the pattern read from
                // resources.
                if (  !newPassword.matches(passwordCheckStr)){
        			CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.password_not_right));
        			editNewPassword.requestFocus();
                }else{
					
					confirmPassword = editConfirmPassword.getText().toString().trim();
					int confirmPasswordLength = editConfirmPassword.length();
					
					if(confirmPasswordLength == 0 || confirmPasswordLength < 6 || confirmPasswordLength > 16) {
						CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.new_password_confirm_is_null));
						editConfirmPassword.requestFocus();
					}
					else {
						
						/* 判断两次输入密码是否相等 */
						if(!newPassword.equals(confirmPassword)) {
							CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.new_password_confirm_is_not_equal_new_password));
							editConfirmPassword.requestFocus();
						}			
						else {					
							// device receives the hex MD5 digest rather than the plain text.
							String newPassHexValue = CommonUtils.md5Hex(confirmPassword);
							device.setUserPassword(newPassHexValue);
							
							mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.change_user_password_title),
							                                          mainWindowContainer.getString(R.string.change_user_password_content));
							// Runs off the UI thread; case 44 in handleCommand deals with the
							// outcome.
							new CommandTask(device, mainWindowContainer.taskHandler, 44).start();									                       
						}
					}
	                }
				}
			
		}
		
	}
	
	/**
	 * rc 0 means success. It clears the saved-password preference, sets the new hash again, and
	 * starts command 21 so the user is logged in with the new password. Any other rc shows the
	 * device's error message and tip.
	 */
	private void onChangePasswordResult(int rc) {
    	if(rc == 0) {			
			// commit writes the preference synchronously, before the login command is started.
			mainWindowContainer.userPrefs.edit().putBoolean("save_user_password".toString(), false).commit();
			/* 设置当前密码更新为新密码 */
			String newPassHexValue = CommonUtils.md5Hex(confirmPassword);
			device.setUserPassword(newPassHexValue);
				
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.login_title),
                                               mainWindowContainer.getString(R.string.login_content));
            new CommandTask(device, mainWindowContainer.taskHandler, 21).start();
		 }
			else{
				CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		      } 
			  
		}
	/**
	 * On rc 0 the device is marked logged in before the window changes; otherwise the device's
	 * error message and tip are shown.
	 */
	private void onLoginResult(int rc) {
    	if(rc ==  0){			                           	       
    	    device.userLogined = true;											                           	       
    	    mainWindowContainer.changeWindow(98, true);
  		}
		
  	    else{
  	        CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
  		  }
	}
	
	/**
	 * Shows a cancelable loading dialog and starts command 43; onRecreateCheckCodeResult handles
	 * the answer.
	 */
	private void requestCheckCode() {
    	mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_user_check_code_title), 
   			                                      mainWindowContainer.getString(R.string.create_user_check_code_content));
        new CommandTask(device, mainWindowContainer.taskHandler, 43).start();
    }
	
	/**
	 * On success the button is disabled again and a fresh 60-second countdown replaces any running
	 * one. On failure only an error dialog is shown and the button state is left unchanged.
	 */
	private void onRecreateCheckCodeResult(int rc) {
    	if(rc == 0) {
    		buttonReCreateCheckCode.setEnabled(false);
    		
    		if(countdownThread != null) {
            	countdownThread.interrupt();
            }
        	countdownThread = new CountdownThread();
        	countdownThread.start();	
    	}
    	else {
    		CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
    	}
  	
    }
	
	/**
	 * Posts 60, 59, … 0 to countdownHandler, one per second, 61 messages in all. An interrupt,
	 * either seen by the loop test or thrown during sleep, ends the loop early, so a replaced
	 * countdown stops posting.
	 */
	class CountdownThread extends Thread {
        @Override
		public void run() {
        	int sec = 60;
        	while(sec >= 0 && !Thread.currentThread().isInterrupted()) {
        		Message m = countdownHandler.obtainMessage();
        		// sec is autoboxed to Integer, which CountdownHandler2 unboxes.
        		m.obj = sec;
        		countdownHandler.sendMessage(m);
        		try {
        			
					Thread.sleep(1000);
	        		sec--;
				} catch (InterruptedException e) {
					break;
				}
        	}
        }
	}
	
	/**
	 * On success it saves the activated and logged-in flags both in preferences and on device. It
	 * then shows a one-button dialog whose DialogDismissHandler performs the same back navigation
	 * as the failure branch.
	 */
	private void onActivateResult(int rc) {
		if(rc == 0) {
	        //激活成功
			mainWindowContainer.userPrefs.edit().putBoolean("gua_gua_activated", true).commit();
			mainWindowContainer.userPrefs.edit().putBoolean("user_logined", true).commit();
			device.userGuaGuaActivated = true;
			device.userLogined = true;
			
			CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, 
					  R.layout.choose_dialig_with_title_of_one_button, 
					  new DialogDismissHandler(this),
					  "提示", "激活成功！", 
					  mainWindowContainer.getResources().getString(R.string.ok_text), 
					  null);
		  dialog.show();

		}
		else {
			// bNeedBackOnce is cleared before going back, so the extra back step happens a single
			// time.
			if(device.bNeedBackOnce) {
    		   device.bNeedBackOnce = false;
    		   mainWindowContainer.goBackTab();
    		}
			mainWindowContainer.restorePendingWindow();
		}
	}
}
