/*
 * Drives a screen where the user enters a new mobile number and an SMS check code to change the
 * bound mobile. Button clicks reach doClick, which either clears a field, starts command 197 to
 * send a check code, or starts command 108 to submit the number. Each command runs as a
 * CommandTask on the container's taskHandler, and its result comes back through handleCommand with
 * a return code. The entered values are kept in savedMobile and savedCheckCode: hideWindow writes
 * them and initWindow puts them back, so input survives hiding and showing this same window
 * object.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class ChangeBindMobileWindow extends BaseWindow {

	/**
	 * Package-private, not private, because NewMobileTextWatcher and CheckCodeTextWatcher3 read
	 * these fields directly to toggle the clear controls.
	 */
	EditText newMobileEditText;
	Button clearMobileButton;
	ImageView clearMobileImage;
	EditText checkCodeEditText;
	Button clearCheckCodeButton;
	ImageView clearCheckCodeImage;
	private Button createCheckCodeButton;
	private  Button nextButton ;
	private TextView bindTipView;
	
	/**
	 * Last trimmed mobile number. Set by hideWindow, submitNewMobile and requestCheckCode; read by
	 * restoreInputs and by onBindMobileResult when it stores the new number.
	 */
	private String savedMobile; 
	/**
	 * Last trimmed check code. Set by hideWindow and submitNewMobile; put back into the field by
	 * restoreInputs.
	 */
	private String savedCheckCode;
	

	public ChangeBindMobileWindow(Context _context,
			MainWindowContainer _mainWindowContainer) {
		super(_context, _mainWindowContainer,
				R.layout.input_check_code_then_change_user_bind_mobile);

	}

	@Override
	public void initWindow() {
		doCollectUserClickReoprt(10);
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ChangeBindMobileTopBarListener(this));

		newMobileEditText = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputUserNewBindMobile);
		checkCodeEditText = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputCheckCode);
		nextButton = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
		// The container is the click listener for all four buttons, and doClick below switches on
		// the ids of these same buttons.
		nextButton.setOnClickListener(mainWindowContainer);
		createCheckCodeButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonCreateCheckCode);
		createCheckCodeButton.setOnClickListener(mainWindowContainer);
		clearMobileButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputUserNewBindMobile);
		clearMobileButton.setOnClickListener(mainWindowContainer);
		// Clear controls start hidden; the text watchers show them once a field holds non-blank
		// text.
		clearMobileButton.setVisibility(View.GONE);
		clearCheckCodeButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputCheckCode);
		clearCheckCodeButton.setOnClickListener(mainWindowContainer);
		clearCheckCodeButton.setVisibility(View.GONE);
		clearMobileImage = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputUserNewBindMobile);
		clearCheckCodeImage = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputCheckCode);
		clearMobileImage.setVisibility(View.GONE);
		clearCheckCodeImage.setVisibility(View.GONE);
		bindTipView = (TextView)mainWindowContainer.findViewById(R.id.textViewBindTip);
		//如果没有绑定过手机号，就添加提示View
		if(!UserInfoPreferences.getBoolean("mobile_binded", mainWindowContainer)){
			bindTipView.setVisibility(View.VISIBLE);
		}
		// Watchers are attached before restoreInputs, so restoring non-empty text fires them and
		// shows the matching clear controls.
		newMobileEditText.addTextChangedListener(new NewMobileTextWatcher(this));
		checkCodeEditText
				.addTextChangedListener(new CheckCodeTextWatcher3(this));
		
		
		restoreInputs();
	}
	

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonClearInputUserNewBindMobile:
			// Setting empty text fires the watcher, which hides this field's clear button and
			// image again.
			newMobileEditText.setText("");
			break;
		case R.id.buttonClearInputCheckCode:
			checkCodeEditText.setText("");
			break;
		case R.id.buttonCreateCheckCode:
			requestCheckCode();
			break;
		case R.id.buttonNext:
			submitNewMobile();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void autoFillMobileCode(String mobileCheckCode) {
		// Guarded because the check-code field is only assigned in initWindow; before that there
		// is no field to fill.
		if(checkCodeEditText!=null){
			checkCodeEditText.setText(mobileCheckCode);
		}
	}

	@Override
	public void handleCommand(int commandId,int returnCode) {
		switch (commandId) {
		case 108:
			onBindMobileResult(returnCode);
			break;
		case 197:
			onCheckCodeResult(returnCode);
			break;
		default:
			break;
		}
	}

	@Override
	public void hideWindow() {
		// Hides the soft keyboard only when some view has focus with a window token, because
		// hideSoftInputFromWindow needs that token.
		if (mainWindowContainer.getCurrentFocus() != null
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		//在销毁此窗体前保存输入的内容，在restoreInputs方法中使用
		savedMobile = newMobileEditText.getText().toString().trim();
		savedCheckCode = checkCodeEditText.getText().toString().trim();
		// Every hide also resets the device's check-code flag and value.
		device.setHaveCheckCode(false);
		device.setCheckCode("");
	}
	
	/**
	 * Puts back the values captured at the last hide or submit. It runs at the end of initWindow
	 * so the watchers react to them.
	 */
	private void restoreInputs(){
		newMobileEditText.setText(savedMobile);
		checkCodeEditText.setText(savedCheckCode);
	}

	private void submitNewMobile() {

		if (mainWindowContainer.getCurrentFocus() != null
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		savedMobile = newMobileEditText.getText().toString().trim();
		// Only blank input is rejected after trimming. For example, "  " trims to "" and shows the
		// mobile toast, while any non-blank text passes whatever its format. The mobile is checked
		// first, so when both fields are blank only the mobile error shows and focus goes to that
		// field.
		if (savedMobile.length() == 0) {
			CommonUtils.showCustomToast(mainWindowContainer, mainWindowContainer.getString(R.string.mobile_not_right));
			newMobileEditText.requestFocus();
			return;
		}else{
			savedCheckCode = checkCodeEditText.getText().toString().trim();
			if (savedCheckCode.length() == 0) {
				CommonUtils.showCustomToast(mainWindowContainer, mainWindowContainer.getString(R.string.checkcode_is_null));
				checkCodeEditText.requestFocus();
				return;
			}
		}
		// Values are placed on the device object before the command 108 task, which is given that
		// device, starts.
		device.strNewBindMobile = savedMobile;
		device.strInputCheckCode = savedCheckCode;
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
		CommandTask task = new CommandTask(device,
				mainWindowContainer.taskHandler, 108);
		task.start();
	}

	private void onBindMobileResult(int returnCode) {
		if (returnCode == 0) {
			// Stores savedMobile, the value captured when the number was submitted, rather than
			// reading the field again.
			UserInfoPreferences.putString2("user_bind_mobile", savedMobile, mainWindowContainer);
			//成功绑定手机号后就改变配置文件中之前保存的状态值
			UserInfoPreferences.putBoolean("mobile_binded", true, mainWindowContainer);
			// BindMobileResultHandler switches the container to window state 98 when the dialog
			// sends it a message.
			CommonChooseDialog dialog = new CommonChooseDialog(
					mainWindowContainer, R.style.commonDialog,
					R.layout.choose_dialig_with_title_of_one_button,
					new BindMobileResultHandler(this), "提示",
					"更改绑定手机号成功！", mainWindowContainer.getResources().getString(
							R.string.ok_text), null);
			dialog.show();
		} else {
			// On failure, the device's error message and tip are joined into one dialog text.
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}
	
	private void requestCheckCode() {
		// Needs only a non-blank mobile. The number is set on the device as strRegisterUserMobile
		// and through setCardMobile before command 197 starts, and the result returns through
		// handleCommand.
		savedMobile = newMobileEditText.getText().toString().trim();
		if (savedMobile.length() == 0) {
			CommonUtils.showCustomToast(mainWindowContainer, mainWindowContainer.getString(R.string.mobile_not_right));
			newMobileEditText.requestFocus();
		} else {
			device.strRegisterUserMobile = savedMobile;
			device.setCardMobile(savedMobile);
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.send_checkcode_title), 
					mainWindowContainer.getString(R.string.send_checkcode_content));

			CommandTask task = new CommandTask(device,
					mainWindowContainer.taskHandler, 197);
			task.start();
		}
	}
	
	private void onCheckCodeResult(int returnCode) {
		// Only reports the outcome; the code itself is typed by the user or filled in by
		// autoFillMobileCode.
		if (returnCode == 0) {
			CommonUtils.showCommonDialog(mainWindowContainer, "", 
					"短信发送成功，请注意查收！");
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}


}
