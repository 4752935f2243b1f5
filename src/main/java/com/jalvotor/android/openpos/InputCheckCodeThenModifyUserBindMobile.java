/*
 * Lets the user replace the mobile number bound to their account, confirmed by an SMS check code.
 * initWindow looks up the views and registers mainWindowContainer as their click listener, and
 * doClick dispatches by view id. doButtonCreateCheckCode and doNext check the input, copy it onto
 * the shared device object, show a progress dialog and start a CommunicationThread with command
 * 197 or 108. The results return through handleCommand with a reason code, where 0 means success.
 * hideWindow saves the trimmed inputs so that initLoginView can put them back, and it clears the
 * device's stored check code.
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
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

// 输入短信验证码后，修改用户绑定手机号码
public class InputCheckCodeThenModifyUserBindMobile extends TabContent {
	private Button ButtonNext, buttonCreateCheckCode;
	EditText editTextInputUserNewBindMobile, editTextInputCheckCode;
	Button buttonClearInputUserNewBindMobile, buttonClearInputCheckCode;
	ImageView imageViewClearInputUserNewBindMobile, imageViewClearInputCheckCode;
	/**
	 * Trimmed copies of the two inputs, stored by hideWindow, doNext and doButtonCreateCheckCode
	 * and written back by initLoginView; both stay null until one of those methods stores them.
	 */
	private String strUserNewBindMobile, strCheckCode;
	private TextView textViewBindTip;

	public InputCheckCodeThenModifyUserBindMobile(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.input_checkcode_then_modify_user_bind_mobile);
	}

	@Override
	public void initWindow() {
		//功能使用点击统计
		doCollectUserClickReoprt(10);
		TopBar topbar=(TopBar) mainWindowContainer.findViewById(R.id.topbar_layout);
		// Only the left button has an action, which goes back through the container; the two
		// right-button callbacks are empty.
		topbar.setTopBarClickListener(new TopBarClickListener() {
			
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
		editTextInputUserNewBindMobile = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputUserNewBindMobile);
		editTextInputCheckCode = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputCheckCode);
		ButtonNext = (Button) mainWindowContainer
				.findViewById(R.id.buttonBindMobileNext);
		// The container is the listener for every button here, and the ids doClick switches on
		// match these buttons.
		ButtonNext.setOnClickListener(mainWindowContainer);
		buttonCreateCheckCode = (Button) mainWindowContainer
				.findViewById(R.id.buttonCreateCheckCode);
		buttonCreateCheckCode.setOnClickListener(mainWindowContainer);
		buttonClearInputUserNewBindMobile = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputUserNewBindMobile);
		buttonClearInputUserNewBindMobile.setOnClickListener(mainWindowContainer);
		// The clear controls start hidden, and the text watchers below show them once their field
		// holds non-blank text.
		buttonClearInputUserNewBindMobile.setVisibility(View.GONE);
		buttonClearInputCheckCode = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCheckCode);
		buttonClearInputCheckCode.setOnClickListener(mainWindowContainer);
		buttonClearInputCheckCode.setVisibility(View.GONE);
		imageViewClearInputUserNewBindMobile =	(ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputUserNewBindMobile);
		imageViewClearInputCheckCode = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCheckCode);
		imageViewClearInputUserNewBindMobile.setVisibility(View.GONE);
		imageViewClearInputCheckCode.setVisibility(View.GONE);
		textViewBindTip =(TextView) mainWindowContainer.findViewById(R.id.textViewCheckBindTip);
		// The bind tip is made visible only while the device reports no confirmed mobile binding;
		// otherwise the layout's own visibility stays.
		if(!device.isUserMobileBindOK)
		{
			textViewBindTip.setVisibility(View.VISIBLE);
		}
		editTextInputUserNewBindMobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
			}
	 
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
					int i1, int i2) {
	 
			}
	 
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1,
					int i2) {
				// Reads the field itself and trims it, so whitespace-only text counts as empty:
				// typing "  " keeps both clear controls hidden.
				if(editTextInputUserNewBindMobile.getText().toString().trim().length() <= 0)
				{
					buttonClearInputUserNewBindMobile.setVisibility(View.GONE);
					imageViewClearInputUserNewBindMobile.setVisibility(View.GONE);
				}
				else
				{
					buttonClearInputUserNewBindMobile.setVisibility(View.VISIBLE);
					imageViewClearInputUserNewBindMobile.setVisibility(View.VISIBLE);
				}
			}
		});
		editTextInputCheckCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
			}
	 
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
					int i1, int i2) {
	 
			}
	 
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1,
					int i2) {
				if(editTextInputCheckCode.getText().toString().trim().length() <= 0)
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
		});
		// Runs after the watchers are attached, so restoring saved text also sets the clear
		// controls' visibility.
		initLoginView();
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonBindMobileNext:
			doNext();
			break;
		case R.id.buttonCreateCheckCode:
			doButtonCreateCheckCode();
			break;
		case R.id.buttonClearInputUserNewBindMobile:
			// Setting empty text fires the watcher above, which hides this field's clear controls
			// again.
			editTextInputUserNewBindMobile.setText("");
			break;
		case R.id.buttonClearInputCheckCode:
			editTextInputCheckCode.setText("");
			break;
		}
	}

	@Override
	public void handleCommand(int command ,int reason) {
		switch (command) {
		// These ids are the same ones passed to CommunicationThread in doNext and
		// doButtonCreateCheckCode; other commands are ignored.
		case 108: // modify bind mobile
			handleModifyUserBindMobileCommand(reason);
			break;
		case 197: // create mobile check code
			handleCreateMobileCheckCodeCommand(reason);
			break;
		default:
			break;
		}
	}

	@Override
	public void hideWindow() {
		// Hides the soft keyboard only when a view has focus and that view has a window token.
		if (mainWindowContainer.getCurrentFocus() != null)
			if (mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = ((InputMethodManager) mainWindowContainer
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				imm.hideSoftInputFromWindow(mainWindowContainer
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		strUserNewBindMobile = editTextInputUserNewBindMobile.getText()
				.toString().trim();
		strCheckCode = editTextInputCheckCode.getText().toString().trim();
		// Resets the device's check-code state when leaving this screen, so an earlier code is not
		// kept.
		device.setHaveCheckCode(false);
		device.setCheckCode("");

	}
	@Override
	public void autoFillMobileCode(String code)
	{
		// The field is null until initWindow has run, so a code delivered before then is dropped.
		if(editTextInputCheckCode != null)
		{
			editTextInputCheckCode.setText(code);
		}
	}
	private void doNext() {
		if (mainWindowContainer.getCurrentFocus() != null)
			if (mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = ((InputMethodManager) mainWindowContainer
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				imm.hideSoftInputFromWindow(mainWindowContainer
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		strUserNewBindMobile = editTextInputUserNewBindMobile.getText()
				.toString().trim();
		// The mobile number is checked before the code; each failure alerts, focuses the offending
		// field and returns without sending a request.
		if (strUserNewBindMobile.length() == 0) {
			Util.alertInfo(
					mainWindowContainer,
					mainWindowContainer
							.getString(R.string.tip_input_user_bind_mobile));
			editTextInputUserNewBindMobile.requestFocus();
			return;
		}
		strCheckCode = editTextInputCheckCode.getText().toString().trim();
		if (strCheckCode.length() == 0) {
			Util.alertInfo(mainWindowContainer,
					mainWindowContainer.getString(R.string.tip_input_checkcode));
			editTextInputCheckCode.requestFocus();
			return;
		}
		// The number is kept on the device because handleModifyUserBindMobileCommand reads
		// strNewBindMobile from there when the reply arrives.
		device.strNewBindMobile = strUserNewBindMobile;
		device.strInputCheckCode = strCheckCode;
		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer
						.getString(R.string.modify_user_bindmobile_title),
				mainWindowContainer
						.getString(R.string.modify_user_bindmobile_tip));
		// The reply is handled by case 108 of handleCommand.
		new CommunicationThread(device, mainWindowContainer.handler,
				108).start();
	}

	private void handleModifyUserBindMobileCommand(int reason) {

		if (reason == 0) {
			// Saves the number that doNext stored on the device just before sending.
			device.userBindMobile = device.strNewBindMobile;
			device.isUserMobileBindOK = true;//绑定手机号码修改成功
			// The dialog's handler ignores the message contents and always returns to saved window
			// 98.
			new CommonChooseDialog(mainWindowContainer,R.style.dialogTheme_center_Titled,R.layout.dialog_ensure, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					mainWindowContainer.backToGivenSaveWidow(98);
				}
			}, "提示", "更改绑定手机号成功！",mainWindowContainer.getResources().getString(R.string.ensure),null).show();
			return;
		}
		// Any non-zero reason shows the device's error message and error tip joined into one
		// string.
		Util.alertInfoWithTip(
				mainWindowContainer,
				"",
				device.error_msg + device.error_tip);
	}
	private void handleCreateMobileCheckCodeCommand(int reason)
	{
		// Reason 0 confirms the SMS was sent; any other value shows the device's error text as the
		// modify handler does.
		if (reason == 0) {
			Util.alertInfoWithTip(mainWindowContainer,"","短信发送成功，请注意查收！");
		}else{
			Util.alertInfoWithTip(mainWindowContainer,"",device.error_msg + device.error_tip);
		}
	}
	private void initLoginView() {
		// Puts back values saved earlier; on first display both fields are null.
		editTextInputUserNewBindMobile.setText(strUserNewBindMobile);
		editTextInputCheckCode.setText(strCheckCode);
	}
    
	/**
	 * Requesting a code needs only the mobile number; it is stored both as strRegisterUserMobile
	 * and through setCardMobile before command 197 starts, and case 197 of handleCommand handles
	 * the reply.
	 */
	private void doButtonCreateCheckCode(){
		strUserNewBindMobile = editTextInputUserNewBindMobile.getText().toString().trim();
		if (strUserNewBindMobile.length() == 0) {
			Util.alertInfo(
					mainWindowContainer,
					mainWindowContainer
							.getString(R.string.tip_input_user_bind_mobile));
			editTextInputUserNewBindMobile.requestFocus();
			return;
		}
		device.strRegisterUserMobile = strUserNewBindMobile;
		device.setCardMobile(strUserNewBindMobile);
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer
				.getString(R.string.notice), mainWindowContainer
				.getString(R.string.getting_checkcode));
		new CommunicationThread(device, mainWindowContainer.handler,
				197).start();
	}
}
