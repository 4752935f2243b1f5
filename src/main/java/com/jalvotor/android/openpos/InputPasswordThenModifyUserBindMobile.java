/*
 * Asks the user to re-enter the login password and, when the background login returns 0, marks the
 * device as logged in and switches the container to another window state. initWindow finds the
 * views and registers mainWindowContainer as their click listener, which sends clicks back here
 * through doClick. doNext checks and hashes the input, stores it on the shared device object and
 * starts a CommunicationThread with action 21. The result arrives later through the container's
 * handler as handleCommand(21, rc), so the outcome is handled outside doNext.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class InputPasswordThenModifyUserBindMobile extends TabContent {
	/**
	 * Trimmed password text, refreshed by doNext and again by hideWindow when the screen is left.
	 */
	private String strUserPassword;
	private String strConfirmUserNewPassword;
	private String strUserNewPassword;

	private Button ButtonNext;
	EditText editTextInputUserPassword;
	Button buttonClearInputUserPassword;
	ImageView imageViewClearInputUserPassword;

	public InputPasswordThenModifyUserBindMobile(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.inputpassword_modify);
	}

	/**
	 * Runs on the next button: hides the soft keyboard, rejects a blank password, and otherwise
	 * submits a login request on a background thread.
	 */
	private void doNext() {
		// Nothing may hold focus, or the focused view may have no window token, so the keyboard is
		// hidden only when both are present.
		if (mainWindowContainer.getCurrentFocus() != null
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// Trimming means input of only spaces, such as "   ", counts as empty and brings up the
		// alert below.
		strUserPassword = editTextInputUserPassword.getText().toString().trim();
		if (strUserPassword.length() == 0) {
			Util.alertInfo(
					mainWindowContainer,
					mainWindowContainer
							.getString(R.string.inputPasswordNullMsg));
			editTextInputUserPassword.requestFocus();
		} else {
			// The value returned by Util.createInputStringMd5 is stored in both device.passmd5 and
			// setUserPassword; the typed text itself is not put on the device.
			device.passmd5 = Util
					.createInputStringMd5(strUserPassword);
			device.setUserPassword(device.passmd5);

			mainWindowContainer.showCancelableProgressDialog(
					mainWindowContainer.getString(R.string.login),
					mainWindowContainer.getString(R.string.loginIng));
			// The 21 passed here is the action value that handleCommand matches when the thread's
			// result comes back.
			new CommunicationThread(device, mainWindowContainer.handler,
					21).start();
		}
	}

	/**
	 * Only rc 0 counts as success; any other value, positive or negative, shows the password error
	 * and leaves the user on this screen.
	 */
	private void handleUserLoginCommand(int rc) {
		if (rc == 0) {
			device.userLogined = true;
			mainWindowContainer.changeToWindowState(
					97,
					true);
		} else {
			Util.alertInfo(mainWindowContainer,
					mainWindowContainer.getString(R.string.passwordError));
		}
	}

	@Override
	public void doClick(int vid) {
		switch (vid) {
		case R.id.buttonNext:
			doNext();
			break;
		case R.id.buttonClearInputUserPassword:
			editTextInputUserPassword.setText("");
			break;
		}
	}

	@Override
	public void handleCommand(int action, int rc) {
		switch (action) {
		case 21:
			handleUserLoginCommand(rc);
			break;
		}
	}

	@Override
	public void hideWindow() {
		if (mainWindowContainer.getCurrentFocus() != null
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Keeps the last typed value in the field while the window is hidden.
		strUserPassword = editTextInputUserPassword.getText().toString().trim();
	}

	@Override
	public void initWindow() {
		doCollectUserClickReoprt(10);
		TopBar tb = (TopBar) mainWindowContainer
                .findViewById(R.id.widget_top);
        tb.setTopBarClickListener(new TopBarClickListener() {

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
		editTextInputUserPassword = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputUserPassword);
		
		ButtonNext = (Button) mainWindowContainer
				.findViewById(R.id.buttonNext);
		ButtonNext.setOnClickListener(mainWindowContainer);

		buttonClearInputUserPassword = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputUserPassword);
		buttonClearInputUserPassword.setOnClickListener(mainWindowContainer);

		// The clear controls start hidden; the text watcher below shows them once the field holds
		// non-blank text.
		buttonClearInputUserPassword.setVisibility(View.GONE);
		imageViewClearInputUserPassword = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputUserPassword);
		imageViewClearInputUserPassword.setVisibility(View.GONE);
		editTextInputUserPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Visibility is recomputed from the whole trimmed field on every change, so a
				// field holding only spaces keeps the clear controls hidden.
				if (editTextInputUserPassword.getText().toString().trim()
						.length() > 0) {
					buttonClearInputUserPassword.setVisibility(View.VISIBLE);
					imageViewClearInputUserPassword.setVisibility(View.VISIBLE);
				} else {
					buttonClearInputUserPassword.setVisibility(View.GONE);
					imageViewClearInputUserPassword.setVisibility(View.GONE);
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

	private void initLoginView() {

	}
}
