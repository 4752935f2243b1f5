/*
 * Runs a registration form with user name, password, password confirmation and mobile number, and
 * sends the data as command 27 once every check passes. Each of the four fields has a clear button
 * and icon that a TextWatcher shows only while the trimmed text is non-empty. The entered values
 * live in static fields shared by all instances, and InitRegisterUserView writes them back into
 * the fields when initWindow runs. doRegisterUser checks in a fixed order and stops at the first
 * failure with an alert and focus on a field. handleCommand routes the response for 27 to
 * handleRegisterUserCommand.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.commonActivity.WebViewCommonActivity;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterUser extends TabContent
{
	/**
	 * Built once at class load from AppConfig.SERVER_URL, and opened when the agreement text is
	 * clicked.
	 */
	public static String USER_SERVICE_AGREEMENT_URL = AppConfig.SERVER_URL + "/statement.html";
	EditText editTextInputUserName;

	Button buttonClearInputUserName;

	ImageView imageViewClearInputUserName;

	EditText editTextInputUserPassword;

	Button buttonClearInputUserPassword;

	ImageView imageViewClearInputUserPassword;

	EditText editTextInputConfirmUserPassword;

	Button buttonClearInputConfirmUserPassword;

	ImageView imageViewClearInputConfirmUserPassword;

	EditText editTextInputMobile;

	Button buttonClearInputMobile;

	ImageView imageViewClearInputMobile;

	private Button buttonSubbmitRegisterUser;

	private TextView agreementContent;

	private CheckBox checkBoxRead;
	/**
	 * These four are static, so they outlive any one screen instance. doRegisterUser assigns each
	 * one just before checking it, so every field up to and including the one that failed is
	 * updated, while later ones keep older values.
	 */
	public static String strUserName;

	public static String strUserPassword;

	public static String strConfirmUserPassword;

	public static String strUserMobile;

	public RegisterUser(Context context, MainWindowContainer mainWindowContainer)
	{
		super(context, mainWindowContainer, R.layout.register_user);
	}

	@Override
	public void initWindow()
	{
		doCollectUserClickReoprt(12);
		((TopBar) mainWindowContainer.findViewById(R.id.top_bar))
				.setTopBarClickListener(new TopBarClickListener()
				{
					@Override
					public void rightBtn2Click()
					{
					}

					@Override
					public void rightBtn1Click()
					{
					}

					@Override
					public void leftBtnClick()
					{
						mainWindowContainer.backButton();
					}
				});
		checkBoxRead = (CheckBox) mainWindowContainer.findViewById(R.id.CheckBoxRead);
		agreementContent = (TextView) mainWindowContainer.findViewById(R.id.CheckBoxReadContent);
		// The agreement text, not the checkbox, reaches doClick through the container; the
		// checkbox is only read when the form is submitted.
		agreementContent.setOnClickListener(mainWindowContainer);
		
		editTextInputUserName = (EditText) mainWindowContainer.findViewById(R.id.EditTextInputUserName);
		editTextInputUserPassword = (EditText) mainWindowContainer.findViewById(R.id.EditTextInputUserPassword);
		editTextInputConfirmUserPassword = (EditText) mainWindowContainer.findViewById(R.id.EditTextInputConfirmUserPassword);
		editTextInputMobile = (EditText) mainWindowContainer.findViewById(R.id.EditTextInputMobile);

		buttonSubbmitRegisterUser = (Button) mainWindowContainer.findViewById(R.id.ButtonSubbmitRegisterUser);
		buttonSubbmitRegisterUser.setOnClickListener(mainWindowContainer);

		buttonClearInputUserName = (Button) mainWindowContainer.findViewById(R.id.ButtonClearInputUserName);
		buttonClearInputUserName.setOnClickListener(mainWindowContainer);
		// All clear controls start hidden, and only the watchers below show them.
		buttonClearInputUserName.setVisibility(View.GONE);
		buttonClearInputUserPassword = (Button) mainWindowContainer.findViewById(R.id.ButtonClearInputUserPassword);
		buttonClearInputUserPassword.setOnClickListener(mainWindowContainer);
		buttonClearInputUserPassword.setVisibility(View.GONE);

		buttonClearInputConfirmUserPassword = (Button) mainWindowContainer.findViewById(R.id.ButtonClearInputConfirmUserPassword);
		buttonClearInputConfirmUserPassword.setOnClickListener(mainWindowContainer);
		buttonClearInputConfirmUserPassword.setVisibility(View.GONE);

		buttonClearInputMobile = (Button) mainWindowContainer.findViewById(R.id.ButtonClearInputMobile);
		buttonClearInputMobile.setOnClickListener(mainWindowContainer);
		buttonClearInputMobile.setVisibility(View.GONE);

		imageViewClearInputUserName = (ImageView) mainWindowContainer.findViewById(R.id.ImageViewClearInputUserName);
		imageViewClearInputUserName.setVisibility(View.GONE);
		imageViewClearInputUserPassword = (ImageView) mainWindowContainer.findViewById(R.id.ImageViewClearInputUserPassword);
		imageViewClearInputUserPassword.setVisibility(View.GONE);
		imageViewClearInputConfirmUserPassword = (ImageView) mainWindowContainer.findViewById(R.id.ImageViewClearInputConfirmUserPassword);
		imageViewClearInputConfirmUserPassword.setVisibility(View.GONE);
		imageViewClearInputMobile = (ImageView) mainWindowContainer.findViewById(R.id.ImageViewClearInputMobile);
		imageViewClearInputMobile.setVisibility(View.GONE);

		editTextInputUserName.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Whitespace counts as empty, so " " keeps the controls hidden; the other three
				// watchers apply the same rule to their own fields.
				if (editTextInputUserName.getText().toString().trim().length() <= 0)
				{
					buttonClearInputUserName.setVisibility(View.GONE);
					imageViewClearInputUserName.setVisibility(View.GONE);
				}
				else
				{
					buttonClearInputUserName.setVisibility(View.VISIBLE);
					imageViewClearInputUserName.setVisibility(View.VISIBLE);
				}
			}
		});

		editTextInputUserPassword.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (editTextInputUserPassword.getText().toString().trim().length() <= 0)
				{
					buttonClearInputUserPassword.setVisibility(View.GONE);
					imageViewClearInputUserPassword.setVisibility(View.GONE);
				}
				else
				{
					buttonClearInputUserPassword.setVisibility(View.VISIBLE);
					imageViewClearInputUserPassword.setVisibility(View.VISIBLE);
				}
			}
		});

		editTextInputConfirmUserPassword.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (editTextInputConfirmUserPassword.getText().toString().trim().length() <= 0)
				{
					buttonClearInputConfirmUserPassword.setVisibility(View.GONE);
					imageViewClearInputConfirmUserPassword.setVisibility(View.GONE);
				}
				else
				{
					buttonClearInputConfirmUserPassword.setVisibility(View.VISIBLE);
					imageViewClearInputConfirmUserPassword.setVisibility(View.VISIBLE);
				}
			}
		});

		editTextInputMobile.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (editTextInputMobile.getText().toString().trim().length() <= 0)
				{
					buttonClearInputMobile.setVisibility(View.GONE);
					imageViewClearInputMobile.setVisibility(View.GONE);
				}
				else
				{
					buttonClearInputMobile.setVisibility(View.VISIBLE);
					imageViewClearInputMobile.setVisibility(View.VISIBLE);
				}
			}
		});

		// Called after the watchers are attached, so the restored text also updates which clear
		// controls are visible.
		InitRegisterUserView();
	}

	private void InitRegisterUserView()
	{
		editTextInputUserName.setText(strUserName);
		editTextInputUserPassword.setText(strUserPassword);
		editTextInputConfirmUserPassword.setText(strConfirmUserPassword);
		editTextInputMobile.setText(strUserMobile);
	}
 
	private void doRegisterUser()
	{

		// Checks run in this order: agreement, name, password, confirmation, mobile. Each failure
		// alerts, focuses a field and returns before any request is sent.
		if (!checkBoxRead.isChecked())
		{
			Util.alertInfo(mainWindowContainer, "请先阅读《用户服务协议》");
		}
		else
		{
			strUserName = editTextInputUserName.getText().toString().trim();
			int iUserNameLength = strUserName.length();
			// The trimmed length must be 6 to 32 inclusive, so 5 or 33 characters fail.
			if (iUserNameLength < 6 || iUserNameLength > 32)
			{
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.inputUserNameError));
				editTextInputUserName.requestFocus();
				return;
			}
			else
			{
				// matches() tests the whole string against ASCII letters and digits only, so
				// "user01" passes and "user_01" fails on the underscore.
				Pattern patternUserName = Pattern.compile("^[A-Za-z0-9]+$");
				Matcher matcherUserName = patternUserName.matcher(strUserName);
				boolean isUserNameMatched = matcherUserName.matches();
				if (!isUserNameMatched)
				{
					Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.inputUserNameError));
					editTextInputUserName.requestFocus();
					return;
				}
			}
			strUserPassword = editTextInputUserPassword.getText().toString().trim();
			int iUserPasswordLength = strUserPassword.length();
			// The password follows the same 6 to 32 character, letters-and-digits rule as the
			// name.
			if (iUserPasswordLength < 6 || iUserPasswordLength > 32)
			{
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.inputUserPasswordError));
				editTextInputUserPassword.requestFocus();
				return;
			}
			else
			{
				Pattern patternUserPassword = Pattern.compile("^[A-Za-z0-9]+$");
				Matcher matcherUserPassword = patternUserPassword.matcher(strUserPassword);
				boolean isUserPasswordMatched = matcherUserPassword.matches();
				if (!isUserPasswordMatched)
				{
					Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.inputUserPasswordError));
					editTextInputUserPassword.requestFocus();
					return;
				}
			}
			strConfirmUserPassword = editTextInputConfirmUserPassword.getText().toString().trim();
			int iConfirmUserPasswordLength = strConfirmUserPassword.length();
			// The confirmation's length is checked first, so a short confirmation reports
			// inputConfirmUserPasswordError rather than the mismatch message.
			if (iConfirmUserPasswordLength < 6 || iConfirmUserPasswordLength > 32)
			{
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.inputConfirmUserPasswordError));
				editTextInputConfirmUserPassword.requestFocus();
				return;
			}
			else
			{
				// compareTo returns 0 only for equal strings, so any difference, including case,
				// gives the mismatch alert.
				int iCompare = strUserPassword.compareTo(strConfirmUserPassword);
				if (iCompare != 0)
				{
					Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.inputConfirmUserPasswordError2));
					editTextInputUserPassword.requestFocus();
					return;
				}
			}
			strUserMobile = editTextInputMobile.getText().toString().trim();
			int iUserMobileLength = strUserMobile.length();
			// Exactly 11 characters are needed before the pattern is tried.
			if (iUserMobileLength != 11)
			{
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.inputUserMobileError));
				editTextInputMobile.requestFocus();
				return;
			}
			else
			{
				// The pattern needs a 1, then a second digit from 3 to 8, then eight digits, 11 in
				// all. "13812345678" passes, while "12812345678" and "19812345678" fail.
				String temp = "^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$";
				Pattern patternUserMobile = Pattern.compile(temp);
				Matcher matcherUserMobile = patternUserMobile.matcher(strUserMobile);
				boolean isUserMobileMatched = matcherUserMobile.matches();
				if (isUserMobileMatched)
				{
					// Only the string returned by Util.createInputStringMd5 goes into
					// setRegisterUserData. The plain password's length is stored on the device
					// separately, because the returned string does not carry it.
					String strMDPassword = strUserPassword;

					strMDPassword = Util.createInputStringMd5(strMDPassword);

					device.strRegisterUserPasswordLength = strUserPassword.length();

					device.setRegisterUserData(strUserName, strMDPassword, strUserMobile, "");

					// The progress dialog is shown before the thread starts, and the result comes
					// back through handleCommand with type 27.
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.waittingForRegisterUser),
							mainWindowContainer.getString(R.string.waittingForRegisterUserTip));
					// 27: register user data
					CommunicationThread loginMainCommuncitionThread = new CommunicationThread(device, mainWindowContainer.handler,
							27);
					loginMainCommuncitionThread.start();
				}
				else
				{
					Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.inputUserMobileError));
					editTextInputMobile.requestFocus();
				}
			}
		}
	}
	
	private void handleRegisterUserCommand(int responseCode)
	{
		
		// 0 moves the container to window state 191; any other code shows device.error_msg
		// followed by device.error_tip.
		if (responseCode == 0)
		{
			
			
			mainWindowContainer.changeToWindowState(191, true);
		}
		else
		{
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}

	}

	

	@Override
	public void doClick(int iButtonId)
	{
				switch (iButtonId)
			{
					case R.id.ButtonClearInputUserName:
						// Emptying a field fires its watcher, which hides that field's clear
						// controls.
						editTextInputUserName.setText("");
						break;
					case R.id.ButtonClearInputUserPassword:
						editTextInputUserPassword.setText("");
						break;
					case R.id.ButtonClearInputConfirmUserPassword:
						editTextInputConfirmUserPassword.setText("");
						break;
					case R.id.ButtonClearInputMobile:
						editTextInputMobile.setText("");
						break;
					case R.id.ButtonSubbmitRegisterUser:
						doRegisterUser();
						break;
					case R.id.CheckBoxReadContent:
						// The device's moreViewUrl and moreViewTitle are filled in before the
						// container starts WebViewCommonActivity.
						mainWindowContainer.device.moreViewUrl = USER_SERVICE_AGREEMENT_URL;
						mainWindowContainer.device.moreViewTitle = "用户服务协议";
						mainWindowContainer.startActivityFromMain(WebViewCommonActivity.class);
						break;
					default:

						break;
			}

	}

	@Override
	public void handleCommand(int handleType, int responseCode)
	{
		// Only type 27 is handled here; other types are ignored.
		switch (handleType)
		{
			case 27:
				handleRegisterUserCommand(responseCode);
				break;
			default:
				break;
		}
	}
}
