/*
 * Asks for the user's password, hashes it and starts a login command; on success the user is
 * marked logged in and another window is shown. initWindow binds the views and adds the watcher
 * that toggles the clear controls. doClick routes the next and clear buttons. submitPassword
 * hashes the trimmed password into device and starts a CommandTask with command 21. handleCommand
 * sends the result for that same code to handleLoginResult.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvotor.android.widget.topBar.TopBar;

public class PasswordThenBindMobileWindow extends BaseWindow {

	EditText passwordInput;
	ImageView clearPasswordIcon;
	Button clearPasswordButton;
	private Button nextButton;

	private String password;
	private String lastSaved;
	private String lastInput;

	public PasswordThenBindMobileWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.input_password_then_change_user_bind_mobile);
	}

	@Override
	public void initWindow() {

		doCollectUserClickReoprt(10);
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new PasswordWindowTopBarListener(this));
		passwordInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputUserPassword);
		nextButton = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
		nextButton.setOnClickListener(mainWindowContainer);
		clearPasswordButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputUserPassword);
		clearPasswordButton.setOnClickListener(mainWindowContainer);
		clearPasswordButton.setVisibility(View.GONE);
		clearPasswordIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputUserPassword);
		clearPasswordIcon.setVisibility(View.GONE);

		// The watcher is added after the clear controls are hidden, so they appear only once the
		// user types.
		passwordInput.addTextChangedListener(new PasswordInputWatcher(this));

		onInitInputs();

	}

	@Override
	public void doClick(int id) {
		switch (id) {

		case R.id.buttonNext:
			submitPassword();
			break;

		case R.id.buttonClearInputUserPassword:
			passwordInput.setText("");
			break;
		}
	}

	

	@Override
	public void handleCommand(int command, int v) {
		switch (command) {
		// This matches the command number that submitPassword passes to CommandTask; v is the
		// result code, and handleLoginResult treats 0 as success.
		case 21:
			handleLoginResult(v);
			break;
		}
	}
	@Override
	public void hideWindow() {
		// The soft keyboard is hidden only when a focused view with a window token exists, because
		// hideSoftInputFromWindow needs that token.
		if ((mainWindowContainer.getCurrentFocus() != null)
				&& (mainWindowContainer.getCurrentFocus().getWindowToken() != null)) {
			((InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
		password = passwordInput.getText().toString().trim();
	}

	private void onInitInputs() {
	}

	private void submitPassword() {
		// The keyboard is closed before any dialog or loading screen appears.
		if ((mainWindowContainer.getCurrentFocus() != null)
				&& (mainWindowContainer.getCurrentFocus().getWindowToken() != null)) {
			((InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}

		password = passwordInput.getText().toString().trim();
		// Trimming first means whitespace-only input is refused here, and "  abc " is hashed as
		// "abc".
		if (password.length() == 0) {
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					mainWindowContainer.getString(R.string.password_not_right));
			passwordInput.requestFocus();
		} else {
			// device receives only the MD5 hex of the password, both in passmd5 and through
			// setUserPassword.
			device.passmd5 = CommonUtils.md5Hex(password);
			device.setUserPassword(device.passmd5);
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title),
					mainWindowContainer.getString(R.string.commit_content));
			// The task is started with mainWindowContainer.taskHandler and command 21, which is
			// the code that handleCommand dispatches on.
			new CommandTask(device, mainWindowContainer.taskHandler, 21).start();
		}
	}

	private void handleLoginResult(int err) {
		// 0 is the only success value; any other code leaves userLogined unchanged and shows the
		// login error dialog.
		if (err == 0) {
			device.userLogined = true;
			mainWindowContainer.changeWindow(97, true);
		} else {
			CommonUtils
					.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.user_login_error));
		}
	}
}
