/*
 * Drives a screen for changing the card bag payment password, with a fallback path for users who
 * forgot it. Clicks reach doClick, which either checks and submits the old password or, after a
 * confirm dialog, asks the server to clear the card bag. Each request runs on a
 * CommunicationThread that is handed the shared device object, and handleCommand routes results by
 * request code. The handlers chain further requests (clear, then log in, then fetch the bank card
 * list) and switch windows on success, setting static flags on MainWindowContainer and CardBagSet
 * along the way. initWindow has to run before any click, because it binds the views the other
 * methods read.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class ModifyCardPassword extends TabContent {

	/**
	 * These fields are bound in initWindow and stay null until it runs, so doClick and doNext
	 * depend on it.
	 */
	EditText editTextInputUserOldPassword;
	EditText editTextInputUserNewPassword;
	EditText editTextInputConfirmUserNewPassword;

	private Button ButtonNext;
	private Button buttonForgetCardBagPassword;
	
	private String strUserOldPassword;
	private String strUserNewPassword;
	private String strConfirmUserNewPassword;

	
	Button buttonClearInputUserOldPassword;
	Button buttonClearInputUserNewPassword;
	Button buttonClearInputConfirmUserNewPassword;
	ImageView imageViewClearInputUserOldPassword;
	ImageView imageViewClearInputUserNewPassword;
	ImageView imageViewClearInputConfirmUserNewPassword;

	public ModifyCardPassword(Context context,MainWindowContainer container) {
		super(context,container,R.layout.window_modify_user_password);
	}
	
	private void initLoginView() {
		
	}


	
	/**
	 * Dispatches on the clicked view id. initWindow registers mainWindowContainer as the click
	 * listener on each of these buttons. Setting a field to empty fires its TextWatcher, which
	 * hides that field's clear button and icon again.
	 */
	@Override
	public void doClick(int id) {
		switch(id){
		
		case R.id.button_next:
			doNext();
			break;
			
		case R.id.button_forget_user_password:
			doForgerCardBagPassword();
			break;
		case R.id.buttonClearInputOldUserPassword:
			this.editTextInputUserOldPassword.setText("");
			break;
		case R.id.buttonClearInputUserNewPassword:
			this.editTextInputUserNewPassword.setText("");
			break;
		case R.id.buttonClearInputUserConfirmPassword:
			this.editTextInputConfirmUserNewPassword.setText("");
			break;
		}
	}

	/**
	 * Sets the shared flag to 1 for the normal change path; doForgerCardBagPassword sets 2
	 * instead.
	 */
	private void doNext() {
		MainWindowContainer.cardBagPasswordSetInterface = 1;
		// Hides the soft keyboard only when a focused view with a window token exists, because
		// hideSoftInputFromWindow needs that token.
		if (mainWindowContainer.getCurrentFocus()  != null 
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					mainWindowContainer.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		
		strUserOldPassword = this.editTextInputUserOldPassword.getText().toString().trim();
		
		// Length is checked after trimming. For example, "  abc123 " becomes "abc123" (6
		// characters) and passes. "abc12" (5) or any 33-character entry instead shows an alert and
		// refocuses the field without contacting the server.
		if (strUserOldPassword.length() < 6 || strUserOldPassword.length() > 32) {	
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.note_input_old_password_form_error));
			this.editTextInputUserOldPassword.requestFocus();
		}
		else //检查密码是否有效
		{
			// The value Util.createInputStringMd5 derives from the trimmed password goes into both
			// device.strCardBagPassword and device.strOldPassword. These are set before the thread
			// is created, because the thread is handed device.
			device.strCardBagPassword = Util.createInputStringMd5(strUserOldPassword);
			device.strOldPassword = device.strCardBagPassword;
			

			// Shows a progress dialog and then starts request 178. The case 178 in handleCommand
			// routes its result to handleCardBagLoginCommand.
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.progress_title_wait), 
					mainWindowContainer.getString(R.string.progress_commnunicate_message_loading_data));
			//校验卡包密码
			CommunicationThread thread = new CommunicationThread(device, mainWindowContainer.handler, 
					178);
			thread.start();
			

		}
		
	}

	/**
	 * Only hides the soft keyboard, using the same focus and token guard as doNext.
	 */
	@Override
	public void hideWindow() {
		if (mainWindowContainer.getCurrentFocus()  != null 
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					mainWindowContainer.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Routes a finished request's result by its code. Every handler treats commandExcuteResult 0
	 * as success; any other value shows device.error_msg followed by device.error_tip. Codes not
	 * listed here are ignored.
	 */
	@Override
	public void handleCommand(int requestCommand, int commandExcuteResult) {
		switch (requestCommand) {
		case 21:		//登录
			handleUserLogin(commandExcuteResult);
			break;
		
		case 130:		//修改密码
			handleModifyUserPasswordCommand(commandExcuteResult);
			break;
		

			
		case 178:		//校验卡包密码
			handleCardBagLoginCommand(commandExcuteResult);
			break;
			
		case 135:		//获取卡包银行卡列表
			handleCardBagCardBankListResult(commandExcuteResult);
			break;
			
		case 186:		//清空卡包银行卡信息
			handleClearUserCardBagBankInfo(commandExcuteResult);
			break;
		}
	}

	/**
	 * Forgot path: sets the flag to 2 and asks for confirmation in a dialog warning that the card
	 * bag's bank cards and its password will be cleared.
	 */
	private void doForgerCardBagPassword() {
		MainWindowContainer.cardBagPasswordSetInterface = 2;	//用户清空支付密码中包含的银行卡
         CommonChooseDialog messageDlg = 
         	new CommonChooseDialog(mainWindowContainer, R.style.CommonChooseDialog, 
         			R.layout.common_choose_dialog, new Handler() {
				
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what)
					{
						
					// Only message what 1 acts; any other value does nothing. It empties the
					// device check code before starting request 186.
					case 1:
						device.setCheckCode("");
						mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.progress_title_wait), 
								mainWindowContainer.getString(R.string.progress_commnunicate_message_loading_data));
						//清空卡包银行卡信息
						CommunicationThread thread = new CommunicationThread(device, mainWindowContainer.handler, 
						186);
						thread.start();
						break;
					}
				}
			},"提示","为了您的支付安全，我们将清空您卡包中的银行卡及卡包密码，您可以重新添加银行卡并设置密码。",
			"确认", "返回", true);  
         messageDlg.show();
	}
	
	/**
	 * First step of the forgot chain. On success it logs in again (request 21) with the user name
	 * and password saved in settingsForNormal, using empty strings when they are absent.
	 */
	private void handleClearUserCardBagBankInfo(int commandExcuteResult) {
		if (commandExcuteResult == 0) {			//清空成功，应该重新登录一次
			String userName = mainWindowContainer.settingsForNormal.getString("user_name", "");
			String password = mainWindowContainer.settingsForNormal.getString("user_password", "");
			device.setUserName(userName);
			device.setUserPassword(password);
			
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.progress_title_wait), 
					mainWindowContainer.getString(R.string.progress_commnunicate_message_loading_data));
			
			//登录
			CommunicationThread thread = new CommunicationThread(device, mainWindowContainer.handler, 
					21);
			thread.start();
		}
		else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);			
		}
	}

	/**
	 * On success it shows a one-button dialog whose handler returns to saved window 0 for any
	 * message it receives.
	 */
	private void handleModifyUserPasswordCommand(int commandExcuteResult) {
		if (commandExcuteResult == 0) {			//修改密码成功
			
			CommonChooseDialog messageDlg = new CommonChooseDialog(mainWindowContainer, R.style.CommonChooseDialog, 
	        		R.layout.common_dialog_one_button, new Handler() {
					
					@Override
					public void handleMessage(Message msg) {
						mainWindowContainer.backToGivenSaveWidow(0);
					}
				},"提示","更改支付密码成功！",mainWindowContainer.getResources().getString(R.string.confirm), null);  

				messageDlg.show();
		}
		else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	/**
	 * Second step after clearing: marks the device as logged in and requests the card bag's bank
	 * card list (135).
	 */
	private void handleUserLogin(int commandExcuteResult) {
		if (commandExcuteResult == 0) {			//登录成功
			device.userLogined = true;
			
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291), 
					mainWindowContainer.getString(2131296292));
			//获取卡包银行卡列表
			CommunicationThread thread = new CommunicationThread(device, mainWindowContainer.handler, 
					135);
			thread.start();
		}
		else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}
	
	/**
	 * Old password accepted: resets CardBagSet's not-same text flag and opens window state 132.
	 */
	private void handleCardBagLoginCommand(int commandExcuteResult) {
		if (commandExcuteResult == 0) {			//卡包密码校验成功，进入卡包密码设置
			CardBagSet.bNeedShowPasswordNotSameText = false;
			mainWindowContainer.changeToWindowState(132, true);
		}
		else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}
	
	/**
	 * Last step of the forgot chain. When cardBagUsage is 1, it marks that a password must be set,
	 * queues window 132 through setTabContentToFoward, puts CardBagInutNewCardInfo in edit mode
	 * and opens window 131. Otherwise it returns to saved window 0.
	 */
	private void handleCardBagCardBankListResult(int commandExcuteResult) {
		if (commandExcuteResult == 0) {
			if (MainWindowContainer.cardBagUsage == 1) {
				MainWindowContainer.bNeedSetCardBagPassword = true;
				
				CardBagSet.bNeedShowPasswordNotSameText = false;
				//卡包密码设置
				mainWindowContainer.setTabContentToFoward(132);
				CardBagInutNewCardInfo.editMode = true;
				//卡包银行卡信息输入
				mainWindowContainer.changeToWindowState(131, true);
			}
			else {
				mainWindowContainer.backToGivenSaveWidow(0);
			}
		}
		else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	/**
	 * Looks up every view through mainWindowContainer, so the layout must already be showing
	 * there. The top bar's left button goes back; its two right buttons do nothing.
	 */
	@Override
	public void initWindow() {
		
		doCollectUserClickReoprt(10);
		
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.top_bar);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn1Click() {
				
			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn2Click() {
				
			}
		});


		editTextInputUserOldPassword = (EditText)mainWindowContainer.findViewById(R.id.editTextInputUserOldPassword);
		editTextInputUserNewPassword = (EditText)mainWindowContainer.findViewById(R.id.editTextInputConfirmUserPassword);
		editTextInputConfirmUserNewPassword = (EditText)mainWindowContainer.findViewById(R.id.editTextInputConfirmUserNewPassword);
		
		ButtonNext = (Button)mainWindowContainer.findViewById(R.id.button_next);
		ButtonNext.setOnClickListener(mainWindowContainer);

		buttonClearInputUserOldPassword = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputOldUserPassword);
		buttonClearInputUserOldPassword.setOnClickListener(mainWindowContainer);
		// Clear buttons and their icons start hidden; the watchers below reveal them once text is
		// entered.
		buttonClearInputUserOldPassword.setVisibility(View.GONE);
		
		
		buttonClearInputUserNewPassword = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputUserNewPassword);
		buttonClearInputUserNewPassword.setOnClickListener(mainWindowContainer);
		buttonClearInputUserNewPassword.setVisibility(View.GONE);
		
		buttonClearInputConfirmUserNewPassword = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputUserConfirmPassword);
		buttonClearInputConfirmUserNewPassword.setOnClickListener(mainWindowContainer);
		buttonClearInputConfirmUserNewPassword.setVisibility(View.GONE);


		
		buttonForgetCardBagPassword = (Button)mainWindowContainer.findViewById(R.id.button_forget_user_password);
		buttonForgetCardBagPassword.setOnClickListener(mainWindowContainer);
		
		imageViewClearInputUserOldPassword = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputOldUserPassword);
		imageViewClearInputUserNewPassword = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputUserNewPassword);
		imageViewClearInputConfirmUserNewPassword = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputUserConfirmPassword);
		
		imageViewClearInputConfirmUserNewPassword.setVisibility(View.GONE);
		imageViewClearInputUserOldPassword.setVisibility(View.GONE);
		imageViewClearInputUserNewPassword.setVisibility(View.GONE);
		
		// Visibility follows the trimmed text, so a field holding only spaces keeps its clear
		// button and icon hidden even though it is not empty.
		this.editTextInputUserOldPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (editTextInputUserOldPassword.getText().toString().trim().length() <= 0) {
					buttonClearInputUserOldPassword.setVisibility(View.GONE);
					imageViewClearInputUserOldPassword.setVisibility(View.GONE);
					
				}
				else {
					buttonClearInputUserOldPassword.setVisibility(View.VISIBLE);
					imageViewClearInputUserOldPassword.setVisibility(View.VISIBLE);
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
		
		// Same rule as the old-password watcher, applied to the new-password field and its own
		// clear button and icon.
		this.editTextInputUserNewPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (editTextInputUserNewPassword.getText().toString().trim().length() <= 0) {
					buttonClearInputUserNewPassword.setVisibility(View.GONE);
					imageViewClearInputUserNewPassword.setVisibility(View.GONE);
					
				}
				else {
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
		
		// Same rule again for the confirmation field; the three watchers differ only in the views
		// they touch.
		this.editTextInputConfirmUserNewPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (editTextInputConfirmUserNewPassword.getText().toString().trim().length() <= 0) {
					buttonClearInputConfirmUserNewPassword.setVisibility(View.GONE);
					imageViewClearInputConfirmUserNewPassword.setVisibility(View.GONE);
					
				}
				else {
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
		
		initLoginView();
	}
}
