/*
 * Takes the SMS code that completes a new-user registration and sends it as command 205. On
 * success it stores the new credentials in userPrefs and shows a success dialog. Confirming that
 * dialog runs RegisterSuccessHandler, which starts a login as command 21, and handleCommand routes
 * both results back here. A successful login marks the device logged in, flags the card bag for a
 * refresh, syncs any cached nearby shops and shows window 18. A failed login starts window 0.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class CheckCodeRegisterWindow extends BaseWindow
{
	
	private String checkCode;
	EditText checkCodeEdit;
	Button clearButton;
	ImageView clearImage;
	private TextView sendToMobileText;
	private Button nextButton;
	
	/**
	 * Kept as a field so RegisterSuccessHandler can dismiss it.
	 */
	CommonChooseDialog successDialog;
	
	public CheckCodeRegisterWindow(Context context, MainWindowContainer main)
	{
		super(context, main, R.layout.input_check_code_then_register);
	}
	
	@Override
	public void initWindow()
	{
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new CheckCodeRegisterTopBarListener(this));
		
		checkCodeEdit = (EditText)mainWindowContainer.findViewById(R.id.editTextInputCheckCode);
		
		nextButton = (Button)mainWindowContainer.findViewById(R.id.buttonNext);
		nextButton.setOnClickListener(mainWindowContainer);
		
		clearButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCheckCode);
		clearButton.setOnClickListener(mainWindowContainer);
		clearButton.setVisibility(View.GONE);
		
		clearImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCheckCode);
		clearImage.setVisibility(View.GONE);
		
		sendToMobileText = (TextView) mainWindowContainer.findViewById(R.id.textViewSendToMobile);
		// Requires strRegisterUserMobile to be non-null and at least four characters long,
		// otherwise substring throws. For example, an 11-digit number shows its first 3 and last 4
		// digits around ****.
		String sendToMobile = " 本次注册需要短信验证。验证码已发送至手机"
				+ device.strRegisterUserMobile.substring(0, 3)
				+ "****"
				+ device.strRegisterUserMobile.substring(device.strRegisterUserMobile.length() - 4,
						device.strRegisterUserMobile.length()) + "，按提示操作。";
		sendToMobileText.setText(sendToMobile);
		
		checkCodeEdit.addTextChangedListener(new CheckCodeRegisterTextWatcher(this));
		
		// Puts back the code last saved by hideWindow or submitRegisterCode.
		fillCheckCode();
	}
	
	@Override
	public void doClick(int buttonID)
	{
		switch (buttonID)
		{
		case R.id.buttonClearInputCheckCode:
			checkCodeEdit.setText("");
			break;
		case R.id.buttonNext:
			submitRegisterCode();
			break;
		}
	}
	
	@Override
	public void handleCommand(int command, int result)
	{
		switch (command)
		{
		case 21:
			onLoginResult(result);
			break;
		case 205:
			onRegisterResult(result);
			break;
		}
	}

	@Override
	public void autoFillMobileCode(String mobileCode) 
	{
		if(checkCodeEdit != null)
		{
			checkCodeEdit.setText(mobileCode);
		}
	}

	@Override
	public void hideWindow()
	{
		// The keyboard is hidden only when a focused view with a window token exists.
		if (mainWindowContainer.getCurrentFocus() != null
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) 
		{
			((InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
		checkCode = checkCodeEdit.getText().toString().trim();
		device.setHaveCheckCode(false);
		device.setCheckCode("");
	}

	private void fillCheckCode()
	{
		checkCodeEdit.setText(checkCode);
	}
	
	private void submitRegisterCode()
	{
		
		if (mainWindowContainer.getCurrentFocus() != null
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			((InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		checkCode = checkCodeEdit.getText().toString().trim();

		// Only an empty code is rejected here, unlike the pay window's exact-six check, so any
		// non-empty code is sent.
		if (checkCode.length() == 0) 
		{
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.check_code_is_null));
			checkCodeEdit.requestFocus();
		} 
		else 
		{
			// The register flow passes the code through strInputCheckCode rather than through
			// setCheckCode.
			device.strInputCheckCode = checkCode;
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title),
					mainWindowContainer.getString(R.string.commit_content));
			new DeviceCallThread(device, mainWindowContainer.taskHandler,
					205).start();
		}
	}
	
	private void onRegisterResult(int result) 
	{
		if (result == 0) 
		{
			this.doCollectUserClickReoprt(13);
			// Each preference is written with its own edit and commit. The password is saved
			// together with its length and a flag to remember it.
			mainWindowContainer.userPrefs
					.edit().putBoolean("user_logined", true).commit();
			mainWindowContainer.userPrefs.edit()
					.putString("user_name", device.strRegisterUserName)
					.commit();
			mainWindowContainer.userPrefs.edit()
					.putString("user_password", device.strRegisterUserPassword)
					.commit();
			mainWindowContainer.userPrefs.edit().putBoolean("save_user_password", true).commit();
			mainWindowContainer.userPrefs
					.edit()
					.putInt("user_password_length",
							device.strRegisterUserPasswordLength).commit();
			
			successDialog = new CommonChooseDialog(mainWindowContainer,
					R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button,
					new RegisterSuccessHandler(this), "提示", "注册成功！",
					mainWindowContainer.getResources().getString(R.string.ok_text), null);
			successDialog.show();
			
			UserInfoPreferences.putBoolean2("is_registerforjifen", true, mainWindowContainer);

		}
		else 
		{ 
			CommonUtils.showCommonDialog(mainWindowContainer, "",
					device.error_msg + device.error_tip);
		}
	}
	
	/**
	 * 登陆后回调
	 * @param result
	 */
	private void onLoginResult(int result) 
	{
		if (result == 0) 
		{
			// Marks the device as logged in and refreshes the container before scheduling the card
			// bag refresh and the shop sync.
			device.userLogined = true;
			mainWindowContainer.refreshAfterLogin();
			//登陆成功后需要刷新卡夹
			UserInfoPreferences.putBoolean2("need_refresh_card_bag", true, mainWindowContainer);
			
			syncNearbyShops();
			
			// Moves on to window 18 without saving history, then goes back to the tab.
			mainWindowContainer.showWindow(18, false);
			mainWindowContainer.goBackTab();
				
		}
		else
		{
			// A failed login starts window 0 through ActivityUtil instead of staying on this
			// window.
			ActivityUtil.startWindow(0, mainWindowContainer);
		}
	}

	private void syncNearbyShops() 
	{
		// The sync only runs when the cached shop list is non-null and non-empty. Its result comes
		// back as command 235, which this window's handleCommand does not handle.
		if(device.nearbyShopDBList != null && device.nearbyShopDBList.size() > 0)
		{
			new DeviceCallThread(device, mainWindowContainer.taskHandler, 235).start();
		}
	}
}
